package com.dradanor.orunningplus.manager

/**
 * The YC watches, reached over the GATT link. During a sport started from the app it keeps the
 * watch's sport state (2 paused, 3 running) and the figures at the last pause.
 */
class LogChannels private constructor() : GattDeviceManager() {
    override val deviceType: String get() = "DEVICE_YC"

    @JvmField
    var sportState = 0
    @JvmField
    var currentSteps = 0
    @JvmField
    var currentDistance = 0f
    @JvmField
    var currentCalories = 0f
    @JvmField
    var pausedSteps = 0
    @JvmField
    var pausedDistance = 0f
    @JvmField
    var pausedCalories = 0f

    /** The clock or time zone changed: the watch gets the time again. */
    fun flush() = syncTime()

    override fun syncTime() {
        val c = java.util.Calendar.getInstance()
        write(byteArrayOf(0x01, (c.get(java.util.Calendar.YEAR) - 2000).toByte(), (c.get(java.util.Calendar.MONTH) + 1).toByte(),
            c.get(java.util.Calendar.DAY_OF_MONTH).toByte(), c.get(java.util.Calendar.HOUR_OF_DAY).toByte(),
            c.get(java.util.Calendar.MINUTE).toByte(), c.get(java.util.Calendar.SECOND).toByte()))
    }

    companion object {
        @JvmField
        val instance = LogChannels()
    }
}
