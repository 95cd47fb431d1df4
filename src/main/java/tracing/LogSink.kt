package tracing

import com.dradanor.orunningplus.utils.Logger

/** Writes the completion line of a traced queue under the tag set on [Tracer]. */
object LogSink {
    @JvmStatic
    fun flush() {
        Logger.logWithTag("done", Tracer.pendingTag ?: Logger.TAG)
        Tracer.pendingTag = null
    }
}
