package connection

/** A service link to the watch (kind 0 firmware update, 1 contacts) and whether it is up. */
class DeviceConnection(val kind: Int) {
    constructor() : this(0)

    @Volatile
    var isConnected = false
}
