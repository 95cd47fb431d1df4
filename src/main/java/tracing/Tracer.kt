package tracing

/** Holds the tag of the next line [LogSink] writes. */
object Tracer {
    @Volatile
    var pendingTag: String? = null

    fun tag(tag: String) {
        pendingTag = tag
    }
}
