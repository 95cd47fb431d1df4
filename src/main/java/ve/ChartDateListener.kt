/*
 * When the heart rate day chart is touched, builds an hour-range label and passes it to
 * HeartRateChartView. The view it returns is kept in the shared reference, so the next touch
 * reuses it.
 */
package ve

import android.widget.LinearLayout
import android.widget.TextView
import com.dradanor.orunningplus.bean.HeartRateEntry
import com.dradanor.orunningplus.function.details.heartDetails.HeartRateChartView
import com.dradanor.orunningplus.function.details.heartDetails.day.HeartDetailDayFragment
import java.util.Date
import kotlin.jvm.internal.Ref

/** Heart rate day chart: shows the touched hour and its range above the chart. */
class ChartDateListener(
    private val container: LinearLayout,
    private val label: Ref.ObjectRef<TextView>,
    private val fragment: HeartDetailDayFragment
) : HeartRateChartView.OnSelectListener {
    override fun onSelect(entry: HeartRateEntry, index: Int, date: Date, timeModel: Int) {
        // Ignores touches once the fragment is detached, so nothing is drawn for a page that is
        // gone.
        if (!fragment.isAdded) return
        // Hour 9 gives "09:00-10:00" followed by the range text.
        label.element = HeartRateChartView.showSelection(
            container, label.element,
            String.format("%02d:00-%02d:00  %s", entry.time, entry.time + 1, HeartRateChartView.rangeText(entry))
        )
    }
}
