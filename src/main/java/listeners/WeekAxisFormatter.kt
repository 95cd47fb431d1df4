package listeners

import com.dradanor.orunningplus.function.details.bodyCompositionDetails.week.BodyCompositionWeekFragment
import com.github.mikephil.charting.formatter.ValueFormatter

/** X axis of the body composition week chart: the day label at the point's index. */
class WeekAxisFormatter(private val fragment: BodyCompositionWeekFragment, private val type: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = fragment.weekList.getOrNull(value.toInt()) ?: ""
}
