package com.dradanor.orunningplus.manager

import com.dradanor.db.model.BodyCompositionModel
import io.realm.kotlin.MutableRealm
import java.util.Date

/**
 * A body composition measurement of a Veepoo watch for the watch at mac: stored once per time,
 * with the BMI; the other figures are the watch's own and are not kept.
 */
class BodyCompositionRecord(
    private val mac: String, private val date: Date, private val bmi: Float, private val day: String,
    private val bodyFatRate: Float, private val fatRate: Float, private val ffm: Float, private val muscleRate: Float,
    private val subcutaneousFat: Float, private val bodyWater: Float, private val waterContent: Float,
    private val skeletalMuscleRate: Float, private val boneMass: Float, private val proteinProportion: Float,
    private val proteinMass: Float, private val basalMetabolicRate: Float
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val time = date.time / 1000
        if (realm.query(BodyCompositionModel::class, "mac == $0 AND time == $1", mac, time).first().find() != null) return
        realm.copyToRealm(BodyCompositionModel().apply {
            this.mac = this@BodyCompositionRecord.mac
            this.time = time
            isHistory = true
            this.bmi = this@BodyCompositionRecord.bmi
            weight = DeviceManager.instance.getWeight()
        })
    }
}
