package com.dradanor.orunningplus.function.details.sleepDetails.day

import com.dradanor.orunningplus.utils.DateUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/** The chart of the last seven nights: a touched bar shows that night (bar 6 is the shown one). */
class BarValueSelectedListener(private val fragment: SleepDetailDayFragment) : OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry, h: Highlight?) {
        val date = DateUtils.getDaysBefore(6 - e.x.toInt(), fragment.selectedDate)
        fragment.selectedDate = date
        fragment.mBind.timeBar.setDayTime(date)
        fragment.loadSleepData(date)
        fragment.updatePieChart()
    }
}
