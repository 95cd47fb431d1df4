package io.ktor.client

/** An HTTP client's pipelines: e carries the requests, f the responses. */
class e_2 {
    @JvmField
    val e = Pipeline()

    @JvmField
    val f = Pipeline()
}

/** The interceptors of a pipeline by phase, in install order. */
class Pipeline {
    val interceptors = LinkedHashMap<Any, MutableList<Any>>()

    /** Adds the interceptor to the phase. */
    fun f(phase: Any, interceptor: Any) {
        interceptors.getOrPut(phase) { mutableListOf() }.add(interceptor)
    }
}
