package com.dradanor.orunningplus.function.firmware

import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.FirmwareDevice
import com.dradanor.orunningplus.manager.FirmwareUpdateCallback
import dfu.DfuController
import event.EventMessage
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Updates the connected watch with the firmware file through its DFU controller (the GATT watch's
 * with [FirmwareUpdateCallback] variant 2). A watch whose firmware the app cannot update ends the
 * update as failed (FIRMWARE_UPDATE_END false).
 */
class FirmwareFileTask(private val file: File, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val device = AppManager.instance.device
        when (device) {
            is FirmwareDevice -> device.startPlatformUpgrade(file.path)
            is BleDeviceManager -> {
                val info = device.getDeviceInfo()
                device.dfuController = DfuController(FirmwareUpdateCallback(info, device, info.bleAddress, 2)).start(file.path)
            }
            else -> EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_END", false))
        }
    }
}
