package com.dradanor.orunningplus.manager

/**
 * A watch link that reports its state as 100 connected, 101 connecting, 102 disconnected, and
 * hands over the frames the watch sends; commands made while it is down wait in pendingCommands.
 */
class DeviceConnection {
    @JvmField
    var connectionState = 102

    @JvmField
    val pendingCommands = ArrayList<ByteArray>()

    /** A frame of the app's protocol from the watch goes to the Oplayer device class. */
    fun handleData(data: ByteArray) {
        val (cmd, key, payload) = CommandBuilder.instance.parse(data) ?: return
        BleDeviceManager.instance.handleResponse(cmd, key, payload)
    }

    /** Sends the commands that waited for the link. */
    fun flushPending() {
        val commands = synchronized(pendingCommands) { ArrayList(pendingCommands).also { pendingCommands.clear() } }
        commands.forEach { BleDeviceManager.instance.sendCommand(it) }
    }
}
