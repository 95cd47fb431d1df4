package common

import android.bluetooth.BluetoothAdapter

/** Bluetooth pairing helpers. */
object ListUtils {
    /** Unpairs the device with this address; the platform call is hidden, so it is reached by reflection. */
    @JvmStatic
    fun removeBond(address: String): Boolean = try {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        device.javaClass.getMethod("removeBond").invoke(device) as Boolean
    } catch (e: Exception) {
        false
    }
}
