/*
 * Drives the month sleep page: the first view setup, the month selector and a sticky "TodayDate"
 * event each set selectedDate and call loadMonth. loadMonth reads one sleep summary per day of
 * that month from BPRepository and redraws the bar chart and the average label. The event
 * subscription exists only between onStart and onStop.
 */
package com.dradanor.orunningplus.function.details.sleepDetails.month

import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentSleepDeatailMonthBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.DateUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/** Sleep of a month: one stacked bar (deep, light, REM minutes) per night and the average night. */
class SleepDetailMonthFragment : BaseFragment<FragmentSleepDeatailMonthBinding>() {
    var selectedDate: Date = Date()

    override fun getLayoutId() = R.layout.fragment_sleep_deatail_month

    override fun initInjector() {
        mBind.monthSelector.setListener { date: Date ->
            selectedDate = date
            loadMonth(date)
        }
    }

    override fun initView() {
        mBind.monthSelector.setMonthTime(selectedDate)
        mBind.tvAvgSleepTitle.text = getString(R.string.today_avg)
        mBind.bcSleepMonth.description.isEnabled = false
        mBind.bcSleepMonth.legend.isEnabled = false
        mBind.bcSleepMonth.axisRight.isEnabled = false
        mBind.bcSleepMonth.xAxis.position = XAxis.XAxisPosition.BOTTOM
        loadMonth(selectedDate)
    }

    fun loadMonth(date: Date) {
        val entries = ArrayList<BarEntry>()
        var total = 0
        var nights = 0
        var day = DateUtils.getFirstDayOfMonth(date)
        // Walks the month one day at a time from its first day; i is the day of the month and
        // becomes the bar's x, so day 1 sits at x 1.
        for (i in 1..DateUtils.getDaysOfMonth(date)) {
            val sleep = BPRepository.getDaySleep(day)
            // A day with no stored summary gets no bar and counts in neither the total nor the
            // nights.
            if (sleep != null) {
                val minutes = sleep.deepSleep + sleep.lightSleep + sleep.remSleep
                // A summary whose stages add up to zero still gets an empty bar but stays out of
                // the average.
                if (minutes > 0) {
                    total += minutes
                    nights++
                }
                entries.add(BarEntry(i.toFloat(), floatArrayOf(sleep.deepSleep.toFloat(), sleep.lightSleep.toFloat(), sleep.remSleep.toFloat())))
            }
            day = DateUtils.getNextDay(day)
        }
        // The average is in whole minutes by integer division: nights of 400, 450 and 460 minutes
        // give 1310 / 3 = 436, shown as "07" hours and "16" minutes.
        val avg = if (nights > 0) total / nights else 0
        mBind.tvAvgSleep.text = String.format("%02d %s %02d %s", avg / 60, getString(R.string.time_unit_h), avg % 60, getString(R.string.minuteshort))
        val set = BarDataSet(entries, "")
        set.colors = listOf(R.color.deepblue_sleep_color, R.color.blue_sleep_color, R.color.yellow_sleep_color)
            .map { ContextCompat.getColor(requireContext(), it) }
        set.setDrawValues(false)
        mBind.bcSleepMonth.data = BarData(set)
        mBind.bcSleepMonth.invalidate()
    }

    override fun lazyLoadData() {}

    override fun viewResume() {}

    /**
     * Because the subscription is sticky, the last "TodayDate" event posted before registration is
     * delivered as soon as onStart registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate") {
            selectedDate = event.data as Date
            mBind.monthSelector.setMonthTime(selectedDate)
            loadMonth(selectedDate)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }
}
