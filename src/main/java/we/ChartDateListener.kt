/*
 * When the heart rate month chart is touched, builds a day/month label with the entry's range and
 * passes it to HeartRateChartView. The view it returns is stored in the shared reference for the
 * next touch.
 */
package we

import android.widget.LinearLayout
import android.widget.TextView
import com.dradanor.orunningplus.bean.HeartRateEntry
import com.dradanor.orunningplus.function.details.heartDetails.HeartRateChartView
import com.dradanor.orunningplus.function.details.heartDetails.month.HeartDetailMonthFragment
import com.dradanor.orunningplus.utils.DateUtils
import java.util.Date
import kotlin.jvm.internal.Ref

/** Heart rate month chart: shows the touched day and its range above the chart. */
class ChartDateListener(
    private val container: LinearLayout,
    private val label: Ref.ObjectRef<TextView>,
    private val fragment: HeartDetailMonthFragment
) : HeartRateChartView.OnSelectListener {
    override fun onSelect(entry: HeartRateEntry, index: Int, date: Date, timeModel: Int) {
        // A touch that arrives after the fragment has left its activity is ignored.
        if (!fragment.isAdded) return
        // Day 5 with DateUtils.getMonth giving 3 shows "5/3", then two spaces, then the range
        // text.
        label.element = HeartRateChartView.showSelection(
            container, label.element, "${entry.time}/${DateUtils.getMonth(date)}  ${HeartRateChartView.rangeText(entry)}"
        )
    }
}
