/*
 * Turns a touched bar's index into a day offset from the fragment's week start, then shows that
 * day, its month and the entry's range through HeartRateChartView.
 */
package heartweek

import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.orunningplus.bean.HeartRateEntry
import com.dradanor.orunningplus.function.details.heartDetails.HeartRateChartView
import com.dradanor.orunningplus.function.details.heartDetails.week.HeartDetailWeekFragment
import com.dradanor.orunningplus.utils.DateUtils
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/** Heart rate week chart: shows the touched day (counted from the week start) and its range. */
class ChartTouchListener(
    private val container: ViewGroup,
    private val label: Ref.ObjectRef<Any?>,
    private val fragment: HeartDetailWeekFragment
) : HeartRateChartView.OnSelectListener {
    override fun onSelect(entry: HeartRateEntry, index: Int, date: Date, timeModel: Int) {
        // Ignores selections that arrive after the fragment is detached.
        if (!fragment.isAdded) return
        val day = Calendar.getInstance().apply {
            time = fragment.weekStart
            // Index 0 is the week start itself; index 3 on a week starting Monday gives Thursday.
            add(Calendar.DATE, index)
        }.time
        // The previous label, null on the first touch, is passed in, and the returned view is
        // stored so the next touch passes it again.
        label.element = HeartRateChartView.showSelection(
            container, label.element as TextView?,
            "${DateUtils.getDayOfMonth(day)}/${DateUtils.getMonth(day)}  ${HeartRateChartView.rangeText(entry)}"
        )
    }
}
