/*
 * Shows one week of distance records as a bar chart, with the week's total, a per-record average
 * and the goal. loadWeekData picks a week start from the time_format_week preference and builds
 * the x-axis labels from it. It also sums the week's records and places each one on the x axis. It
 * fills weekLabels, barEntries and totalDistance, which setupChart then reads, so it must run
 * first. Both lazyLoadData and the sticky TodayDate event run that pair, and events only arrive
 * between onStart and onStop.
 */
package com.dradanor.orunningplus.function.details.distanceDeatails.week

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import axisformat.WeekLabelFormatter
import com.bumptech.glide.DateAndOsHelpers
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDistanceDeatailWeekBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.DateUtils
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import weekpicker.WeekPickListener
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

class DistanceDetailWeekFragment: BaseFragment<FragmentDistanceDeatailWeekBinding>(), OnChartValueSelectedListener {

    /**
     * Cleared and refilled by loadWeekData and handed by reference to the chart's data set.
     */
    val barEntries = ArrayList<BarEntry>()
    var totalDistance = 0f

    /**
     * Holds the sum of the week's record distances; it stays 0 when there are none.
     */
    val goalDistance: Float

    init {
        Logger.getInstance()
        // The goal is read once here, while the Y axis rereads it on every setupChart call, so
        // after a goal change the goal text and the axis can differ.
        goalDistance = DeviceManager.getInstance().distanceGoal
    }

    /**
     * Holds the construction time until a TodayDate event replaces it.
     */
    var currentDate: Date = Date()

    /**
     * Holds seven day labels for x = 0 to 6 and an eighth for x = 7, the X axis maximum.
     * setupChart passes this array to WeekLabelFormatter.
     */
    val weekLabels = arrayOfNulls<String>(8)

    override fun getLayoutId() = LayoutIds.fragment_distance_deatail_week

    override fun initInjector() {}

