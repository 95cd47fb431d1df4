/*
 * Holds one save-prompt listener per manual measurement. Each one stores its measured value when
 * OK is tapped. Most build a model through saveManualRecord, which fills in the watch address, the
 * time and the week. Each of those models is marked as history. Heart rate and blood pressure go
 * straight to BPRepository instead. ManualConfirmListener calls save before it closes the dialog.
 */
package com.dradanor.orunningplus.function.veepooManualDetection

import com.dradanor.db.model.BOModel
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.PressureModel
import com.dradanor.db.model.TempModel
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.view.CommonDialog
import com.veepoo.protocol.model.datas.BodyComponent
import java.util.Date

class TemperatureConfirmListener(private val value: Float, dialog: CommonDialog) : ManualConfirmListener(dialog) {
    override fun save() = saveManualRecord { mac, time, week ->
        TempModel().apply { this.mac = mac; this.time = time; this.week = week; isHistory = true; temp = value }
    }
}

class BloodGlucoseConfirmListener(private val value: Float, dialog: CommonDialog) : ManualConfirmListener(dialog) {
    override fun save() = saveManualRecord { mac, time, week ->
        BloodGlucoseModel().apply { this.mac = mac; this.time = time; this.week = week; isHistory = true; bloodGlucose = this@BloodGlucoseConfirmListener.value }
    }
}

class HeartRateConfirmListener(private val value: Int, dialog: CommonDialog) : ManualConfirmListener(dialog) {
    override fun save() = BPRepository.saveHeartRate(value, Date())
}

/** value is "systolic/diastolic". */
class BloodPressureConfirmListener(dialog: CommonDialog, private val value: String?) : ManualConfirmListener(dialog) {
    override fun save() {
        // The value is split on "/" and any part that is not an integer is dropped. For example,
        // "120 / 80" gives [120, 80], but "120/x" gives only [120]. A null value returns at once.
        val parts = value?.split("/")?.mapNotNull { it.trim().toIntOrNull() } ?: return
        // Only exactly two numbers are saved, so a bad or partial reading is silently not stored.
        if (parts.size == 2) BPRepository.saveBloodPressure(parts[0], parts[1], DeviceManager.instance.getMac(), Date())
    }
}

class Spo2ConfirmListener(private val value: Int?, dialog: CommonDialog) : ManualConfirmListener(dialog) {
    override fun save() = saveManualRecord { mac, time, week ->
        BOModel().apply { this.mac = mac; this.time = time; this.week = week; isHistory = true; bloodOxygen = this@Spo2ConfirmListener.value ?: 0 }
    }
}

class StressConfirmListener(private val value: Int?, dialog: CommonDialog) : ManualConfirmListener(dialog) {
    /**
     * The stress model is given no week, unlike the temperature, glucose and SpO2 records.
     */
    override fun save() = saveManualRecord { mac, time, _ ->
        PressureModel().apply { this.mac = mac; this.time = time; isHistory = true; pressure = this@StressConfirmListener.value ?: 0 }
    }
}

class BodyCompositionConfirmListener(
    private val activity: ManualDetectionActivity,
    dialog: CommonDialog,
    private val bodyComponent: BodyComponent
) : ManualConfirmListener(dialog) {
    override fun save() = saveManualRecord { mac, time, _ ->
        BodyCompositionModel().apply {
            this.mac = mac; this.time = time; isHistory = true
            // Only the BMI comes from the measurement. The weight is read from DeviceManager at
            // save time.
            bmi = bodyComponent.bmi; weight = DeviceManager.instance.getWeight()
        }
    }
}
