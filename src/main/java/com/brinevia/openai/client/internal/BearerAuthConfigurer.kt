/*
 * Sets field b of the bearer settings object it receives to a block that builds a new token object
 * from config.token on each call. AuthInstaller runs this and then reads b.
 */
package com.brinevia.openai.client.internal

import clientconfig.ClientConfig
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class BearerAuthConfigurer(private val config: ClientConfig) : Lambda<Any?>(1), Function1<Any?, Any?>
{
    override fun invoke(p1: Any?): Any? {
        val bearer = p1 as io.ktor.client.plugins.auth.providers.g_2
        // Supplies bearer tokens built from the configured token
        bearer.b = { io.ktor.client.plugins.auth.providers.m_2(config.token) }
        return Unit
    }

}// class
