/*
 * Shows one day's steps as an hourly bar chart, plus the day's total and its percentage of the
 * step goal. A sticky "TodayDate" event, delivered while the fragment is between onStart and
 * onStop, sets selectedDate. It then runs loadStepsForDate, which fills barEntries and stepCount,
 * and refreshChart, which draws from those fields, so the load must come first. Theme colours from
 * the base fragment tint the texts, the axes and the header background. The total comes from a
 * summary record or from summing the hourly records, depending on whether the date is today.
 */
package com.dradanor.orunningplus.function.details.stepDeatails.day

import com.dradanor.orunningplus.utils.DateUtils
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentStepDeatailDayBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.StepRepository
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import event.EventMessage
import listeners.DayTimeListener
import com.dradanor.orunningplus.utils.Logger as LogHelper
import com.dradanor.orunningplus.utils.Logger
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dradanor.orunningplus.utils.Logger as AppLogger
import java.util.Date
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarData

//运动精细化管理  --日数据
class StepDetailDayFragment : BaseFragment<FragmentStepDeatailDayBinding>(), OnChartValueSelectedListener {
    /**
     * The day's total, written only by loadStepsForDate and shown by refreshChart.
     */
    var stepCount: Int = 0

    /**
     * Fixed at construction; compared with "DEVICE_MRD" to choose which step list feeds the bars.
     */
    val dataSource: String = CommonHelpers.getLogTag()
    /**
     * One entry per loaded record, with x as the hour of day and y as steps. The list is reused
     * across dates, cleared on each load, and handed directly to the chart's data set.
     */
    val barEntries: ArrayList<BarEntry> = ArrayList<BarEntry>()

    init {
        Logger.getInstance()
    }

