package com.dradanor.orunningplus.manager

/**
 * The screen settings an Oplayer watch reports: brightness, the index of its screen-on duration
 * in durationList (seconds), whether raise-to-wake and always-on are set (1) and the always-on
 * period in minutes of the day.
 */
data class DeviceDisplayConfig(
    val brightness: Int,
    val durationIndex: Int,
    val displayOn: Int,
    val alwaysOn: Int,
    val startMinutes: Int,
    val endMinutes: Int,
    val durationList: List<Int>
) {
    companion object {
        /** Reads the watch's answer: the five single bytes, the two minutes (16-bit LE), then the durations. */
        @JvmStatic
        fun parse(p: ByteArray): DeviceDisplayConfig? {
            if (p.size < 8) return null
            fun u(i: Int) = p[i].toInt() and 0xFF
            return DeviceDisplayConfig(u(0), u(1), u(2), u(3), u(4) or (u(5) shl 8), u(6) or (u(7) shl 8), (8 until p.size).map { u(it) })
        }
    }
}
