package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.base.ActiveDevice
import dfu.DfuController
import no.nordicsemi.android.dfu.DfuProgressListener

/**
 * A watch whose firmware the app updates itself: the image goes through the Realsil DFU
 * controller, the progress and the end are posted as FIRMWARE_UPDATE_PROGRESS / _END.
 */
abstract class FirmwareDevice : ActiveDevice() {

    @JvmField
    var dfuController: DfuController? = null

    /** The Nordic DFU progress of the watch's firmware update. */
    @JvmField
    val dfuProgressListener: DfuProgressListener = if (this is FirmwareUpdateDevice) FirmwareUpdateListener(this, 0) else DfuProgressCallbacks(0)

    fun isFirmwareUpdating() = dfuController?.running == true

    /** Updates the watch at the bound address with the image at path, [FirmwareUpdateCallback] following it. */
    fun startPlatformUpgrade(path: String) {
        val info = getDeviceInfo()
        dfuController = DfuController(FirmwareUpdateCallback(info, this, info.bleAddress, if (this is VeepooWatchDevice) 0 else 1)).start(path)
    }

    fun startLegacyUpgrade(path: String) = startPlatformUpgrade(path)
}
