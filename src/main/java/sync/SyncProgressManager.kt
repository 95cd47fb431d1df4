package sync

/** Holds the listener of the running data sync: the main screen while it is in front, else none. */
class SyncProgressManager private constructor() {
    @Volatile
    var progressListener: Any? = null

    companion object {
        @JvmStatic
        val instance = SyncProgressManager()
    }
}
