package com.dradanor.orunningplus.bean

/** A watch found by a scan: its name, address, signal strength and the vendor type it belongs to. */
data class BluetoothDeviceInfo(
    var name: String = "",
    var address: String = "",
    var rssi: Int = 0,
    var deviceType: String = ""
)
