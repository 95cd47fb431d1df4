package com.dradanor.orunningplus.function.main.profile.activity

import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.manager.DeviceManager
import io.realm.kotlin.MutableRealm
import java.text.SimpleDateFormat
import java.util.Locale

// The profile's realm writes, run by the profile pickers (UserInfoOptionListener) inside
// writeBlocking: each one stores the picked value in the user's profile (the live copy of model;
// none when there is no profile yet). The screen argument some of them take is the screen that
// asked; the value written does not depend on it.

private fun MutableRealm.live(model: UserInfoModel?): UserInfoModel? =
    model?.let { findLatest(it) } ?: query(UserInfoModel::class).first().find()

/** The picked gender entry (its index in the picker's list when it is not a number). */
class GenderUpdateTask(private val model: UserInfoModel?, private val gender: Any?) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val value = (gender as? Number)?.toInt() ?: gender?.toString()?.toIntOrNull() ?: return
        realm.live(model)?.gender = value
    }
}

/** Weight in kg. */
class WeightUpdateTask(private val model: UserInfoModel?, private val weight: Float, @Suppress("unused") private val screen: Any?) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.live(model)?.weight = weight
    }
}

/** Height in cm. */
class HeightUpdateTask(private val model: UserInfoModel?, private val height: Float, @Suppress("unused") private val screen: Any?) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.live(model)?.height = height
    }
}

/** Stride in cm: the running stride for "select_option_run_stride", else the walking stride. */
class StrideUpdateTask(
    private val optionType: String, private val model: UserInfoModel?, private val stride: Float,
    @Suppress("unused") private val screen: Any?
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val user = realm.live(model) ?: return
        if (optionType == "select_option_run_stride") user.runningStride = stride else user.walkingStride = stride
    }
}

/** The user's usual blood pressure, stored as "high/low". */
class BloodPressureUpdateTask(@Suppress("unused") private val screen: Any?, private val high: Any?, private val low: Any?) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        if (high == null || low == null) return
        realm.live(null)?.bloodPressure = "$high/$low"
    }
}

/**
 * The weight entered in the app for the day day (yyyyMMdd) becomes that day's body composition
 * entry of the bound watch: the day's entry written by the app is updated, or one is added (at the
 * day's start, not a measurement of the watch), with the BMI from the stored height.
 */
class BodyCompositionUpdateTask(private val day: Int, private val weight: Float) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val start = SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(day.toString())?.time?.div(1000) ?: return
        val mac = DeviceManager.instance.getMac()
        val height = realm.query(UserInfoModel::class).first().find()?.height ?: 0f
        val bmi = if (height > 0f) weight / ((height / 100f) * (height / 100f)) else 0f
        val entry = realm.query(BodyCompositionModel::class, "mac == $0 AND time == $1", mac, start).first().find()
        if (entry != null) {
            entry.weight = weight
            entry.bmi = bmi
            return
        }
        realm.copyToRealm(BodyCompositionModel().apply {
            this.mac = mac
            time = start
            isHistory = false
            this.weight = this@BodyCompositionUpdateTask.weight
            this.bmi = bmi
        })
    }
}

/** The screen's shown values after a pick: the gender index, weight (kg), height and stride (cm). */
class GenderRefreshTask(private val screen: UserInfoActivity, private val gender: Int) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) { screen.gender = gender }
}

class WeightRefreshTask(private val screen: UserInfoActivity, private val weight: Float) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) { screen.weight = weight }
}

class HeightRefreshTask(private val screen: UserInfoActivity, private val height: Float) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) { screen.height = height }
}

class StrideRefreshTask(private val optionType: String, private val screen: UserInfoActivity, private val stride: Float) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        if (optionType == "select_option_run_stride") screen.runStride = stride else screen.walkStride = stride
    }
}
