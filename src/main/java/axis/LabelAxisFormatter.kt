package axis

import com.github.mikephil.charting.formatter.ValueFormatter

/** X axis of the calories week chart: the label at the bar's index, blank past the end. */
class LabelAxisFormatter(private val labels: Array<String?>, private val type: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels.getOrNull(value.toInt()) ?: ""
}
