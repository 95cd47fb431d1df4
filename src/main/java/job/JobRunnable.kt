package job

/** A job the caller runs once (e.g. from a timer). */
interface JobRunnable {
    fun run()
}
