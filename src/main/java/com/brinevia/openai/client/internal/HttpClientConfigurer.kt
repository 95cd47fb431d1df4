/*
 * Configures a Ktor client from a ClientConfig. It chains a new engine setup after whatever setup
 * was already stored in d, then installs plugins one by one, each with its own configuring block,
 * among them the shared installContentNegotiation and AuthInstaller. Finally it sets g to true.
 * Every block except installContentNegotiation captures the same config.
 */
package com.brinevia.openai.client.internal

import clientconfig.ClientConfig
import io.ktor.client.plugins.i1_2
import io.ktor.client.plugins.u1_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class HttpClientConfigurer(private val config: ClientConfig) : Lambda<Any?>(1), Function1<Any?, Any?>
{
    override fun invoke(p1: Any?): Any? {
        val clientConfig = p1 as io.ktor.client.i_2
        val engineSetup = b(config)
        val previousEngineSetup = clientConfig.d
        // Chains the previous engine setup with this one
        clientConfig.d = io.ktor.client.f_2(previousEngineSetup, engineSetup)
        clientConfig.a(io.ktor.client.plugins.contentnegotiation.h_2.c, ClientFeatureLambda.installContentNegotiation)
        clientConfig.a(io.ktor.client.plugins.logging.p_2.e, c(config))
        clientConfig.a(io.ktor.client.plugins.auth.h_2.b, AuthInstaller(config))
        clientConfig.a(u1_2.d, g_2(config))
        clientConfig.a(i1_2.g, i_2(config))
        val pluginSetup = j_2(config)
        io.ktor.client.plugins.j_2.a
        clientConfig.a(io.ktor.client.plugins.h_2.b, io.ktor.client.plugins.i_2(pluginSetup))
        clientConfig.g = true
        return Unit
    }

}// class
