package com.dradanor.orunningplus.manager

import org.greenrobot.eventbus.EventBus
import com.dradanor.orunningplus.utils.Logger
import com.veepoo.protocol.VPOperateManager
import com.veepoo.protocol.listener.data.IBPDetectDataListener
import com.veepoo.protocol.listener.data.ISpo2hDataListener
import com.veepoo.protocol.listener.data.ITemptureDetectDataListener
import com.veepoo.protocol.model.enums.EBPDetectModel
import event.EventMessage

/** Manual measurements (heart rate, blood pressure ...) started and stopped from the app. */
class NewVersionSDKOperation private constructor() {

    /** Starts or stops the manual measurement of type on the connected watch. */
    fun setManualDetect(type: Int, start: Boolean) {
        val device = AppManager.instance.device
        Logger.d("manual detect type=$type start=$start on ${device?.deviceType}")
        (device as? GattDeviceManager)?.write(byteArrayOf(MANUAL_DETECT, type.toByte(), if (start) 1 else 0))
        // A veepoo watch measures heart rate (type 1), temperature (3), blood oxygen (4), blood pressure (5), blood
        // glucose (10) and body composition (11) on their own commands; HeartRateListener, the listeners below,
        // BloodGlucoseListener and VeepooDetectListener post the readings.
        if (device !is VeepooManager) return
        val sdk = VPOperateManager.getInstance()
        when (type) {
            1 -> if (start) sdk.startDetectHeart(device.writeResponse, HeartRateListener()) else sdk.stopDetectHeart(device.writeResponse)
            3 -> if (start) sdk.startDetectTempture(device.writeResponse, temperature) else sdk.stopDetectTempture(device.writeResponse, temperature)
            4 -> if (start) sdk.startDetectSPO2H(device.writeResponse, spo2) else sdk.stopDetectSPO2H(device.writeResponse, spo2)
            5 -> if (start) sdk.startDetectBP(device.writeResponse, bloodPressure, EBPDetectModel.DETECT_MODEL_PUBLIC)
                else sdk.stopDetectBP(device.writeResponse, EBPDetectModel.DETECT_MODEL_PUBLIC)
            10 -> if (start) sdk.startBloodGlucoseDetect(device.writeResponse, BloodGlucoseListener()) else sdk.stopBloodGlucoseDetect(device.writeResponse)
            11 -> if (start) sdk.startDetectBodyComponent(device.writeResponse, VeepooDetectListener(device)) else sdk.stopDetectBodyComponent(device.writeResponse)
        }
    }

    /** Each reading goes to the measuring screen as heart rate's do; the one at progress 100 ends the measurement. */
    private fun detected(kind: String, value: Any, progress: Int) {
        EventBus.getDefault().post(EventMessage("update_type_${kind}_detect", value))
        if (progress == 100) EventBus.getDefault().post(EventMessage("end_type_${kind}_detect", value))
    }

    private val temperature = ITemptureDetectDataListener { detected("temp", it.tempture, it.progress) }
    private val spo2 = ISpo2hDataListener { detected("spo2", it.value, it.checkingProgress) }
    private val bloodPressure = IBPDetectDataListener { if (it.progress == 100) detected("bp", "${it.highPressure}/${it.lowPressure}", 100) }

    companion object {
        private const val MANUAL_DETECT: Byte = 0x05

        @JvmField
        val instance = NewVersionSDKOperation()
    }
}
