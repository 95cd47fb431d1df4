package streams

import java.io.Closeable

/** Closes the stream; a close failure is added to [cause] when there is one, else thrown. */
object StreamCloser {
    @JvmStatic
    fun closeFinally(stream: Closeable?, cause: Throwable?) {
        if (stream == null) return
        if (cause == null) {
            stream.close()
        } else {
            try {
                stream.close()
            } catch (e: Throwable) {
                cause.addSuppressed(e)
            }
        }
    }
}
