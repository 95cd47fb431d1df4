package com.dradanor.orunningplus.function.main.clockface

import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.utils.Logger
import event.EventMessage
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Run on the clock face page's scope once a watch face file is downloaded for a watch that is not
 * driven by the BLE command set, or once a BLE watch accepted the face's announcement: the file
 * goes to the connected watch. Without a connected watch
 * the push ends at once as failed (DIAL_SEND_END false).
 */
class ClockFaceFileTask(private val file: File, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val device = AppManager.instance.getDeviceManager()
        if (device == null || !device.isConnected() || !file.exists()) {
            Logger.log("表盘推送失败 ${file.path}")
            EventBus.getDefault().post(EventMessage("DIAL_SEND_END", false))
            return
        }
        device.sendDialFile(file.path)
    }
}
