package pushfile

import java.io.File

/** Reads a file that is pushed to the watch. */
object PushFileLoader {
    @JvmStatic
    fun getPushFile(path: String): ByteArray = File(path).readBytes()
}
