/*
 * Turns one option of the running plan setup on or off for each tapped weekday view, and shows the
 * new state as the view's background and as a matching marker view in the screen's binding.
 */
package listeners

import android.graphics.drawable.Drawable
import android.view.View
import com.dradanor.orunningplus.function.plan.InitializeRunningActivity

/**
 * A weekday of the running plan setup (0 Sunday to 6 Saturday): a tap switches the day on or off,
 * marking the day with the selection background and showing its marker.
 */
class WeekdayClickListener(
    private val activity: InitializeRunningActivity,
    private val selectedDrawable: Drawable,
    private val dayIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bind = activity.mBind
        val on: Boolean
        val marker: View
        // Indexes 0 to 5 each flip their own activity flag and pick their own marker; any other
        // index, 6 included, flips isTimeSet.
        when (dayIndex) {
            0 -> { activity.isSaved = !activity.isSaved; on = activity.isSaved; marker = bind.savedView }
            1 -> { activity.hasPlanSet = !activity.hasPlanSet; on = activity.hasPlanSet; marker = bind.planSetView }
            2 -> { activity.isRemindEnabled = !activity.isRemindEnabled; on = activity.isRemindEnabled; marker = bind.remindView }
            3 -> { activity.isWeekSelected = !activity.isWeekSelected; on = activity.isWeekSelected; marker = bind.weekSelectedView }
            4 -> { activity.isMonthSelected = !activity.isMonthSelected; on = activity.isMonthSelected; marker = bind.monthSelectedView }
            5 -> { activity.isDaySelected = !activity.isDaySelected; on = activity.isDaySelected; marker = bind.daySelectedView }
            else -> { activity.isTimeSet = !activity.isTimeSet; on = activity.isTimeSet; marker = bind.timeSetView }
        }
        // Off removes the background entirely rather than restoring an unselected drawable.
        v.background = if (on) selectedDrawable else null
        // GONE, not INVISIBLE, so a hidden marker takes no layout space.
        marker.visibility = if (on) View.VISIBLE else View.GONE
    }
}
