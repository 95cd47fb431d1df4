package events

/** Told whether a calendar change went through. */
fun interface EventCallback {
    fun onResult(success: Boolean)
}
