/*
 * Shows a line chart of the daily average BMI over the month of selectedDate. refreshData rebuilds
 * the shared entries list with one repository query per day, and drawChart wraps that list in a
 * new data set. The two are called in that order from initView and from the sticky "TodayDate"
 * event, which also moves the month selector. The event bus is registered only between onStart and
 * onStop, so a sticky event posted earlier arrives at registration.
 */
package com.dradanor.orunningplus.function.details.bodyCompositionDetails.month

import app.elletix.MonthDateListener
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBodyCompositionDeatailMonthBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.DateUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/** Body composition of a month: the day's average BMI (kg/m²) for each day with a measurement. */
class BodyCompositionMonthFragment : BaseFragment<FragmentBodyCompositionDeatailMonthBinding>() {
    @JvmField
    var selectedDate: Date = Date()

    /**
     * Filled by refreshData and read by drawChart; it is cleared on each refresh, so points of a
     * previous month do not stay.
     */
    @JvmField
    val entries = ArrayList<Entry>()

    override fun getLayoutId() = R.layout.fragment_body_composition_deatail_month

    override fun initInjector() {
        mBind.monthSelector.setListener(MonthDateListener(this))
    }

    override fun initView() {
        mBind.monthSelector.setMonthTime(selectedDate)
        mBind.tvUnit.text = "kg/㎡"
        refreshData()
        drawChart(mBind.lcBodyCompositionMonth, entries)
    }

    /** Fills entries with the month of selectedDate. */
    fun refreshData() {
        entries.clear()
        // The walk runs day by day from the first of the month, with x as the day number: a 30-day
        // month gives x 1 to 30.
        var day = DateUtils.getFirstDayOfMonth(selectedDate)
        for (i in 1..DateUtils.getDaysOfMonth(selectedDate)) {
            val list = BPRepository.getBodyCompositionList(day)
            // A day with no measurement gets no point, and the line joins its neighbours; e.g.
            // BMIs 22 and 24 on the 5th give Entry(5, 23).
            if (list.isNotEmpty()) entries.add(Entry(i.toFloat(), list.map { it.bmi }.average().toFloat()))
            day = DateUtils.getNextDay(day)
        }
    }

    fun drawChart(chart: LineChart, entries: ArrayList<Entry>) {
        val set = LineDataSet(entries, "")
        set.setDrawCircles(true)
        set.setDrawValues(false)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.axisRight.isEnabled = false
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.axisMinimum = 1f
        // The x axis is pinned to the whole month, so sparse or empty data still spans day 1 to
        // the last day.
        chart.xAxis.axisMaximum = DateUtils.getDaysOfMonth(selectedDate).toFloat()
        chart.axisLeft.axisMinimum = 0f
        chart.axisLeft.axisMaximum = 40f
        chart.data = LineData(set)
        chart.invalidate()
    }

    override fun lazyLoadData() {}

    override fun viewResume() {}

    /**
     * Sticky delivery hands over the last "TodayDate" event at registration, on the posting
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate") {
            selectedDate = event.data as Date
            mBind.monthSelector.setMonthTime(selectedDate)
            refreshData()
            drawChart(mBind.lcBodyCompositionMonth, entries)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration waits for onStart, when the view exists, because the handler writes to
        // mBind.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }
}
