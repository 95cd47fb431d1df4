package com.dradanor.orunningplus.manager

/**
 * Builds the frames of the app's own watch protocol (the Oplayer watches): 0xAB, command, key,
 * payload length (2 bytes, little endian), payload, then the low byte of the sum of the bytes
 * before it.
 */
class CommandBuilder private constructor() {

    fun buildCommandWithData(cmd: Byte, key: Byte, data: ByteArray): ByteArray {
        val frame = ByteArray(data.size + 6)
        frame[0] = HEAD
        frame[1] = cmd
        frame[2] = key
        frame[3] = (data.size and 0xFF).toByte()
        frame[4] = (data.size shr 8 and 0xFF).toByte()
        System.arraycopy(data, 0, frame, 5, data.size)
        frame[frame.size - 1] = frame.copyOfRange(0, frame.size - 1).sumOf { it.toInt() and 0xFF }.toByte()
        return frame
    }

    fun buildCommand(cmd: Byte, key: Byte) = buildCommandWithData(cmd, key, ByteArray(0))
    fun build(cmd: Byte, key: Byte) = buildCommand(cmd, key)
    fun buildPacket(cmd: Byte, key: Byte) = buildCommand(cmd, key)
    fun send(cmd: Int, key: Int) = buildCommand(cmd.toByte(), key.toByte())
    fun create(cmd: Int, key: Int, data: ByteArray) = buildCommandWithData(cmd.toByte(), key.toByte(), data)
    fun getBodyChartSet(cmd: Int, key: Byte, data: ByteArray) = buildCommandWithData(cmd.toByte(), key, data)

    /** Music state: 1 playing, 2 paused, with the volume step, current, lowest and highest volume. */
    fun musicControl(playState: Int, volumeStep: Int, current: Int, min: Int, max: Int) =
        buildCommandWithData(CMD_MUSIC, KEY_MUSIC_STATE, byteArrayOf(playState.toByte(), volumeStep.toByte(), current.toByte(), min.toByte(), max.toByte()))

    /** Reads a frame the watch sent: (command, key, payload), or null when it is not whole. */
    fun parse(frame: ByteArray): Triple<Byte, Byte, ByteArray>? {
        if (frame.size < 6 || frame[0] != HEAD) return null
        val length = (frame[3].toInt() and 0xFF) or (frame[4].toInt() and 0xFF shl 8)
        if (frame.size < length + 6) return null
        return Triple(frame[1], frame[2], frame.copyOfRange(5, 5 + length))
    }

    companion object {
        const val HEAD: Byte = 0xAB.toByte()
        const val CMD_SETTING: Byte = 0x02
        const val CMD_DATA: Byte = 0x03
        const val CMD_CONTACT: Byte = 0x04
        const val CMD_REMIND: Byte = 0x05
        const val CMD_MUSIC: Byte = 0x06
        const val CMD_NOTIFY: Byte = 0x07
        /** A file written to the watch's flash: its start (type, size), its data, its end (the watch answers 1 when it has it whole). */
        const val CMD_FLASH: Byte = 0x08
        const val KEY_TIME: Byte = 0x01
        const val KEY_TIME_FORMAT: Byte = 0x0B
        const val KEY_BATTERY: Byte = 0x10
        const val KEY_FIND: Byte = 0x11
        const val KEY_RESET: Byte = 0x12
        const val KEY_UNBIND: Byte = 0x13
        const val KEY_SWITCHES: Byte = 0x14
        const val KEY_FUNCTIONS: Byte = 0x15
        /** The firmware query: the watch answers its version and platform code, a zero byte between. */
        const val KEY_VERSION: Byte = 0x16
        /** The face the watch shows (4 bytes). */
        const val KEY_DIAL: Byte = 0x17
        const val KEY_RING: Byte = 0xA8.toByte()
        const val KEY_CALL: Byte = 0xAC.toByte()
        const val KEY_ALARMS: Byte = 0x01
        const val KEY_TEXT_REMINDERS: Byte = 0x02
        const val KEY_TODAY: Byte = 0x20
        const val KEY_CONTACTS: Byte = 0x01
        const val KEY_ICE: Byte = 100
        const val KEY_ICE_CLEAR: Byte = 101
        const val KEY_MUSIC_STATE: Byte = 0x01
        const val KEY_MUSIC_INFO: Byte = 0x02
        const val KEY_TRACK_INFO: Byte = 0x30
        const val KEY_TRACK_POINTS: Byte = 0x31
        const val KEY_FLASH_START: Byte = 0x01
        const val KEY_FLASH_DATA: Byte = 0x02
        const val KEY_FLASH_END: Byte = 0x03

        @JvmField
        val instance = CommandBuilder()

        @JvmStatic
        fun getInstance() = instance
    }
}
