package io.ktor.client.plugins

/** The request retry feature. */
class i1_2 private constructor() {
    companion object {
        @JvmField
        val g = i1_2()
    }
}

/** The timeout feature. */
class u1_2 private constructor() {
    companion object {
        @JvmField
        val d = u1_2()
    }
}

/** The default request feature. */
class h_2 private constructor() {
    companion object {
        @JvmField
        val b = h_2()
    }
}

/** The default request's settings block. */
class i_2(private val setup: Function1<Any?, Any?>) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        setup(p1)
    }
}

/** Default request settings. */
class j_2 private constructor() {
    companion object {
        @JvmField
        val a = j_2()
    }
}
