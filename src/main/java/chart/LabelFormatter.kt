package chart

import com.github.mikephil.charting.formatter.ValueFormatter

/** X axis of the blood oxygen week chart: the label at the bar's index, blank past the end. */
class LabelFormatter(private val labels: Array<String?>, private val type: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = labels.getOrNull(value.toInt()) ?: ""
}
