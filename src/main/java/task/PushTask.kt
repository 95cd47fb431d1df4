package task

/** A running push to the watch that the screen can stop. */
interface PushTask {
    fun cancel()
}
