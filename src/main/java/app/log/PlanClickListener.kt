/*
 * Handles a click on a row of the plan settings by the mode fixed at construction: 0 and 1 open
 * their settings screens through the activity's startTo, and any other mode closes the activity.
 */
package app.log

import android.view.View
import com.dradanor.orunningplus.function.plan.PlanSettingChangeDaysActivity
import com.dradanor.orunningplus.function.plan.PlanSettingRemindersActivity
import com.dradanor.orunningplus.function.plan.PlanSettingsActivity

/** Rows of the running plan settings: 0 the training days, 1 the reminders, 2 back. */
class PlanClickListener(private val activity: PlanSettingsActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.startTo(PlanSettingChangeDaysActivity::class.java)
            1 -> activity.startTo(PlanSettingRemindersActivity::class.java)
            else -> activity.finish()
        }
    }
}