    override fun initView() {
        mBind.weekSelect.setListener(WeekPickListener(this))
        // Theming applies only when a global text color is set; otherwise the layout colors stay.
        if (getglobalTextColor1() != "") {
            mBind.totalDistance.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.distanceText.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.avgDistanceText.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.distanceGoalText.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.distanceUnit.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.avgUnit.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.goalDistanceTv.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            val backList = getBackGroundColorLists()
            // Exactly two colors give a left-to-right gradient. Any other count uses the first
            // color as a solid fill.
            if (backList != null && backList.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.backgroundView.setBackground(gradientDrawable)
            } else {
                mBind.backgroundView.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
    }

    override fun lazyLoadData() {
        loadWeekData(currentDate)
        setupChart()
    }

    override fun viewResume() {}

    override fun onValueSelected(e: Entry, h: Highlight?) {}

    override fun onNothingSelected() {}

    /**
     * Sticky, so registering in onStart delivers the last posted TodayDate at once. POSTING runs
     * on the poster's thread and this touches views, so post it from the main thread. The week's
     * data and chart are reloaded here.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(messageEvent: EventMessage) {
        // Other tags are ignored. A payload that is not a Date throws at the cast.
        if (messageEvent.tag == "TodayDate") {
            currentDate = messageEvent.data as Date
            mBind.weekSelect.setWeekTime(currentDate)
            loadWeekData(currentDate)
            setupChart()
            ColorUtils.update(AppContext.getContext())
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events only touch the views while the fragment
        // is started.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    /**
     * 加载周数据
     */
    @SuppressLint("SetTextI18n")
    fun loadWeekData(currentDate: Date) {

        // 清空旧数据
        totalDistance = 0f
        barEntries.clear()

        // 设置周标签（以当前选中日期所在周为准）
        DateUtils.getSundayWeekStart(this.currentDate)
        // A value of 0 starts the week on Saturday, 1 on Sunday, and any other value, including
        // the default 2, on Monday. The labels use the currentDate field while the query below
        // uses the parameter; both callers pass the field, so they agree.
        var weekStart = when (SpUtils.getInt("time_format_week", 2)) {
            0 -> {
                DateUtils.getSaturdayWeekStart(this.currentDate)
            }
            1 -> {
                DateUtils.getSundayWeekStart(this.currentDate)
            }
            else -> {
                DateUtils.getMondayWeekStart(this.currentDate)
            }
        }

        // Steps forward one day per label, so label i is the week start plus i days, written as
        // month, a slash, then day.
        for (i in 0..6) {
            weekLabels[i] = SharedHelpers.join(DateUtils.getMonth(weekStart), "/", DateUtils.getDay(weekStart))
            weekStart = DateUtils.nextDay(weekStart)
        }
        // The slot at x = 7 gets a blank label, so nothing shows under the axis end.
        weekLabels[7] = ""
        // 获取本周数据
        val weekData = BPRepository.queryWeek(currentDate)
        // Summed as Double and narrowed once. For example, records of 2.5 and 4.5 give a total of
        // 7.0.
        var sum = 0.0
        weekData.forEachIndexed { _, it ->
            sum += it.distance.toDouble()
        }
        totalDistance = sum.toFloat()

        // 更新统计信息
        if (weekData.isNotEmpty()) {
            val unit = arrayOf(
                AppContext.getContext().resources.getString(StringIds.kmdistanceunit), //km
                AppContext.getContext().resources.getString(StringIds.imdistanceunit)  //mi
            )

            // CURR_UNIT is used directly as the index into unit: 0 is km and 1 is mi.
            var currentUnit = SpUtils.getInt("CURR_UNIT", 0)
            // 英制时公里转英里
            val average = CommonHelpers.floatToString(
                Logger.formatNumber((if (currentUnit == 1) totalDistance * 0.6213712f else totalDistance) / weekData.size, "0.0")
            )
            mBind.avgDistanceText.text = average + " " + unit[currentUnit]
        } else {
            // With no records the average shows a bare 0 with no unit.
            mBind.avgDistanceText.text = "0"
        }

        weekData.forEach {

            Logger.log("输出" +
                    "totalDistance=${totalDistance}" +
                    "+${weekData.size}")


            // Record time is in seconds, so it is scaled to milliseconds for Date.
            val date = Date(it.time * 1000L)
            DateUtils.getDayOfWeek(date)
            // The x position must use the same week start as the labels, so each bar sits under
            // its date.
            val xValue:Int = when(SpUtils.getInt("time_format_week", 2)){
                0 -> {
                    // 以周六为一周的第一天
                    val calendar1 = Calendar.getInstance()
                    calendar1.time = date
                    calendar1.setFirstDayOfWeek(Calendar.SATURDAY)
                    // DAY_OF_WEEK keeps its fixed values, Sunday 1 to Saturday 7. Modulo 7
                    // therefore gives Saturday 0, Sunday 1 and so on up to Friday 6, which matches
                    // the label order for a Saturday start.
                    calendar1.get(Calendar.DAY_OF_WEEK) % 7
                }
                1 -> {
                    DateUtils.getDayOfWeek(date)
                }
                else ->{
                    DateAndOsHelpers.dayOfWeekFromMonday(date)
                }
            }
            // Each record adds its own entry with its raw distance. Two records on the same day
            // give two entries at one x.
            barEntries.add(BarEntry(xValue.toFloat(), it.distance))
        }

    }

    /**
     * 初始化图表
     */
    @SuppressLint("SetTextI18n")
    fun setupChart() {

        val mChart = mBind.bcDistanceWeekDetail
        mChart.setOnChartValueSelectedListener(this)

        // 初始化图表
        mChart.apply {
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            // Horizontal zoom is off, so the fixed range from -0.5 to 7 stays in view.
            setScaleXEnabled(false)
            description.isEnabled = false

            // X轴设置
            SharedHelpers.setUpBarChart(this, 24, false, false, "barChart.xAxis").apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                labelCount = 8
                axisMaximum = 7.0f
                // The -0.5 margin leaves room for the 0.5-wide bar at x = 0.
                axisMinimum = -0.5f
                // The formatter receives the labels built in loadWeekData, which is why that
                // method must run first.
                valueFormatter = WeekLabelFormatter(weekLabels, 3)
                if (getglobalTextColor1() != "") {
                    textColor = getglobalTextColor1().run {
                        if (this != "" && !TextUtils.isEmpty(this))
                            Color.parseColor(this)
                        else
                            Color.WHITE
                    }
                    axisLineColor = getglobalTextColor1().run {
                        if (this != "" && !TextUtils.isEmpty(this))
                            Color.parseColor(this)
                        else
                            Color.WHITE
                    }
                }
            }

            Logger.getInstance()
            DeviceManager.getInstance()

            // 左Y轴设置
            axisLeft.apply {
                setLabelCount(10, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10f
                axisMinimum = 0f
                Logger.getInstance()
                // The scale is fixed at twice the current goal in raw units; for example, a goal
                // of 10 gives a 0–20 axis.
                axisMaximum = DeviceManager.getInstance().distanceGoal * 2
                enableGridDashedLine(5f, 5f, 0f)
                if (getglobalTextColor1() != "") {
                    textColor = ColorUtils.parseColor(getglobalTextColor1())
                    gridColor = ColorUtils.parseColor(getThemeColor()?.color)
                    axisLineColor = ColorUtils.parseColor(getThemeColor()?.color)
                }
            }

            // 右Y轴设置
            axisRight.isEnabled = false

            legend.isEnabled = false
        }

        val mBarChart = mBind.bcDistanceWeekDetail
        val barColor = ContextCompat.getColor(
            AppContext.getContext(),
            ColorIds.green_heart_color
        )
        // On later calls the existing data set is pointed at the refilled barEntries, and both
        // notify calls recompute bounds. The first call builds the data set and its bar width.
        if (mBarChart.data != null && mBarChart.data!!.dataSetCount > 0) {
            val set1 = mBarChart.data!!.getDataSetByIndex(0)
            (set1 as BarDataSet).setValues(barEntries)
            mBarChart.data!!.notifyDataChanged()
            mBarChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries)
            set1.setColor(barColor)
            val dataSets = ArrayList<BarDataSet>()
            dataSets.add(set1)
            val data2 = SharedHelpers.barData(dataSets)
            data2.barWidth = 0.5f
            mBarChart.setData(data2)
        }
        // Value labels are hidden for every data set on both paths.
        val barDataSets = mBarChart.data!!.dataSets
        barDataSets.forEach {
            (it as BarDataSet).setDrawValues(false)
        }
        mBarChart.setFitBars(true)
        mBarChart.invalidate()

        val unit = arrayOf(
            AppContext.getContext().resources.getString(StringIds.kmdistanceunit), //km
            AppContext.getContext().resources.getString(StringIds.imdistanceunit)  //mi
        )
        var currentUnit = SpUtils.getInt("CURR_UNIT", 0)
        var distance = totalDistance
        var goalDistances = goalDistance
        // Total and goal are converted together so both labels share the unit. For example, 15 km
        // shows as about 9.32 mi.
        if (currentUnit == 1) {
            // 公里转英里
            distance *= 0.6213712f
            goalDistances *= 0.6213712f
        }
        // The goal is shown with one decimal and the total with two.
        mBind.goalDistance.text = "" + Logger.formatNumber(goalDistances, "0.0")
        mBind.distanceUnit.text = unit[currentUnit]
        mBind.avgUnit.text = unit[currentUnit]
        mBind.totalDistance.text = "" + Logger.formatNumber(distance, "0.00")
    }
}
