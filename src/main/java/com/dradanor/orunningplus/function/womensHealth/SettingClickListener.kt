/*
 * Handles the cycle settings buttons. The picker rows hand off to the activity's
 * showOptionsPicker. Reset and date picks write the activity's menstruationModel in a blocking
 * transaction, storing it first when it is not stored yet.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.app.DatePickerDialog
import android.view.View
import androidx.work.WorkManager
import com.dradanor.orunningplus.databinding.ActivityPhysiologyGoalsSettingRemindBinding
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import res.StringIds
import java.util.Calendar

/**
 * Cycle settings screen: 0 closes it, 1 saves (the period reminder is scheduled when its switch is
 * on, else cancelled), 2 puts the cycle values back to their defaults, 3 picks the reminder time,
 * 4 the reminder day, 5 the start of the last period.
 */
class SettingClickListener(private val activity: PhysiologyGoalsSettingRemindActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val title = ResourceUtils.getString(StringIds.physiological_menstruation_setting)
        val model = activity.menstruationModel
        when (type) {
            0 -> activity.finish()
            1 -> {
                // The switch state is saved as first_womens_health_setting. It also chooses
                // between scheduling the reminder and cancelling all work tagged
                // workMenstruationTag.
                val remind = (activity.mBind as ActivityPhysiologyGoalsSettingRemindBinding).switchRemind.isChecked
                SpUtils.putBoolean(remind, "first_womens_health_setting")
                if (remind) activity.scheduleReminder()
                else WorkManager.getInstance(activity).cancelAllWorkByTag("workMenstruationTag")
                // The today pages show the day's cycle state anew.
                EventBus.getDefault().post(EventMessage("event_change_menstrual_cycle"))
                activity.finish()
            }
            2 -> {
                DatabaseHolder.db.writeBlocking {
                    (findLatest(model) ?: copyToRealm(model)).apply {
                        // The defaults are 28 cycle days, 5 period days and 1 lead day. recreate
                        // then rebuilds the screen so it shows them.
                        setCycleLength(28)
                        setMenstrualLength(5)
                        firstDayCount = 1
                    }
                }
                activity.recreate()
            }
            // The stored reminder hour is passed as the starting index into hoursData.
            3 -> activity.showOptionsPicker(title, 3, activity.hoursData, activity.minutesData, model.getRemindHour())
            // The stored choice is clamped to 0..3, the indexes of the four options; no second
            // list is given.
            4 -> activity.showOptionsPicker(title, 4, arrayListOf(
                ResourceUtils.getString(StringIds.womensHealth_reminderNone),
                ResourceUtils.getString(StringIds.womensHealth_reminderOneDay),
                ResourceUtils.getString(StringIds.womensHealth_reminderTwoDay),
                ResourceUtils.getString(StringIds.womensHealth_reminderOneWeek)
            ), arrayListOf(), SpUtils.getInt("REMINDTIMEDAY", 0).coerceIn(0, 3))
            else -> {
                val calendar = Calendar.getInstance()
                // The start is kept in seconds, hence ×1000. A value of 0 or less leaves the
                // dialog on today.
                if (model.getStartTime() > 0) calendar.timeInMillis = model.getStartTime() * 1000
                DatePickerDialog(activity, { _, year, month, day ->
                    val picked = Calendar.getInstance().apply { clear(); set(year, month, day) }
                    DatabaseHolder.db.writeBlocking {
                        (findLatest(model) ?: copyToRealm(model)).lastPeriodStart = picked.timeInMillis / 1000
                    }
                    // Posted after the write has finished.
                    EventBus.getDefault().post(EventMessage(9, null))
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
    }
}
