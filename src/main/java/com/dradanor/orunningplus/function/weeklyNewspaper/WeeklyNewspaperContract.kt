/*
 * Splits the weekly report between a view and a presenter. The view only receives a portrait
 * string. The presenter is attached to and detached from the view, and draws the charts. Each
 * showBarChart method takes entries under a map, along with the chart to fill.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry

/** The weekly report: its screen and the presenter drawing the week's bar charts. */
interface WeeklyNewspaperContract {
    interface View {
        fun showHeadPortrait(s: String)
    }

    interface Presenter {
        fun attachView(mRootView: View)

        fun detachView()

        fun getHeadPortrait(s: String)

        fun showBarChart(map: Map<String, List<BarEntry>>, barChart: BarChart)

        fun showBarChart2(map: Map<String, List<BarEntry>>, barChart: BarChart)

        fun showBarChart3(map: Map<String, List<BarEntry>>, barChart: BarChart)
    }
}
