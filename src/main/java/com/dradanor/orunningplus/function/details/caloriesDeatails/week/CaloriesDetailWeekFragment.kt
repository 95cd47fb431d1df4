/*
 * Shows one week of calories as a bar chart, with the week's total, an average per record and the
 * calorie goal. A date arrives from the week picker or from a sticky "TodayDate" EventBus message.
 * loadWeekData then rebuilds the shared barEntries, weekLabels and totalCalories, and updateChart
 * must run after it to push that state into the chart and the text views. The event subscription
 * exists only between onStart and onStop, and the theme colors are applied in initView and, for
 * the axes, on every chart update.
 */
package com.dradanor.orunningplus.function.details.caloriesDeatails.week

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import axis.LabelAxisFormatter
import com.bumptech.glide.DateAndOsHelpers
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentCaloriesDeatailWeekBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.StepDataRecorder
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger as LogTag
import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import com.dradanor.orunningplus.utils.ColorUtils as DecimalUtils
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.github.mikephil.charting.highlight.Highlight

class CaloriesDetailWeekFragment : BaseFragment<FragmentCaloriesDeatailWeekBinding>(),
    OnChartValueSelectedListener {

    /**
     * Reset to zero at the start of each loadWeekData call, then set to the sum of the calories of
     * every returned record.
     */
    private var totalCalories: Float = 0f

    /**
     * The same list object is handed to the chart's data set, so it is cleared and refilled in
     * place rather than replaced.
     */
    private val barEntries: ArrayList<BarEntry> = ArrayList()

    /**
     * Read once when the fragment is constructed, while updateChart asks DeviceManager for the
     * goal again on every call.
     */
    private val calorieGoal: Float = (DeviceManager.getInstance().getGoal().getCalorieGoal())

    /**
     * Eight label slots: indices 0 to 6 get the "month/day" text of each day of the week and index
     * 7 is set to an empty string.
     */
    private val weekLabels = arrayOfNulls<String>(8)


    private var date: Date = Date()
    override fun getLayoutId(): Int {
        return R.layout.fragment_calories_deatail_week
    }

    override fun initInjector() {
    }

    override fun initView() {
        mBind.weekTimeView.setListener { v, date_year, date_month, choosed_date_type ->
        }
        // Each date picked in the week view rebuilds the week's data and redraws the chart, in
        // that order.
        mBind.weekTimeView.setListener(com.dradanor.orunningplus.view.dateView.DateSelectView.onDateChageListener { picked ->
            date = picked
            loadWeekData(date)
            updateChart()
        })

        updateColor()
    }

    /**
     * Styling happens only when a global text color is set; otherwise the views keep their layout
     * colors.
     */
    private fun updateColor() {
        if (getglobalTextColor1() != "") {
            mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvCaloriesTotal.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvDate.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvCaloriesUnit.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvUnitValue.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvGrayLeft.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvGrayRight.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            // Two background colors give a left-to-right gradient; any other count uses only the
            // first color as a solid fill.
            if (backGroundColorLists?.size == 2) {
                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.vBackground.background = gradient
            } else {
                mBind.vBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        backGroundColorLists?.get(0)
                    )
                )
            }
        }
    }

    override fun onNothingSelected() {
    }


    override fun viewResume() {
    }

    /**
     * Uses the current date, which the sticky event may already have set during onStart.
     */
    override fun lazyLoadData() {
        loadWeekData(date)
        updateChart()
    }


    private fun updateChart() {
        val mChart = mBind.bcCaloriesWeekDetail
        mChart.setOnChartValueSelectedListener(this)
        mChart.setDrawBarShadow(false)
        mChart.setDrawValueAboveBar(true)
        mChart.setScaleXEnabled(false)
        mChart.description.isEnabled = false
        mChart.setMaxVisibleValueCount(24)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)

        val xAxis = mChart.xAxis
        xAxis.labelCount = 8
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // With bars at x = 0 to 6, the range from -0.5 to 7 leaves room on both sides so the outer
        // bars are not cut off.
        xAxis.axisMinimum = -0.5f
        xAxis.axisMaximum = 7F
        xAxis.granularity = 2F
        xAxis.valueFormatter = LabelAxisFormatter(weekLabels, 2)
        if (getglobalTextColor1() != "") {
            val textColor = getglobalTextColor1()
            xAxis.textColor =
                if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor!!) else Color.WHITE
            val lineColor = getglobalTextColor1()
            xAxis.axisLineColor =
                if (lineColor != "" && !TextUtils.isEmpty(lineColor)) Color.parseColor(lineColor!!) else Color.WHITE
        }


        val leftAxis = mChart.getAxisLeft()
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.axisMinimum = 0f
        // The y range is fixed at twice the goal, so a goal of 300 gives an axis from 0 to 600.
        leftAxis.axisMaximum = DeviceManager.getInstance().getGoal().getCalorieGoal() * 2
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        if (getglobalTextColor1() != "") {
            leftAxis.textColor = ColorUtils.parseColor(getglobalTextColor1())
            leftAxis.gridColor = ColorUtils.parseColor(themeColor?.getLineColor())
            leftAxis.axisLineColor = ColorUtils.parseColor(themeColor?.getLineColor())
        }

        val rightAxis = mChart.getAxisRight()
        rightAxis.isEnabled = false

        val l = mChart.legend
        l.isEnabled = false

        val chart: BarChart = mBind.bcCaloriesWeekDetail
        val yVals1: ArrayList<BarEntry> = barEntries
        val startColor = R.color.red_heart_color
        val endColor: Int = ContextCompat.getColor(OSportApplication.getContext(), startColor)


        // On later calls the existing data set gets the refilled list, and both notify calls make
        // the chart recompute its bounds. The first call builds a single red set with bars half a
        // unit wide.
        if (chart.data != null &&
            chart.data.dataSetCount > 0
        ) {
            val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1: BarDataSet

            set1 = BarDataSet(yVals1)
            set1.setColor(endColor)
            val dataSets: ArrayList<IBarDataSet> = ArrayList()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.barWidth = 0.5f
            chart.setData(data);
        }
        // Value labels above the bars are turned off for every data set, including one that was
        // just reused.
        val set = chart.data.dataSets
        for (iSet in set) {
            val barSet = iSet as BarDataSet
            barSet.setDrawValues(false)
        }

        chart.setFitBars(true)
        chart.invalidate()
        mBind.tvCaloriesTotal.setText("${DecimalUtils.format(totalCalories, "0.00")}")
        // This is an average over the records, not over seven days: three records totalling 900
        // give 300. With no records, 0/0 is NaN, and toInt() turns that into 0.
        val avg: Float = totalCalories / yVals1.size
        LogTag.log("输出caloriesSet=" + yVals1 + "++" + totalCalories + "++" + yVals1.size)
        mBind.tvCaloriesUnit.setText("${avg.toInt()} ${
            OSportApplication.getContext().resources.getString(R.string.caloriesunit)
        }")
        mBind.tvCaloriesGoal.setText("${DeviceManager.getInstance().getGoal().getCalorieGoal()}")
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {

    }

    /**
     * Because the subscription is sticky, registering in onStart delivers the last posted message
     * right away. POSTING runs this handler on the thread that posted the message.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.key == "TodayDate") {
            date = event.data as Date
            mBind.weekTimeView.setWeekTime(date)
            ColorUtils.refresh(OSportApplication.getContext())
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


    /**
     * Fills the labels from the start of the week, then adds one bar per step record, placed by
     * its day of week.
     */
    private fun loadWeekData(d: Date) {

        totalCalories = 0F
        barEntries.clear()

        DateUtils.getWeekStartSunday(date)
        // The "time_format_week" setting picks the week start: 0 is Saturday, 1 is Sunday, and
        // anything else, including the default 2, is Monday.
        val starTime = when (SpUtils.getInt(
            "time_format_week",
            2
        )) {
            0 -> {
                DateUtils.getWeekStartSaturday(date)
            }
            1 -> {
                DateUtils.getWeekStartSunday(date)
            }
            else -> {
                DateUtils.getWeekStartMonday(date)
            }
        }
        var endTime: Date = starTime
        // Steps seven days forward from the week start, writing one label per day.
        for (i in 0..6) {
            weekLabels[i] = "${DateUtils.getMonth(endTime)}/${DateUtils.getDay(endTime)}"
            endTime = DateUtils.getNextDay(endTime)
        }

        weekLabels[weekLabels.size - 1] = ""
        val stepList = StepDataRecorder.getWeekSteps(d)
        var calorieSum = 0.0
        // The calories are added up as a Double and converted to Float once at the end.
        stepList.forEach {
            calorieSum += it.getCalorie().toDouble()
        }
        totalCalories = calorieSum.toFloat()
        //当周每天的卡路里
        stepList.forEach {
            // The timestamp is treated as seconds and multiplied by 1000 to get milliseconds for
            // Date.
            val x = Date(it.getTimestamp() * 1000)
            DateUtils.getDayOfWeek(x)
            val indexX =
                if (SpUtils.getInt(
                        "time_format_week",
                        2
                    ) == 0
                ) {
                    val c: Calendar = Calendar.getInstance()
                    c.time = x
                    //Calendar将星期六设置为一周第一天
                    c.firstDayOfWeek = Calendar.SATURDAY
                    //得到是星期几
                    val dayOfWeek = c.get(Calendar.DAY_OF_WEEK)
                    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the modulo maps
                    // Saturday to 0, Sunday to 1 and Friday to 6. This matches a week that starts
                    // on Saturday.
                    dayOfWeek % 7
                } else {
                    if (SpUtils.getInt(
                            "time_format_week",
                            2
                        ) == 1
                    )
                        DateUtils.getDayOfWeek(x)
                    else
                        DateAndOsHelpers.dayOfWeekFromMonday(x)
                }
            // x is the day index and y the record's calories. Two records on the same day make two
            // bars at the same x.
            barEntries.add(
                BarEntry(
                    indexX.toFloat(), it.getCalorie().toFloat()

                )
            )
        }

        LogTag.log("输出stepList=" + stepList + "++" + stepList.size)
    }
}
