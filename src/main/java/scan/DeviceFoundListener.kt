package scan

import android.bluetooth.BluetoothDevice

/** Told of each Bluetooth device a scan finds, with the device's type. */
interface DeviceFoundListener {
    fun onBluetoothDevice(device: BluetoothDevice, type: Int)
}
