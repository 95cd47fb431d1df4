package formatter

import com.github.mikephil.charting.formatter.ValueFormatter

/** X axis of the sleep chart of the last seven days: the label at the bar's index, blank past the end. */
class LabelValueFormatter(private val labels: Array<String?>, private val type: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels.getOrNull(value.toInt()) ?: ""
}
