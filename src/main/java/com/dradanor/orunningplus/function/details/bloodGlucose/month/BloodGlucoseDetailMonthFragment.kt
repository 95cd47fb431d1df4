/*
 * Shows one month of blood glucose readings for the bound watch as a bar chart of daily averages,
 * with highest, lowest and average summary texts. A month arrives either from the month picker or
 * from a sticky "TodayDate" event. Both paths set monthDate, then call loadMonthData before
 * setupChart, because loadMonthData rebuilds the shared barEntries list and setupChart hands that
 * list to the chart. The event subscription is active only between onStart and onStop.
 */
package com.dradanor.orunningplus.function.details.bloodGlucose.month

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.health.connect.client.records.SharedHelpers
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBloodGlucoseDeatailMonthBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import database.DatabaseHolder
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import res.StringIds
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.ThreadMode
import org.slf4j.helpers.DateBounds
import event.EventMessage
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BloodGlucoseDetailMonthFragment : BaseFragment<FragmentBloodGlucoseDeatailMonthBinding>(),
    OnChartValueSelectedListener {

    /**
     * After loadMonthData this holds exactly 31 entries, with x as day 1..31 and y as that day's
     * average or 0. setupChart gives this list itself to the chart data set.
     */
    val barEntries: ArrayList<BarEntry> = ArrayList()

    init {
        Logger.getInstance()
        DeviceManager.getInstance().getDeviceType()
    }

    /**
     * Any day inside the wanted month works, since loadMonthData only uses it to derive the
     * month's start and end bounds.
     */
    var monthDate: Date = Date()

    init {
        Logger.getInstance().getCurrent().value
    }

    override fun getLayoutId() =
        LayoutIds.fragment_blood_glucose_deatail_month

    override fun initInjector() {
    }

    override fun initView() {
        // Theme colors are applied only when a global text color is set. Summary values take the
        // gray color and labels take the text color.
        if (getglobalTextColor1() != "") {
            val globalTextColor = ColorUtils.parseColor(getglobalTextColor1())
            mBind.tvLabelFirst.setTextColor(globalTextColor)
            mBind.tvLabelSecond.setTextColor(globalTextColor)
            mBind.tvLabelThird.setTextColor(globalTextColor)
            val gray = ColorUtils.parseColor(getgrayTextColor1())
            mBind.tvSummarySecond.setTextColor(gray)
            mBind.tvSummaryFirst.setTextColor(gray)
            mBind.tvSummaryThird.setTextColor(gray)
            // Exactly two background colors give a left-to-right gradient. Any other count paints
            // the first color solid.
            if (getBackGroundColorLists()?.size == 2) {
                val gr = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.colorBar.background = gr
            } else mBind.colorBar.setBackgroundColor(
                ColorUtils.parseColor(
                    getBackGroundColorLists()?.get(
                        0
                    )
                )
            )
        }
        // The picker reports a zero-based month and a year, and updateMonthData turns them into a
        // Date.
        mBind.monthPicker.listener = this::updateMonthData
        // Both flags default to false, so the indicator stays hidden unless one of them is stored
        // as true.
        if (SpUtils.getBoolean("device_active_measurement", false) || SpUtils.getBoolean("device_ring", false)) {
            mBind.ivDeviceIndicator.visibility = View.VISIBLE
        }
        mBind.ivDeviceIndicator.setOnClickListener {
            StringIds.blood_glucose_sensor_tips.showHtmlTextOnMaterialDialog(float = true)
        }
    }

    private fun updateMonthData(month: Int, year: Int) {
        // A new Date on day 1 of the picked month, so the shared "TodayDate" Date is not changed.
        // The picker's month is zero-based, as Calendar expects.
        monthDate = java.util.Calendar.getInstance().apply { clear(); set(year, month, 1) }.time
        loadMonthData(monthDate)
        setupChart()
    }

    /**
     * On the first load monthDate still holds the construction time, so the current month is shown
     * unless a TodayDate event arrived first.
     */
    override fun lazyLoadData() {
        loadMonthData(monthDate)
        setupChart()
    }

    override fun viewResume() {
    }

    override fun onNothingSelected() {
    }


    fun setupChart() {
        val barChart = mBind.bcBloodGlucoseMonthDetail
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setScaleXEnabled(false)
        barChart.description.isEnabled = false
        val xAxis = SharedHelpers.setUpBarChart(barChart, 24, false, false, "barChart.xAxis")
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        // The range -0.5..31 leaves half a slot before the day-1 bar. Granularity 1 keeps axis
        // labels on whole day numbers.
        xAxis.axisMaximum = 31f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = xAxis.valueFormatter
        if (getglobalTextColor1() != "") {
            val textColor = getglobalTextColor1()
            xAxis.textColor = if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else Color.WHITE
            val lineTextColor = getglobalTextColor1()
            xAxis.axisLineColor = if (lineTextColor != "" && !TextUtils.isEmpty(lineTextColor)) Color.parseColor(lineTextColor) else Color.WHITE
        }

        Logger.getInstance()
        DeviceManager.getInstance()

        val leftAxis = barChart.getAxisLeft()

        leftAxis.setLabelCount(10, false) // 设置Y轴上数值的个数
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART) // 标注最小单位
        leftAxis.spaceTop = (10f) // 间隔区域设置为10
        leftAxis.axisMinimum = 0f
        // The range is fixed at 0..15 rather than derived from the loaded values.
        leftAxis.axisMaximum = 15f
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        if (getglobalTextColor1() != "") {
            leftAxis.textColor = ColorUtils.parseColor(getglobalTextColor1())
            leftAxis.gridColor = ColorUtils.parseColor(getThemeColor()?.lineColor)
            leftAxis.axisLineColor = ColorUtils.parseColor(getThemeColor()?.lineColor)
        }
        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false

        val yVals1 = barEntries
        val barColor =
            if ("#eb2629" != "" && !TextUtils.isEmpty("#eb2629")) Color.parseColor("#eb2629") else Color.WHITE
        // 已有数据时只替换数据集，否则新建
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            // Reusing the first set keeps its color and settings. Both notify calls make the data
            // and the chart recompute their bounds before the redraw.
            val set = barChart.data.getDataSetByIndex(0) as BarDataSet
            set.setValues(yVals1)
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val set = BarDataSet(yVals1, "")
            set.setColor(barColor)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = SharedHelpers.barData(dataSets)
            data.barWidth = 0.5f
            barChart.data = data
        }
        // This runs for every set on both branches, so a newly created set also hides its per-bar
        // values.
        for (set in barChart.data.dataSets) {
            (set as BarDataSet).setDrawValues(false)
        }
        // Pads the x axis by half a bar width so the first and last bars are not clipped.
        barChart.setFitBars(true)
        barChart.invalidate()
    }

    fun setSummaryText(first: String, second: String, thrid: String) {
        mBind.tvSummaryFirst.text = first
        mBind.tvSummarySecond.text = second
        mBind.tvSummaryThird.text = thrid
    }

    fun formatBloodGlucose(currBloodGlucose: Float): Float {
        // Locale.ROOT keeps '.' as the decimal separator, so the formatted text parses back with
        // toFloat. FLOOR truncates, so 6.46 becomes "6.4".
        var df = java.text.DecimalFormat("#.#", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT))
        df.roundingMode = RoundingMode.FLOOR // 设置为向下取整
        // Going through toString avoids the float's binary expansion. For example, 6.3f as a
        // double is 6.2999…, which FLOOR would cut to 6.2, while "6.3" stays 6.3.
        return df.format(currBloodGlucose.toString().toBigDecimal()).toFloat()
    }

    fun loadMonthData(date: Date) {
        // Selects this watch's records whose time lies between the month's first and last bounds,
        // inclusive.
        val dateSelection = DatabaseHolder.db
            .query(
                BloodGlucoseModel::class, "mac == $0 AND time >= $1 AND time <= $2", SharedHelpers.boundWatchAddress(),
                DateBounds.monthStart(date),//获取月的第一天时间戳
                DateBounds.monthEnd(date) //获取月的最后一天时间戳
            ).find()

        Logger.log("月数据查询==  ${dateSelection}++${date}")
        // Cleared first so that repeated loads replace the 31 entries instead of appending to
        // them.
        barEntries.clear()
        var maxBloodGlucose = 0f
        var minBloodGlucose = 0f
        var aveBloodGlucose = 0f
        var monthSum = 0f
        var monthCount = 0
        dateSelection.forEach {
            it.bloodGlucose
        }
        var sleepDateWeekList = dateSelection
        var count = 0
        // Loops over all 31 days whatever the month's length. Days with no matching record get a 0
        // bar.
        for (item in 1..31) {
            var glucoseAve = 0f
            sleepDateWeekList.forEach {
                // Record time is in seconds, so it is scaled to milliseconds before taking the day
                // of month.
                if (DateHelper.getDayOfMonth(Date(it.time * 1000)) == item) {
                    glucoseAve += it.bloodGlucose
                    count++
                }
            }
            // For example, readings 5.0 and 6.0 on day 3 give a sum of 11 and a count of 2, so the
            // bar is 5.5. A day whose sum is not positive is treated as empty.
            if (glucoseAve > 0) {
                Logger.log("血糖月数据查询=  ${glucoseAve}+${count}")
                barEntries.add(BarEntry(item.toFloat(), glucoseAve / count))
                // Zero means "not set yet", so the first day with data seeds both the maximum and
                // the minimum.
                if (maxBloodGlucose == 0f) maxBloodGlucose = glucoseAve / count.toFloat()
                if (minBloodGlucose == 0f) minBloodGlucose = glucoseAve / count.toFloat()
                if (maxBloodGlucose < glucoseAve / count.toFloat()) maxBloodGlucose =
                    glucoseAve / count.toFloat()
                if (minBloodGlucose > glucoseAve / count.toFloat()) minBloodGlucose =
                    glucoseAve / count.toFloat()
                // The month average is weighted by reading, not by day. With day 3 (sum 11, count
                // 2) and day 10 (one reading of 7.0), it is 18 / 3 = 6.0, not (5.5 + 7.0) / 2.
                monthSum += glucoseAve
                monthCount += count
                aveBloodGlucose = monthSum / monthCount.toFloat()
                Logger.log("血糖周数据查询==  ${minBloodGlucose}+${maxBloodGlucose}+${glucoseAve}+${count}")
            } else {
                barEntries.add(BarEntry(item.toFloat(), 0f))
            }
            // Reset so each day's average divides by that day's readings only.
            count = 0
        }
        val unit = OSportApplication.getContext().resources.getString(StringIds.blood_glucose_unit)
        // Both values are positive once any day had data, so this test fails only for a month with
        // no positive daily sum.
        if (maxBloodGlucose != 0f && minBloodGlucose != 0f) {
            aveBloodGlucose = formatBloodGlucose(aveBloodGlucose)
            minBloodGlucose = formatBloodGlucose(minBloodGlucose)
            maxBloodGlucose = formatBloodGlucose(maxBloodGlucose)

            setSummaryText(
                "${maxBloodGlucose} $unit",
                "${minBloodGlucose} $unit",
                "${aveBloodGlucose}  $unit"
            )
        } else {
            // Placeholder text shown for a month with no data.
            setSummaryText(
                "00.0 $unit",
                "00.0 $unit",
                "00.0 $unit"
            )
        }
    }


    /**
     * Because the subscription is sticky, registering in onStart immediately delivers the last
     * posted event, so the fragment resyncs to that date whenever it becomes visible.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        when (event.key) {
            "TodayDate" -> {
                // Stores the posted Date object itself. updateMonthData later replaces monthDate
                // with a new Date instead of changing it.
                monthDate = event.value as Date
                mBind.monthPicker.setMonthTime(monthDate)
                loadMonthData(monthDate)
                setupChart()
                ColorUtils.refresh(OSportApplication.getContext())
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister call in onStop, so events are handled only while the fragment
        // is started.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {
    }

    companion object {


    }

}
