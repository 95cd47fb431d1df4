package io.ktor.client.plugins

/** The request interceptor that turns a body into content; continuation is the old build's mark. */
class p_2(continuation: Any?)

/** The response interceptor that reads the body as text. */
class s_2(continuation: Any?)

/** The response interceptor that reads the body as bytes. */
class v_2(continuation: Any?)
