/*
 * Shows one month's calories as one bar per record's day of month, with the month's total, the
 * average per record and the calorie goal. It loads the current month in lazyLoadData, and later
 * months from the month picker or a sticky "TodayDate" EventBus event. Each path stores
 * selectedDate, calls loadStepData to refill barEntries and totalCalories, and then calls
 * setupChart, which styles the chart and ends in setData to draw the bars and fill the text views.
 * loadStepData must come first, because setData only reads those shared fields. Events are
 * received only between onStart and onStop.
 */
package com.dradanor.orunningplus.function.details.caloriesDeatails.month

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentCaloriesDeatailMonthBinding
import com.dradanor.orunningplus.manager.AppPreferences
import com.dradanor.orunningplus.manager.SleepDataRecorder
import com.dradanor.orunningplus.utils.ColorUtils
import event.EventMessage
import extensions.withDecimalFormat
import org.greenrobot.eventbus.Subscribe
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import java.util.Calendar
import java.util.Date
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class CaloriesDetailMonthFragment : BaseFragment<FragmentCaloriesDeatailMonthBinding>(), OnChartValueSelectedListener {

    /**
     * The month's summed calories, reset and recomputed on each loadStepData.
     */
    private var totalCalories = 0f
    /**
     * One entry per record of the month's list; setData also divides by its size for the average.
     */
    private val barEntries = ArrayList<BarEntry>()
    /**
     * Captured when the fragment is created and shown as the target; the y-axis rereads the
     * preference in setupChart.
     */
    private val calorieGoal =
        AppPreferences.get().calorieGoal
    private var selectedDate = Date()

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_calories_deatail_month
    }

    override fun initInjector() {

    }

    override fun initView() {
        // A picked month is pushed back to the picker, then data is reloaded before redrawing.
        mBind!!.picker.setListener {
       month->
           selectedDate = month
            mBind!!.picker.setMonthTime(selectedDate)
            loadStepData(selectedDate)
            setupChart()

        }
        // Theme colours apply only when a global text colour is set: values take the main colour,
        // titles the gray one.
        if (getglobalTextColor1() != "") {
            mBind!!.tvCaloriesTime.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvTitle.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvAvgCalories.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvCaloriesUnit.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvUnit.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvAvgTitle.setTextColor(ColorUtils.getColor(getgrayTextColor1()))
            mBind!!.tvTargetTitle.setTextColor(ColorUtils.getColor(getgrayTextColor1()))
            // Two background colours make a left-to-right gradient; any other count uses the first
            // colour alone.
            if (backGroundColorLists?.size == 2) {

                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.getColor(backGroundColorLists?.get(0)), // Start color
                        ColorUtils.getColor(backGroundColorLists?.get(1))  // End color
                    )
                )
                mBind!!.viewLineCalories.background = gradientDrawable
            } else {
                mBind!!.viewLineCalories.setBackgroundColor(ColorUtils.getColor(backGroundColorLists?.get(0)))
            }
        }
    }

    override fun lazyLoadData() {

        // The first display uses selectedDate, which is the current date unless a picker change or
        // an event has already replaced it.
        loadStepData(selectedDate)
        setupChart()
    }

    override fun viewResume() {
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(eventMessage: EventMessage) {
        // Only TodayDate events are handled; the payload must be a Date or the cast throws
        // ClassCastException.
        if (eventMessage.event == "TodayDate") {
            selectedDate = eventMessage.`object` as Date
            mBind!!.picker.setMonthTime(selectedDate)
            loadStepData(selectedDate)
            setupChart()
        }
    }

    private fun loadStepData(date: Date) {
        totalCalories = 0f
        // Summed in a Double, then narrowed once to the Float total.
        var totalCal = 0.0
        barEntries.clear()
        val list = SleepDataRecorder.getMonthStepList(date)
        list.forEach {
            totalCal += it.calorie

        }
        totalCalories = totalCal.toFloat()
        val calendar = Calendar.getInstance()

        for (i in list) {
            // Record time is in seconds, so it is multiplied by 1000 for the Calendar.
            calendar.timeInMillis = i.time * 1000L
            // DAY_OF_MONTH runs from 1 to 31 in the default time zone, so a record on the 15th
            // becomes a bar at x = 15.
            val xValue = calendar.get(Calendar.DAY_OF_MONTH)
            barEntries.add(BarEntry(xValue.toFloat(), i.calorie))
        }

    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any sticky TodayDate event immediately.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        // Date events stop arriving until the next onStart.
        unRegisterEventBus(this)
    }


    /**
     * Reapplies all axis, grid, legend and colour settings on every call, then draws through
     * setData.
     */
    private fun setupChart() {

        val chart = mBind!!.bcCaloriesMonthDetail
        chart.setOnChartValueSelectedListener(this)
        chart.setDrawBarShadow(false)
        chart.setScaleXEnabled(false)
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false

        val xAxis = SharedHelpers.setUpBarChart(chart, 24, false, false, "barChart.xAxis")
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        // Days sit on integer x values from 1 up to this maximum of 31.
        xAxis.axisMaximum = 31f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = xAxis.valueFormatter
        if (getglobalTextColor1() !=""){
            xAxis.textColor = if (getglobalTextColor1()!= "" && !TextUtils.isEmpty(getglobalTextColor1())) Color.parseColor(getglobalTextColor1()) else Color.WHITE
            xAxis.axisLineColor = if (getglobalTextColor1()!= ""&&!TextUtils.isEmpty(getglobalTextColor1())) Color.parseColor(
                getglobalTextColor1()) else Color.WHITE

        }

        val yAxisLeft = chart.axisLeft
        yAxisLeft.setLabelCount(10, false)
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxisLeft.spaceTop = 10f

        yAxisLeft.axisMinimum = 0f
        // The y-axis is fixed at twice the current goal, so a 500 goal gives a 0–1000 scale.
        yAxisLeft.axisMaximum = (AppPreferences.get().calorieGoal * 2).toFloat()
        yAxisLeft.enableGridDashedLine(5f, 5f, 0f)


        if (getglobalTextColor1() != "") {
            yAxisLeft.textColor = ColorUtils.getColor(getglobalTextColor1())
            // Grid and axis lines take the theme colour, while labels take the text colour.
            yAxisLeft.gridColor = ColorUtils.getColor(themeColor?.color)
            yAxisLeft.axisLineColor = ColorUtils.getColor(themeColor?.color)
        }


        val yAxisRight = chart.axisRight
        yAxisRight.isEnabled = false

        val legend = chart.legend
        legend.isEnabled = false

        setData(chart)
    }

    /**
     * Puts barEntries into the chart and writes the total, the average and the goal, using what
     * loadStepData last stored.
     */
    private fun setData(chart: BarChart) {
        val startColor = ContextCompat.getColor(OSportApplication.getContext(), ColorIds.red_heart_color)

        // An existing data set only gets new values plus change notifications, so its colour and
        // bar width stay as first set.
        if (chart.data != null && (chart.data as BarData).dataSetCount > 0) {
            val set = (chart.data as BarData).getDataSetByIndex(0) as BarDataSet
            set.setValues(barEntries)
            (chart.data as BarData).notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            // On the first call a single red data set is built, with bars half a unit wide.
            val set = BarDataSet(barEntries)
            set.setColor(startColor)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set)
            val data = SharedHelpers.barData(dataSets)
            data.barWidth = 0.5f
            chart.data = data
        }
        // Value labels are turned off for every data set.
        for (dataSets in (chart.data as BarData).dataSets) {
            (dataSets as BarDataSet).setDrawValues(false)
        }
        chart.setFitBars(true)
        chart.invalidate()
        // The total is formatted with the pattern "0.00".
        mBind!!.tvCaloriesTime.setText("${totalCalories.withDecimalFormat("0.00")}")

        // The average is per record: 300, 450 and 150 give 900 / 3 = 300. An empty month gives 0f
        // / 0, which is NaN and shows as 0 after toInt.
        val avgCalories = totalCalories / barEntries.size
        mBind!!.tvAvgCalories.text =
            "${avgCalories.toInt()} ${OSportApplication.getContext().resources.getString(StringIds.caloriesunit)}"
        mBind!!.tvTarget.text = "$calorieGoal"

    }


}
