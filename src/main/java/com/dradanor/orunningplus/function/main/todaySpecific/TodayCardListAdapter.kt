/*
 * Turns each TodayCardItem into a row: the icon and name come from LABELS by card type, and the
 * value text comes from the card's data. The data can be a single model, a list whose first
 * element is the shown reading, or a map holding a "totalSleep" entry for sleep. valueText first
 * unwraps a list, then picks the format by the runtime class of what is left. A type that is
 * missing from LABELS gets a settings icon with the steps name.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.BOModel
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.PressureModel
import com.dradanor.db.model.SleepModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.TempModel
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem

/**
 * The cards of the today page as rows: icon, name and the day's reading, "--" while a card has no
 * reading. Card data comes in the shapes TodayPresenter gives it (a list of reading, max and min
 * for the measured values).
 */
class TodayCardListAdapter(data: MutableList<TodayCardItem>) :
    BaseQuickAdapter<TodayCardItem, BaseViewHolder>(R.layout.item_today_specific, data) {

    override fun convert(helper: BaseViewHolder, item: TodayCardItem) {
        // Every type not keyed in LABELS gets the fallback pair, so a card of such a type shows
        // the steps title until LABELS has an entry for it.
        val (icon, title) = LABELS[item.type] ?: (R.drawable.today_settings to R.string.steps)
        helper.setImageResource(R.id.iv_icon, icon)
        helper.setText(R.id.tv_title, title)
        helper.setText(R.id.tv_value, valueText(item.data))
    }

    /**
     * A list gives only its first element. An empty list yields null from firstOrNull, so the
     * elvis returns the list itself, which falls to "--". Null data also ends in "--".
     */
    private fun valueText(data: Any?): String = when (val value = (data as? List<*>)?.firstOrNull() ?: data) {
        is StepModel -> value.step.toString()
        is HeartRateModel -> "${value.heartRate} bpm"
        is TempModel -> "${value.temp} \u2103"
        is BOModel -> "${value.bloodOxygen} %"
        is BPModel -> "${value.sbp}/${value.dbp} mmHg"
        is PressureModel -> value.pressure.toString()
        is WeightModel -> "${value.weightValue} kg"
        is BloodGlucoseModel -> "${value.bloodGlucose} mmol/L"
        is BodyCompositionModel -> "BMI ${value.bmi}"
        is ECGModel -> "${value.heartRate} bpm"
        is SportModel -> "${value.duration / 60} min"
        is Map<*, *> -> (value["totalSleep"] as? SleepModel)?.let {
            // The total counts deep and light sleep only. For example, 250 deep plus 145 light
            // makes 395 minutes, which shows as "6 h 35 min".
            val minutes = it.deepSleep + it.lightSleep
            "%d h %02d min".format(minutes / 60, minutes % 60)
        } ?: "--"
        else -> "--"
    }

    /**
     * Keys are the card type numbers that TodaySpecificFragment.openCard also branches on (3
     * sport, 10 ECG, 15, 20 and 21 open their own screens).
     */
    companion object {
        /** Icon and name of each card type. */
        private val LABELS = mapOf(
            0 to (R.drawable.information_goal_steps_selected to R.string.steps),
            1 to (R.drawable.today_hr_title1 to R.string.manage_hr),
            2 to (R.drawable.information_goal_sleep to R.string.manage_sleep),
            3 to (R.drawable.sport to R.string.reminders_sport),
            5 to (R.drawable.today_temp_title to R.string.str_main_temp),
            8 to (R.drawable.bp_circles to R.string.str_main_bp),
            9 to (R.drawable.today_spo2 to R.string.str_main_sp02),
            10 to (R.drawable.today_ecg to R.string.ecg),
            15 to (R.drawable.female_cycle to R.string.settings_womensHealth),
            16 to (R.drawable.stress to R.string.home_stress),
            17 to (R.drawable.my_profile_weight to R.string.profile_weight),
            18 to (R.drawable.today_bloodglucose to R.string.blood_glucose),
            19 to (R.drawable.today_body_composition to R.string.home_body_composition),
            20 to (R.drawable.homepage_trajectory_icon to R.string.rp_route_plan),
            21 to (R.drawable.settings_quote to R.string.today_quote)
        )
    }
}
