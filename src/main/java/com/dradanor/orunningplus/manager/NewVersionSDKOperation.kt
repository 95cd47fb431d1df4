package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.utils.Logger
import com.veepoo.protocol.VPOperateManager

/** Manual measurements (heart rate, blood pressure ...) started and stopped from the app. */
class NewVersionSDKOperation private constructor() {

    /** Starts or stops the manual measurement of type on the connected watch. */
    fun setManualDetect(type: Int, start: Boolean) {
        val device = AppManager.instance.device
        Logger.d("manual detect type=$type start=$start on ${device?.deviceType}")
        (device as? GattDeviceManager)?.write(byteArrayOf(MANUAL_DETECT, type.toByte(), if (start) 1 else 0))
        // A veepoo watch measures heart rate (type 1) on its own command; HeartRateListener posts the readings.
        if (device is VeepooManager && type == 1) {
            if (start) VPOperateManager.getInstance().startDetectHeart(device.writeResponse, HeartRateListener())
            else VPOperateManager.getInstance().stopDetectHeart(device.writeResponse)
        }
    }

    companion object {
        private const val MANUAL_DETECT: Byte = 0x05

        @JvmField
        val instance = NewVersionSDKOperation()
    }
}
