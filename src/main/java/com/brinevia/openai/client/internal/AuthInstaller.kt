/*
 * Installs bearer authentication: BearerAuthConfigurer first fills a fresh settings object, then
 * three of its fields are copied into a new provider, which is added to auth.a. The configurer
 * must run before those fields are read.
 */
package com.brinevia.openai.client.internal

import clientconfig.ClientConfig
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class AuthInstaller(private val config: ClientConfig) : Lambda<Any?>(1), Function1<Any?, Any?>
{
    override fun invoke(p1: Any?): Any? {
        val auth = p1 as io.ktor.client.plugins.auth.h_2
        val bearerConfigurer = BearerAuthConfigurer(config)
        val bearer = io.ktor.client.plugins.auth.providers.g_2()
        bearerConfigurer.invoke(bearer)
        val loadTokens = bearer.b
        val refreshTokens = bearer.c
        val sendWithoutRequest = bearer.a
        val provider = io.ktor.client.plugins.auth.providers.l_2(sendWithoutRequest, loadTokens, refreshTokens)
        auth.a.add(provider)
        return Unit
    }

}// class
