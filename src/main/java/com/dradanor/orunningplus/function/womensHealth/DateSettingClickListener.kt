/*
 * Opens the activity's options picker for one cycle setting, passing the row's list and then
 * daysData1, and starts it on the current value.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.view.View
import com.dradanor.orunningplus.utils.ResourceUtils
import kotlin.jvm.internal.Ref
import res.StringIds

/** Cycle settings rows: 0 the cycle length, 1 the period length, 2 the reminder's lead days. */
class DateSettingClickListener(
    private val value: Ref.IntRef,
    private val activity: PhysiologyGoalsSettingRemindActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val list = when (kind) {
            0 -> activity.lastMenstruation
            1 -> activity.daysData0
            else -> activity.daysData
        }
        val title = ResourceUtils.getString(StringIds.physiological_menstruation_setting)
        // The value is looked up as text in the list. If it is absent, indexOf gives -1, which is
        // raised to 0.
        activity.showOptionsPicker(title, kind, list, activity.daysData1, list.indexOf(value.element.toString()).coerceAtLeast(0))
    }
}
