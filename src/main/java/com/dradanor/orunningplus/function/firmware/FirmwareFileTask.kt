package com.dradanor.orunningplus.function.firmware

import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.FirmwareDevice
import event.EventMessage
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Updates the connected watch with the firmware file. A watch whose firmware the app cannot update
 * ends the update as failed (FIRMWARE_UPDATE_END false).
 */
class FirmwareFileTask(private val file: File, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val device = AppManager.instance.device
        if (device is FirmwareDevice) device.startPlatformUpgrade(file.path)
        else EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_END", false))
    }
}