    /**
     * Read once at construction and used only as the divisor for the percentage text; the y axis
     * uses the user's step target instead.
     */
    val stepGoal: Int = DeviceManager.getInstance().getStepGoal()
    var selectedDate = Date()

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_step_deatail_day
    }

    override fun initInjector() {
    }

    override fun initView() {
        mBind.daySwitchView.setListener(DayTimeListener(this))
        // Theming applies only when a global text colour exists. The header gets a gradient only
        // when exactly two background colours are given; otherwise it uses the first colour alone.
        if (getglobalTextColor1() != "") {
            mBind.tvStepsTitle.setTextColor(ColorUtils.toColor(getglobalTextColor1()))
            mBind.tvStepCount.setTextColor(ColorUtils.toColor(getglobalTextColor1()))
            mBind.tvStepPercent.setTextColor(ColorUtils.toColor(getglobalTextColor1()))
            mBind.tvPercentTitle.setTextColor(ColorUtils.toColor(getglobalTextColor1()))
            mBind.tvGoalLabel.setTextColor(ColorUtils.toColor(getgrayTextColor1()))
            mBind.tvPercentLabel.setTextColor(ColorUtils.toColor(getgrayTextColor1()))
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ColorUtils.toColor(getBackGroundColorLists()?.get(0)), ColorUtils.toColor(getBackGroundColorLists()?.get(1))))
                mBind.headerLayout.background = drawable
            } else {
                mBind.headerLayout.setBackgroundColor(ColorUtils.toColor(getBackGroundColorLists()?.get(0)))
            }
        }
    }

    fun refreshChart() {
        val barChart = mBind.bcStepDetail
        barChart.setOnChartValueSelectedListener(this) //添加监听
        barChart.setDrawBarShadow(false)
        barChart.setScaleXEnabled(false)
        barChart.setDrawValueAboveBar(true)
        barChart.description.isEnabled = false
        // The axis covers hours 0 to 23. A minimum of -0.5 and a maximum of 25 leave room so the
        // bars at hour 0 and hour 23 are not cut at the edges, and granularity 1 keeps labels on
        // whole hours.
        val xAxis = SharedHelpers.setUpBarChart(barChart, 24, false, false, "barChart.xAxis")
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        xAxis.axisMaximum = 25.0f
        xAxis.axisMinimum = -0.5f
        xAxis.valueFormatter = xAxis.valueFormatter
        if (getglobalTextColor1() != "") {
            val textColor = getglobalTextColor1()
            xAxis.textColor = if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else Color.WHITE
            val lineColor = getglobalTextColor1()
            xAxis.axisLineColor = if (lineColor != "" && !TextUtils.isEmpty(lineColor)) Color.parseColor(lineColor) else Color.WHITE
        }
        val userInfo = AppLogger.getUserInfo()
        val yAxis = barChart.axisLeft
        yAxis.setLabelCount(10, false)
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxis.spaceTop = 10.0f
        yAxis.axisMinimum = 0.0f
        // Twice the user's step target; for example a target of 8000 makes the top 16000.
        yAxis.axisMaximum = userInfo.getStepTarget().toFloat() * 2
        yAxis.enableGridDashedLine(5.0f, 5.0f, 0f)

        if (getglobalTextColor1() != "") {
            yAxis.textColor = ColorUtils.toColor(getglobalTextColor1())
            yAxis.gridColor = ColorUtils.toColor(getThemeColor()?.getSubTextColor())
            yAxis.axisLineColor = ColorUtils.toColor(getThemeColor()?.getSubTextColor())
        }
        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false
        // The first refresh builds a single yellow data set around barEntries. Later refreshes
        // replace that set's values and notify both the data and the chart so that the chart
        // recomputes its bounds.
        if (barChart.data == null || (barChart.data as BarData).dataSetCount <= 0) {
            val dataSets: ArrayList<BarDataSet> = ArrayList<BarDataSet>()
            val targetSet: BarDataSet = BarDataSet(barEntries, "")
            val cf = ContextCompat.getColor(AppContext.getContext(), ColorIds.yellow_progress_color)
            targetSet.setColor(cf)
            dataSets.add(targetSet)
            val data = SharedHelpers.barData(dataSets)
            data.barWidth=0.5f
            barChart.data = data
        } else {
            ((barChart.data as BarData).getDataSetByIndex(0) as BarDataSet).setValues(barEntries)
            (barChart.data as BarData).notifyDataChanged()
            barChart.notifyDataSetChanged()
        }
        // Values are hidden again on every refresh, including after a data set is reused.
        for (h in (barChart.data as BarData).dataSets) {
            (h as BarDataSet).setDrawValues(false)
        }
        barChart.setFitBars(true)
        barChart.invalidate()

        mBind.tvStepCount.text = stepCount.toString()
        // Truncated to a whole number; for example 6500 steps with a goal of 10000 shows "65 %".
        mBind.tvStepPercent.text = "${(stepCount.toFloat() / stepGoal * 100).toInt()} %"
        mBind.tvStepGoal.text = stepGoal.toString()

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }


    override fun viewResume() {
    }

    override fun lazyLoadData() {
    }

    override fun onNothingSelected() {
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so events are received only while the fragment is
        // started. Because the subscriber is sticky, the last posted TodayDate arrives as soon as
        // registration happens.
        this.registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        this.unRegisterEventBus(this)
    }

    /**
     * POSTING runs on the poster's thread, and the handler updates views, so the event has to be
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate") {
            // The payload of a "TodayDate" event must be a Date for this cast to succeed.
            selectedDate = event.data as Date
            mBind.daySwitchView.setDayTime(selectedDate)
            LogHelper.log("onGetEvent ", selectedDate)
            loadStepsForDate(selectedDate)
            refreshChart()
        }
    }

    fun loadStepsForDate(date: Date) {
        // With "DEVICE_MRD" the bars come from the false list, the same one used below as the
        // summary; every other source uses the true list, whose steps are summed below.
        val steps = when (dataSource) {
            "DEVICE_MRD" -> StepRepository.getStepList(date, false)
            else -> StepRepository.getStepList(date, true)
        }
        stepCount = 0
        barEntries.clear()
        for (step in steps) {
            Logger.debug(" step date $step ")

            // The record time is in seconds, so it is scaled by 1000 to milliseconds before the
            // hour is taken. Two records in the same hour produce two entries at the same x.
            barEntries.add(BarEntry(DateUtils.getHour(Date(step.getTime() * 1000)).toFloat(), step.getSteps().toFloat()))

        }
        // For today, the total is taken directly from the first summary record, without summing
        // hourly records.
        val compareWithToday = DateHelper.compareWithToday(date) == 0
        val newStep = StepModel()
        var source = newStep
        // 计算总步数数据
        val sumList = StepRepository.getStepList(date, false)
        if (compareWithToday) {
            if (sumList.isNotEmpty()) {
                source = sumList.first()
            }
        } else {
            // For other days, the hourly steps from the true list are added up so they can be
            // checked against the summary.
            var hourSteps = 0
            for (step in StepRepository.getStepList(date, true)) {
                hourSteps += step.getSteps()
            }

            if (sumList.isNotEmpty()) {
                val sumSteps = sumList.first()
                if (sumSteps.getSteps() == hourSteps) {
                    source = sumSteps
                } else {
                    // 计算总步数数据的热量、距离
                    val calorieRatio = sumSteps.getCalories() * 1.0 / sumSteps.getSteps()
                    val distanceRatio = sumSteps.getDistance() * 1.0 / sumSteps.getSteps()
                    newStep.setSteps(hourSteps)
                    newStep.setCalories((calorieRatio * hourSteps).toFloat())
                    newStep.setDistance((distanceRatio * hourSteps).toFloat())
                }
            } else {
                // With no summary record, calories are estimated from the steps, and distance is
                // then estimated from those calories.
                newStep.setSteps(hourSteps)
                val calories = ColorUtils.stepsToCalories(hourSteps)
                val distance = ColorUtils.caloriesToDistance(calories)
                newStep.setSteps(hourSteps)
                newStep.setCalories(calories)
                newStep.setDistance(distance)
            }
        }
        // For any day other than today this always equals hourSteps: either the summary matched
        // that sum, or newStep was set to it.
        stepCount = source.getSteps()
    }
}
