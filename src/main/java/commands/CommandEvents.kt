package commands

/** The event that asks BleService to send a command ("QUERY_BATTERY", "FIND_DEVICE" ...) to the watch. */
object CommandEvents {
    const val DEVICE_COMMAND = "DEVICE_COMMAND"
}
