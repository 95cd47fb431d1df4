package process

import java.io.File

/** The current process's name, read from /proc; null when it cannot be read. */
object ProcessInfo {
    @JvmStatic
    fun currentProcessName(): String? = try {
        File("/proc/self/cmdline").readText().trim { it <= ' ' || it == '\u0000' }.ifEmpty { null }
    } catch (e: Exception) {
        null
    }
}
