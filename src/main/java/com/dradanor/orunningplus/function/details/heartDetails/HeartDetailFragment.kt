/*
 * Shows the stored heart-rate readings of the connected device for a day, a week or a month. The
 * period is the type held in the fragment arguments, and the screen has a line chart plus maximum,
 * minimum and average values. The date selector and a sticky event bus message both set
 * selectedDate and then call loadHeartRates. That method filters by the selectedDate field, so
 * callers must set the field first. loadHeartRates queries the device's records, groups them into
 * chart entries by period, derives the three values, writes them to the text views and rebuilds
 * the chart and its x-axis labels.
 */
package com.dradanor.orunningplus.function.details.heartDetails

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.intersales.denversmartlifeplus.R
import com.dradanor.orunningplus.utils.DateUtils as TimeUtils
import com.dradanor.orunningplus.OSportApplication as OSportApplciation
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.HeartRateBean
import event.EventMessage as MessageEvent
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger as LogUtils
import com.dradanor.orunningplus.view.dateView.DateSelectView
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class HeartDetailFragment() : BaseFragment() {

    /** The period is kept in the arguments, so a page that the system recreates keeps it. */
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * If the arguments are missing, the fragment falls back to the day view; this value picks the
     * selector mode and the branches in both when blocks of loadHeartRates.
     */
    private val type: Int get() = arguments?.getInt("type") ?: TYPE_DAY


    /**
     * These hold the values of the last load and are reset to zero at the start of each
     * loadHeartRates call, so zero is shown when no readings match.
     */
    var maxHeartrate: Int = 0
    var minHeartrate: Int = 0
    var avgHeartrate: Int = 0
    /**
     * The chart points are rebuilt on each load, and this same list is handed to the LineDataSet,
     * so it must be filled before the data set is built.
     */
    private val entries: MutableList<Entry> = mutableListOf()

    /**
     * This is the date whose day, week or month is shown; it stays at the moment of creation until
     * the selector or the event changes it.
     */
    var selectedDate = Date()
    companion object {
        /**
         * 按天
         */
        const val TYPE_DAY = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_heart_details
    }

    override fun initData() {
    }

    override fun initDateSelector() {
        requireView().findViewById<DateSelectView>(R.id.dsv_day).run {
            // The selector mode mirrors the period type; any other type leaves the selector mode
            // untouched.
            when (type) {
                0 -> setTimeModel(0)
                1 -> setTimeModel(1)
                2 -> setTimeModel(2)
            }
        }

        requireView().findViewById<DateSelectView>(R.id.dsv_day).setListener(object :
            DateSelectView.onDateChageListener {

            override fun OnChage(date: Date) {
                LogUtils.log("时间改变  " + date)
                // The field is set before loading because loadHeartRates filters by selectedDate.
                this@HeartDetailFragment.selectedDate = date
                loadHeartRates(date)
            }
        })
    }

    override fun initView() {

    }


    /**
     * 加载
     */
    fun loadHeartRates(reqDate: Date) {
        entries.clear()
        maxHeartrate = 0
        minHeartrate = 0
        avgHeartrate = 0
        // This fetches every record for the current device's BLE address, oldest first; all period
        // filtering below runs in memory on this list.
        val list = DeviceManager.getInstance().getDeviceInfo().bleAddress.let {
            HeartRateBean().querySorted(
                "date",
                Sort.ASCENDING
            ) {
                and()
                    .equalTo("address", it)
            }
        }
        when (type) {
            0 -> {
                val list = list.filter {
                    it.year == TimeUtils.getYear(selectedDate) && it.month == TimeUtils.getMonth(selectedDate) && it.day == TimeUtils.getDay(selectedDate)
                }
                // An empty day makes maxBy and minBy return null, so 0 is shown.
                maxHeartrate = list.maxBy { it.heartrate }?.heartrate ?: 0
                minHeartrate = list.minBy { it.heartrate }?.heartrate ?: 0
                val heartCount = list.sumBy { it.heartrate }
                // The guard avoids dividing by zero on an empty list; the integer division
                // truncates, e.g. 72 + 75 + 80 = 227, and 227 / 3 = 75.
                if (heartCount != 0) {
                    avgHeartrate = heartCount / list.size
                }

                list.forEach {
                    val date = it.date
                    LogUtils.log("heart 查询  " + it)
                    // 横坐标：一天中的分钟数 / 10
                    (TimeUtils.getHour(date) * 60 + TimeUtils.getMinute(date)).run {
                        // For example, a reading at 14:30 gives 870 / 10 = x 87, so a full day
                        // spans x 0 to 144.
                        entries.add(Entry(toFloat() / 10, it.heartrate.toFloat()))
                    }
                }

            }
            1 -> {
                // The seven points run from the week start, one per day, with x 0 to 6.
                var curDate = DateUtils.getWeekStart(selectedDate)
                val dayHeartList = arrayListOf<HeartRateBean>()

                (0..6).forEach { day ->
                    val year = TimeUtils.getYear(curDate)
                    val month = TimeUtils.getMonth(curDate)
                    val curDay = TimeUtils.getDay(curDate)

                    // 选出当天的数据
                    list.forEach {
                        if (it.year == year && it.month == month && it.day == curDay) {
                            dayHeartList.add(it)
                        }
                    }

                    // Each day gets the mean of its readings, or 0 when it has none, so every
                    // weekday has a point; the list is cleared afterwards so that days do not mix.
                    val heart = dayHeartList.sumBy { it.heartrate }
                        .run { if (this > 0) this / dayHeartList.size else 0 }
                    entries.add(Entry(day.toFloat(), heart.toFloat()))
                    dayHeartList.clear()
                    curDate = DateUtils.getNextDay(curDate)

                }
                // Zero points are skipped, so days without data do not pull the minimum or average
                // down. minHeartrate starts at 0 and takes the first positive value. For example,
                // daily values 70, 0, 80 give min 70, max 80 and avg (70 + 80) / 2 = 75.
                var count = 0
                var sumheartrate = 0
                entries.forEach {
                    if (it.y > 0) {
                        count++
                        sumheartrate += it.y.toInt()
                        if (minHeartrate <= 0) {
                            minHeartrate = it.y.toInt()
                        }

                        if (it.y < minHeartrate) {
                            minHeartrate = it.y.toInt()
                        }
                        if (it.y > maxHeartrate) {
                            maxHeartrate = it.y.toInt()
                        }
                    }
                }
                if (sumheartrate != 0) {
                    avgHeartrate = sumheartrate / count
                }
            }
            2 -> {
                (1..31).forEach { day ->
                    var heart = 0
                    var count = 0
                    list.forEach {
                        if (it.year == TimeUtils.getYear(selectedDate) && it.month == TimeUtils.getMonth(selectedDate) && it.day == day) {
                            heart += it.heartrate
                            count++
                        }
                    }
                    if (heart > 0) {
                        entries.add(Entry(day.toFloat(), heart.toFloat() / count))
                    } else {
                        entries.add(Entry(day.toFloat(), 0f))
                    }
                }

                var count = 0
                var sumheartrate = 0
                // These are the same zero-skipping rules as for the week, but y.toInt() truncates
                // the fractional daily means, e.g. 72.6 counts as 72. The average is reassigned on
                // every pass, so the last pass leaves the mean over all positive days.
                entries.forEach {
                    if (it.y > 0) {
                        count++
                        sumheartrate += it.y.toInt()
                        if (minHeartrate <= 0) {
                            minHeartrate = it.y.toInt()
                        }

                        if (it.y < minHeartrate) {
                            minHeartrate = it.y.toInt()
                        }
                        if (it.y > maxHeartrate) {
                            maxHeartrate = it.y.toInt()
                        }
                    }
                    avgHeartrate = if (sumheartrate != 0) {
                        sumheartrate / count
                    } else 0
                }

            }
        }


        // The three values are shown as plain integers; 0 means no data for the period.
        requireView().findViewById<ThemeTextView>(R.id.tv_hr_max).text = "$maxHeartrate"

        requireView().findViewById<ThemeTextView>(R.id.tv_hr_min).text = "$minHeartrate"

        requireView().findViewById<ThemeTextView>(R.id.tv_hr_avg).text = "$avgHeartrate"

        //设置折线图颜色
        val color = ContextCompat.getColor(OSportApplciation.getContext(), R.color.red_heart_color)

        // The data set is drawn as a smoothed, filled line without point circles, all in the heart
        // colour.
        val lineDataSet = LineDataSet(entries, "")
        lineDataSet.setColor(color)
        lineDataSet.setCircleColor(color)
        lineDataSet.setLineWidth(1f)
        lineDataSet.setDrawFilled(true)
        lineDataSet.setDrawCircles(false)
        lineDataSet.fillColor = color
        lineDataSet.fillAlpha = 80
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER


        requireView().findViewById<LineChart>(R.id.cc_heart).run {
            xAxis.run {
                position = XAxis.XAxisPosition.BOTTOM
            }

            axisRight.isEnabled = false

            legend.setEnabled(false)

            xAxis.setDrawAxisLine(true)
            xAxis.setDrawGridLines(false)
            // This leaves half a unit before the first point so that x 0 is not drawn on the edge.
            xAxis.axisMinimum = -0.5f

            // disable describe
            description.isEnabled = false

            axisLeft.run {
                labelCount = 10
                isGranularityEnabled = false
                setDrawAxisLine(false)
                enableGridDashedLine(5f, 5f, 0f)
                axisMinimum = 0f
                // The scale is fixed at 0 to 200 bpm, so every period uses the same vertical
                // range.
                axisMaximum = 200f
            }
            val lineData = LineData(lineDataSet)
            lineData.setDrawValues(false)
            data = lineData
            invalidate()
            animateX(1000)
        }
        when (type) {
            // The day axis ends at 24 × 6 = 144 ten-minute units, which covers the whole day.
            TYPE_DAY -> {
                requireView().findViewById<LineChart>(R.id.cc_heart).apply {
                    xAxis.apply {
                        axisMaximum = 24F * 6F
                        labelCount = 5
                        valueFormatter = HourFormatter()
                    }
                }
            }
            1 -> {
                requireView().findViewById<LineChart>(R.id.cc_heart).apply {
                    xAxis.apply {
                        axisMaximum = 6F
                        granularity = 1F
                        axisMinimum = -0.5F
                        labelCount = 7
                        // The labels are month/day for the seven days from the week start, adding
                        // 1 to DateUtils.getMonth; for example, month 2 and day 9 give "3/9".
                        var labelDate = DateUtils.getWeekStart(selectedDate)
                        valueFormatter = WeekFormatter(
                            (0..6).map { _ ->
                                labelDate.run {
                                    val month = DateUtils.getMonth(this) + 1
                                    val day = DateUtils.getDay(this)
                                    "$month/$day"
                                }.also { labelDate = DateUtils.getNextDay(labelDate) }
                            }.toTypedArray()
                        )
                    }
                }
            }
            2 -> {
                requireView().findViewById<LineChart>(R.id.cc_heart).apply {
                    xAxis.apply {
                        axisMaximum = 31F
                        labelCount = 11
                        axisMinimum = 1F
                        granularity = 1F
                        valueFormatter = valueFormatter

                        axisLeft.setDrawZeroLine(false)
                    }
                }
            }
        }

    }

    /**
     * This turns an x value in ten-minute units into an hour label. Value 36 gives 36 % 3 = 0 and
     * so "6", while 37 has a remainder of 1 and gets an empty label.
     */
    class HourFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return if ((value % 3).toInt() == 0)
                "${(value / 6).toInt()}"
            else
                ""
        }

    }

    /**
     * This maps a weekday index from 0 to 6 to its prepared label and returns an empty label for
     * 7; the index comes from truncating the axis value.
     */
    class WeekFormatter(private val ss: Array<String>) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return if (7 == value.toInt())
                ""
            else
                ss[value.toInt()]
        }

    }

    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The fragment is registered only while started; because the subscriber is sticky, the last
     * posted event is delivered again on each registration, which reloads the data.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: MessageEvent) {
        // Only TodayDate messages are handled. The value is cast to Date, and the selector is
        // moved to that day before the reload.
        if (event.type == "TodayDate") {
            selectedDate = event.value as Date
            LogUtils.log("onGetEvent $selectedDate")
            requireView().findViewById<DateSelectView>(R.id.dsv_day).run {
                setDayTime(selectedDate)
                loadHeartRates(selectedDate)
            }
        }
    }
}
