package io.ktor.client.statement

/** An HTTP answer with the call (and client) that received it. */
class c(private val client: Any?) {
    /** The call that received this answer. */
    fun b(): Call = Call(client)

    /** A request and its answer; a is the client that made it. */
    class Call(@JvmField val a: Any?)
}
