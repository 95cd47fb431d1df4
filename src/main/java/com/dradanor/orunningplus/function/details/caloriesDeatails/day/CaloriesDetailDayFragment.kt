/*
 * Shows one day's calories as hourly bars, with the day's total, its share of the calorie goal and
 * the goal itself. A day comes either from the date picker or from a sticky "TodayDate" EventBus
 * event. Each path stores it in selectedDate, calls loadStepData to refill the shared barEntries
 * and totalCalories, and then calls setupChart, which styles the chart and ends in setData to draw
 * those fields and fill the text views. loadStepData must run first, because setData only reads
 * what it left behind. The fragment is subscribed only between onStart and onStop, and on each
 * registration it receives the most recent sticky event.
 */
package com.dradanor.orunningplus.function.details.caloriesDeatails.day

import com.dradanor.orunningplus.utils.DateUtils
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentCaloriesDeatailDayBinding
import com.dradanor.orunningplus.manager.AppPreferences
import com.dradanor.orunningplus.manager.SleepDataRecorder
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.Logger as LogTag
import event.EventMessage
import extensions.withDecimalFormat
import org.greenrobot.eventbus.Subscribe
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class CaloriesDetailDayFragment : BaseFragment<FragmentCaloriesDeatailDayBinding>(), OnChartValueSelectedListener {
    /**
     * The day's total, shown in tvCaloriesTime and used for the goal percentage; each loadStepData
     * resets and recomputes it.
     */
    private var totalCalories = 0f
    /**
     * Compared with "DEVICE_MRD" to choose the flag passed to the first getDayStepList call in
     * loadStepData.
     */
    private val deviceType = CommonHelpers.getLogTag()
    /**
     * Hourly bars that loadStepData clears and refills; setData hands this same list to the
     * chart's data set.
     */
    private val barEntries = ArrayList<BarEntry>()
    /**
     * Read once when the fragment is created, so the percentage and target text keep this value,
     * while setupChart rereads the preference for the y-axis maximum.
     */
    private val calorieGoal =  AppPreferences.get().calorieGoal
    private var selectedDate = Date()

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_calories_deatail_day
    }

    override fun initInjector() {

    }

    override fun initView() {
        // Each picked date reloads the data and then redraws, in that order, because setData reads
        // the fields loadStepData fills.
        mBind!!.picker.setListener {date->
            selectedDate = date
            loadStepData(selectedDate)
            setupChart()

        }
        // Theme colours apply only when a global text colour is set: values and units take the
        // main colour, labels the gray one.
        if (getglobalTextColor1() != "") {
            mBind!!.tvCaloriesTime.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvAvgCalories.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvUnit.setTextColor(ColorUtils.getColor(getglobalTextColor1()))
            mBind!!.tvTargetTxt.setTextColor(ColorUtils.getColor(getgrayTextColor1()))
            mBind!!.tvUnits.setTextColor(ColorUtils.getColor(getgrayTextColor1()))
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

    /**
     * Nothing loads here, so the chart stays empty until a picker change or a TodayDate event
     * supplies a day.
     */
    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }

    /**
     * Bar taps reach this listener but change nothing.
     */
    override fun onValueSelected(entry: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(eventMessage: EventMessage) {
        // Only TodayDate events are handled; the payload is cast to Date, so any other type throws
        // ClassCastException. The picker is moved to the same day so it matches the chart.
        if (eventMessage.event == "TodayDate") {
            selectedDate = eventMessage.`object` as Date
            mBind!!.picker.setDayTime(selectedDate)
            LogTag.printLog("onGetEvent ",selectedDate)
            loadStepData(selectedDate)
            setupChart()
        }
    }

    /**
     * Fills barEntries with one entry per record and sets totalCalories by one of four rules,
     * depending on whether the date is today and on how the last record compares with the summed
     * steps.
     */
    private fun loadStepData(date: Date) {
        barEntries.clear()
        totalCalories = 0f
        val activity: List<StepModel> = if (deviceType == "DEVICE_MRD") {
            SleepDataRecorder.getDayStepList(date, false)

        } else {
            SleepDataRecorder.getDayStepList(date, true)
        }

        // One bar of calories per hour
        for (i in activity) {
            // Record time is in seconds, hence the times 1000 for Date. Each record becomes a bar
            // at the x that DateUtils.getHour gives for it, so two records in the same hour share
            // one x.
            val xValue= DateUtils.getHour(Date(i.time * 1000L))
            barEntries.add(BarEntry(xValue.toFloat(), i.calorie))

        }

        // Today: the latest record holds the day's total; other days: scale the last record to the summed steps
        val isToday = DateHelper.isToday(date)
        // This list is always fetched with false, whatever deviceType is, and its last record
        // drives the total below.
        val lastData = SleepDataRecorder.getDayStepList(date, false)

        if (isToday) {


            // For today, the last record's calorie value is taken as the total; an empty list
            // falls back to a new StepModel's calorie.
            val latestModel = if (lastData.isNotEmpty()) lastData.last() else StepModel()
            totalCalories = latestModel.calorie

        } else {
            var totalSteps = 0
            // For past days, steps are summed over the list fetched with true, then compared with
            // the last record of lastData.
            val list= SleepDataRecorder.getDayStepList(date, true)
            for (i in list) {
                totalSteps += i.steps
            }

            if (lastData.isNotEmpty()) {

                val model = lastData[lastData.size - 1]
                // If the last record already covers exactly the summed steps, its calories are
                // used unchanged.
                if (model.steps == totalSteps) {
                    totalCalories = model.calorie
                } else if (model.steps == 0) {
                    // A last record without steps gives no per-step rate, so the total is
                    // estimated from steps through distance.
                    totalCalories = ColorUtils.distanceToCalories(ColorUtils.stepsToDistance(totalSteps))
                } else {
                    // Scales the last record's per-step rate to the summed steps. For example,
                    // 2000 steps with 100 kcal gives 0.05 per step, and 5000 summed steps give 250
                    // kcal.
                    val distanceRatio = model.distance * 1.0 / model.steps
                    val calorieRatio = model.calorie * 1.0 / model.steps
                    val lastModel = StepModel()
                    lastModel.steps = totalSteps
                    val distance = (totalSteps * distanceRatio).toFloat()
                    lastModel.distance = distance
                    val calories = (totalSteps * calorieRatio).toFloat()
                    lastModel.calorie = calories
                    totalCalories = lastModel.calorie
                }
            } else {
                // With no records in lastData, the total is estimated from the summed steps
                // through distance.
                val lastModel = StepModel()
                lastModel.steps = totalSteps
                val distance = ColorUtils.stepsToDistance(totalSteps)
                val calories = ColorUtils.distanceToCalories(distance)
                lastModel.steps = totalSteps
                lastModel.distance = distance

                lastModel.calorie = calories

                totalCalories = lastModel.calorie
            }
        }


    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any sticky TodayDate event at once, so the chart is drawn as
        // the fragment starts.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        // After this, date events are no longer received until the next onStart.
        unRegisterEventBus(this)
    }

    /**
     * Applies axis, grid, legend and colour settings on every call, then draws through setData.
     */
    private fun setupChart() {


        val chart = mBind!!.bcCaloriesDetail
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
        // A range of −0.5 to 25 with granularity 1 keeps each hour on an integer x, with half a
        // slot of margin before hour 0.
        xAxis.axisMaximum = 25f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = xAxis.valueFormatter
        if (getglobalTextColor1() !=""){
            // Color.parseColor throws IllegalArgumentException if the global colour string cannot
            // be parsed.
            xAxis.textColor = if (getglobalTextColor1()!= "" && !TextUtils.isEmpty(getglobalTextColor1())) Color.parseColor(getglobalTextColor1()) else Color.WHITE
            xAxis.axisLineColor = if (getglobalTextColor1()!= ""&&!TextUtils.isEmpty(getglobalTextColor1())) Color.parseColor(getglobalTextColor1()) else Color.WHITE

        }


        val yAxisLeft = chart.axisLeft
        yAxisLeft.setLabelCount(10, false)
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxisLeft.spaceTop = 10f

        yAxisLeft.axisMinimum = 0f
        // The y-axis is fixed at twice the current goal: a goal of 500 gives a 0–1000 scale.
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
     * Puts barEntries into the chart and writes the total, percentage and goal text, using
     * whatever loadStepData last stored.
     */
    private fun setData(chart: BarChart) {
        val startColor = ContextCompat.getColor(OSportApplication.getContext(), ColorIds.red_heart_color)


        // When the chart already holds a data set, only its values are swapped and both data and
        // chart are notified, so the colour and bar width set on the first call stay.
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
        // Value labels are turned off for every data set, so bars show no numbers.
        for (dataSets in (chart.data as BarData).dataSets) {
            (dataSets as BarDataSet).setDrawValues(false)
        }
        chart.setFitBars(true)
        chart.invalidate()
        // The total is formatted with the pattern "0.00".
        mBind!!.tvCaloriesTime.setText("${totalCalories.withDecimalFormat("0.00")}")

        // Float division: 250 of a 500 goal gives 0.5, shown as "50 %". toInt truncates, so 0.999
        // shows 99. A zero goal yields Infinity or NaN, which show as Int.MAX_VALUE or 0.
        val percentage = totalCalories/calorieGoal
        mBind!!.tvAvgCalories.text ="${(percentage * 100).toInt()} %"
        mBind!!.tvTarget.text = "$calorieGoal"
    }

}
