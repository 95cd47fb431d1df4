package formatter

import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.github.mikephil.charting.formatter.ValueFormatter

/** Y axis of the sport pace chart: seconds per km written as m'ss". */
class PaceLabelFormatter(private val activity: SportDetailsActivity, private val type: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val s = value.coerceAtLeast(0f).toInt()
        return String.format("%d'%02d\"", s / 60, s % 60)
    }
}
