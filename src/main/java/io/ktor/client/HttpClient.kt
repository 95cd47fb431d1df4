package io.ktor.client

/** An HTTP client as its setup blocks see it: the request pipeline (e) and the response one (f). */
class e_2 {
    @JvmField val e = Pipeline()
    @JvmField val f = Pipeline()

    /** Interceptors by phase, each phase's in the order they were added. */
    class Pipeline {
        val interceptors = LinkedHashMap<Any, MutableList<Any>>()

        /** Adds interceptor to phase. */
        fun f(phase: Any, interceptor: Any) {
            interceptors.getOrPut(phase) { ArrayList() }.add(interceptor)
        }
    }
}
