package io.ktor.client.plugins.auth

/** The authentication settings: the providers, tried in order. */
class h_2 {
    @JvmField
    val a: MutableList<Any> = ArrayList()

    companion object {
        /** The authentication feature. */
        @JvmField
        val b = Any()
    }
}
