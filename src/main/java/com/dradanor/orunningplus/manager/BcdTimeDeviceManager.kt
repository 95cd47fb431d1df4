package com.dradanor.orunningplus.manager

import java.util.Calendar

/** The Manridy watches, reached over the GATT link; their clock is set in BCD digits. */
class BcdTimeDeviceManager private constructor() : GattDeviceManager() {
    override val deviceType: String get() = "DEVICE_MRD"

    /** Year (since 2000), month, day, hour, minute and second, each as two BCD digits. */
    override fun syncTime() {
        val c = Calendar.getInstance()
        val fields = intArrayOf(c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))
        sendTime(ByteArray(6) { (fields[it] / 10 shl 4 or fields[it] % 10).toByte() })
    }

    /** Sets the watch's clock to the six BCD bytes (year since 2000 to second). */
    fun sendTime(bcd: ByteArray) = write(byteArrayOf(TIME_COMMAND) + bcd)

    companion object {
        private const val TIME_COMMAND: Byte = 0x00

        @JvmField
        val instance = BcdTimeDeviceManager()
    }
}
