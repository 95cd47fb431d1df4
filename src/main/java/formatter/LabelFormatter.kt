package formatter

import com.github.mikephil.charting.formatter.ValueFormatter

/** X axis of the body temperature week chart (type is the label count): the label at the bar's index, blank past the end. */
class LabelFormatter(private val labels: Array<String?>, private val type: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels.getOrNull(value.toInt()) ?: ""
}
