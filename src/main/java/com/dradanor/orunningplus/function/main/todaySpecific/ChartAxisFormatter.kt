package com.dradanor.orunningplus.function.main.todaySpecific

import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

/**
 * Axis labels of the day charts. Kind 2: the x axis of a day in 144 ten-minute slots, shown as the
 * slot's time of day ("HH:mm"); kind 3: a value axis in whole numbers; any other kind keeps one
 * decimal.
 */
class ChartAxisFormatter(private val kind: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = when (kind) {
        2 -> {
            val minutes = (value.coerceIn(0f, 144f) * 10).toInt()
            String.format(Locale.ROOT, "%02d:%02d", minutes / 60 % 24, minutes % 60)
        }
        3 -> value.toInt().toString()
        else -> super.getFormattedValue(value)
    }
}
