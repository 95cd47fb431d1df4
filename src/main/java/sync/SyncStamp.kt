package sync

/** When a sync happened, in seconds. */
object SyncStamp {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis() / 1000
}
