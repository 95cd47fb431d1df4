package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.utils.Logger
import com.polidea.rxandroidble3.scan.ScanResult
import io.reactivex.rxjava3.functions.Consumer

/**
 * Looks through the scan results for the paired watch at macAddress; once seen, the scan stops
 * and the watch is connected.
 */
class ScanResultHandler(
    private val macAddress: String,
    private val callbackRef: Any?,
    private val owner: AppManager,
    private val kind: Int
) : Consumer<ScanResult> {
    override fun accept(result: ScanResult) {
        val address = result.bleDevice.macAddress
        if (!owner.deviceList.any { it.bleDevice.macAddress == address }) owner.deviceList.add(result)
        if (!address.equals(macAddress, ignoreCase = true)) return
        Logger.d("paired watch found $address")
        owner.stopScanDevice()
        owner.connect(kind == 1)
    }
}
