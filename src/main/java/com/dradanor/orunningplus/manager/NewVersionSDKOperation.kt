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
        // A veepoo watch measures heart rate (type 1), blood glucose (10) and body composition (11) on
        // their own commands; HeartRateListener, BloodGlucoseListener and VeepooDetectListener post the readings.
        if (device !is VeepooManager) return
        val sdk = VPOperateManager.getInstance()
        when (type) {
            1 -> if (start) sdk.startDetectHeart(device.writeResponse, HeartRateListener()) else sdk.stopDetectHeart(device.writeResponse)
            10 -> if (start) sdk.startBloodGlucoseDetect(device.writeResponse, BloodGlucoseListener()) else sdk.stopBloodGlucoseDetect(device.writeResponse)
            11 -> if (start) sdk.startDetectBodyComponent(device.writeResponse, VeepooDetectListener(device)) else sdk.stopDetectBodyComponent(device.writeResponse)
        }
    }

    companion object {
        private const val MANUAL_DETECT: Byte = 0x05

        @JvmField
        val instance = NewVersionSDKOperation()
    }
}
