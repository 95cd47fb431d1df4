package com.dradanor.orunningplus.function.sportPush

import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.FirmwareDevice
import event.EventMessage
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Sends a sport mode file to the connected watch through its update channel. A watch that takes no
 * files ends the push as failed (sport_push_state_end false).
 */
class SportPushFileTask(private val file: File, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val device = AppManager.instance.device
        if (device is FirmwareDevice) device.startPlatformUpgrade(file.path)
        else EventBus.getDefault().post(EventMessage("sport_push_state_end", false))
    }
}
