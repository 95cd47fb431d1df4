package sync

/** The main screen's listener of the running data sync, set on SyncProgressManager while it is in front. */
class SyncProgressListener
