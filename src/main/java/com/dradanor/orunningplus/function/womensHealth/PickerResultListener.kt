/*
 * Applies a picker choice. Unit 4 only stores the picked index and posts event 7. Every other unit
 * writes the value into the activity's women's health record in one blocking transaction, then
 * shows it in the screen's matching text view.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.view.View
import com.dradanor.db.model.MenstruationModel
import com.dradanor.orunningplus.databinding.ActivityPhysiologyGoalsSettingRemindBinding
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.listener.OnOptionsSelectListener
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import res.StringIds

/**
 * A pick on the cycle settings screen, by unit: 0 cycle length, 1 period length, 2 the reminder's
 * lead days (list holds the values), 3 the reminder time (hour, then minute), 4 the reminder day
 * choice ("REMINDTIMEDAY").
 */
class PickerResultListener(
    private val unit: Int,
    private val activity: PhysiologyGoalsSettingRemindActivity,
    private val list: List<String>,
    private val kind: Int
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val bind = activity.mBind as ActivityPhysiologyGoalsSettingRemindBinding
        if (unit == 4) {
            SpUtils.putInt(options1, "REMINDTIMEDAY")
            EventBus.getDefault().post(EventMessage(7, null))
            return
        }
        // options1 indexes list; for the reminder time that is the hour, and options3 picks the
        // minute from minutesData.
        val value = list[options1].toInt()
        // Filled inside the transaction, so the shown time comes from the record's own
        // getRemindTime.
        var remindTime = ""
        update { model ->
            when (unit) {
                0 -> model.setCycleLength(value)
                1 -> model.setMenstrualLength(value)
                2 -> model.firstDayCount = value
                else -> {
                    model.remindHour = value
                    model.remindMinute = activity.minutesData[options3].toInt()
                    remindTime = model.getRemindTime()
                }
            }
        }
        // Runs only after writeBlocking has returned, so the labels change after the write.
        when (unit) {
            0 -> bind.tvCycleDays.text = "$value${activity.physiologicalDaysUnit}"
            1 -> bind.tvPeriodDays.text = "$value${activity.physiologicalDaysUnit}"
            // The template's %s is replaced by the number, e.g. 3.
            2 -> bind.tvFirstDay.text =
                ResourceUtils.getString(StringIds.womensHealth_homeDetail_physiologicalMenstrualFirst).replace("%s", "$value")
            else -> bind.tvRemindTime.text = remindTime
        }
    }

    /**
     * Uses the live copy of the activity's record, storing it first with copyToRealm when none is
     * found, so the change lands in either case.
     */
    private fun update(change: (MenstruationModel) -> Unit) {
        DatabaseHolder.db.writeBlocking {
            change(findLatest(activity.menstruationModel) ?: copyToRealm(activity.menstruationModel))
        }
    }
}
