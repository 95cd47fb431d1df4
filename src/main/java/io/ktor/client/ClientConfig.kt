package io.ktor.client

/** An HTTP client's settings: the engine setup, the installed features and expectSuccess. */
class i_2 {
    /** Runs on the engine's settings when the client is built. */
    @JvmField
    var d: Function1<Any?, Any?> = { }

    /** Whether non-2xx answers fail the call. */
    @JvmField
    var g: Boolean = false

    /** The features to install, each with its settings block, in install order. */
    val plugins = LinkedHashMap<Any, Function1<Any?, Any?>>()

    /** Installs the feature; a second install of the same feature adds its block after the first. */
    @Suppress("UNCHECKED_CAST")
    fun a(plugin: Any, configure: Any) {
        val block = configure as Function1<Any?, Any?>
        val previous = plugins[plugin]
        plugins[plugin] = if (previous == null) block else f_2(previous, block)
    }
}

/** Two settings blocks run one after the other. */
class f_2(private val first: Function1<Any?, Any?>, private val second: Function1<Any?, Any?>) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        first(p1)
        return second(p1)
    }
}
