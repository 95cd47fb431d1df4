package com.brinevia.openai.client.internal

import clientconfig.ClientConfig

/*
 * The settings blocks the OpenAI client installs with its features. ClientConfig carries only the
 * API key (used by AuthInstaller), so the engine, logging, timeout, retry and default-request
 * blocks keep the library defaults.
 */

/** Engine settings. */
class b(private val config: ClientConfig) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = Unit
}

/** Logging settings. */
class c(private val config: ClientConfig) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = Unit
}

/** Timeout settings. */
class g_2(private val config: ClientConfig) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = Unit
}

/** Retry settings. */
class i_2(private val config: ClientConfig) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = Unit
}

/** Default request settings. */
class j_2(private val config: ClientConfig) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = Unit
}

/** The JSON format of requests and answers: lenient, unknown keys ignored. */
object l_2 {
    @JvmField
    val a: Any = JsonFormat(isLenient = true, ignoreUnknownKeys = true)

    data class JsonFormat(val isLenient: Boolean, val ignoreUnknownKeys: Boolean)
}
