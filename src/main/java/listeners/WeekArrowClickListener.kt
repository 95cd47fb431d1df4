/*
 * Steps the body composition week page seven days per arrow tap, then moves the week selector to
 * match, reloads that week's data and redraws the chart from the fragment's chart entries.
 */
package listeners

import android.view.View
import com.dradanor.orunningplus.function.details.bodyCompositionDetails.week.BodyCompositionWeekFragment
import java.util.Calendar

/** The body composition week page's arrows: 0 the week before, 1 the week after. */
class WeekArrowClickListener(private val fragment: BodyCompositionWeekFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.date = Calendar.getInstance().apply {
            time = fragment.date
            // Any type other than 0 moves forward.
            add(Calendar.DATE, if (type == 0) -7 else 7)
        }.time
        fragment.mBind.weekSelector.setWeekTime(fragment.date)
        fragment.loadWeekData()
        fragment.setupChart(fragment.mBind.lcBodyCompositionWeek, fragment.chartEntry)
    }
}
