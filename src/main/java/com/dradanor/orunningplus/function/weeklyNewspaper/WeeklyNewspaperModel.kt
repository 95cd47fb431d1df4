/*
 * Each series walks seven consecutive days from firstDay. For each day it asks BPRepository for
 * the step record covering that day and uses 0 when there is none.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import com.dradanor.orunningplus.manager.BPRepository
import com.github.mikephil.charting.data.BarEntry
import java.util.Calendar
import java.util.Date

/** The week's stored day totals as bars at x = 1 to 7, the week starting on firstDay. */
class WeeklyNewspaperModel {
    fun stepBars(firstDay: Date): List<BarEntry> = dayBars(firstDay) { start, end ->
        BPRepository.queryStepModel(start, end)?.step?.toFloat() ?: 0f
    }

    fun calorieBars(firstDay: Date): List<BarEntry> = dayBars(firstDay) { start, end ->
        BPRepository.queryStepModel(start, end)?.calorie ?: 0f
    }

    fun distanceBars(firstDay: Date): List<BarEntry> = dayBars(firstDay) { start, end ->
        BPRepository.queryStepModel(start, end)?.distance ?: 0f
    }

    private fun dayBars(firstDay: Date, value: (Date, Date) -> Float): List<BarEntry> {
        val calendar = Calendar.getInstance()
        calendar.time = firstDay
        return (1..7).map { x ->
            val start = calendar.time
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            // A day runs from its start to one millisecond before the next day starts, for example
            // 00:00:00.000 to 23:59:59.999. This way adjacent days never share an instant.
            BarEntry(x.toFloat(), value(start, Date(calendar.timeInMillis - 1)))
        }
    }
}
