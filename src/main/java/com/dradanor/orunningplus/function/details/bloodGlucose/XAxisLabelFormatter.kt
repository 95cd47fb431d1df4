package com.dradanor.orunningplus.function.details.bloodGlucose

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Axis labels of the detail charts; the case picks the axis:
 * 0, 1, 6, 25, 26 time of day from ten-minute slots ("HH:mm"); 5 blood oxygen drawn as the gap
 * below 100 ("96%"); 8 sleep minutes as hours ("7h"); 9, 11, 13, 14, 15 elapsed seconds of a sport
 * ("mm:ss", "h:mm:ss"); 10, 12, 16 whole values.
 */
class XAxisLabelFormatter(private val type: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = when (type) {
        0, 1, 6, 25, 26 -> {
            val minutes = (value.coerceAtLeast(0f) * 10).toInt() % 1440
            String.format("%02d:%02d", minutes / 60, minutes % 60)
        }
        5 -> "${(100 + value).toInt()}%"
        8 -> "${(value.coerceAtLeast(0f) / 60).toInt()}h"
        9, 11, 13, 14, 15 -> {
            val s = value.coerceAtLeast(0f).toInt()
            if (s >= 3600) String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            else String.format("%02d:%02d", s / 60, s % 60)
        }
        else -> value.toInt().toString()
    }
}
