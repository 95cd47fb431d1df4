/*
 * Shows one week of step counts as a bar chart, with total, average and goal figures, and lets the
 * shown date change through a sticky event. loadWeekData works out the seven days of the week from
 * the stored week-start setting and fills the axis labels. It also turns the repository's records
 * into bar entries and sums the total. setupChart then reads those shared fields to draw the chart
 * and the texts, so the two must run in that order, as they do in lazyLoadData and onGetEvent.
 * When a global text color is set, theme colors are applied to the views in initView and to the
 * axes in setupChart.
 */
package com.dradanor.orunningplus.function.details.stepDeatails.week

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentStepDeatailWeekBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import de.WeekAxisFormatter
import df.WeekDetailListener
import com.dradanor.orunningplus.utils.Logger as AppLogger
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.DateUtils
import org.greenrobot.eventbus.Subscribe
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.ThreadMode
import event.EventMessage
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

/**
 * Each loadWeekData call rebuilds totalSteps and barEntries, and setupChart only reads them.
 */
class StepDetailWeekFragment() : BaseFragment<FragmentStepDeatailWeekBinding>(), OnChartValueSelectedListener {
    private var totalSteps = 0
    private val barEntries = ArrayList<BarEntry>()
    private val weekLabels = arrayOfNulls<String>(8) // seven day labels plus an empty trailing one

    init {
        Logger.getInstance()
    }

    /**
     * Read once when the fragment is built and shown as the target text, while the y axis scale
     * comes from the user info goal instead.
     */
    private val stepGoal = DeviceManager.getInstance().stepGoal
    /**
     * Starts at the current time and is replaced by each "TodayDate" event; loadWeekData takes its
     * week start from this field.
     */
    internal var selectedDate: Date = Date()


    internal fun setupChart() {
        // initialize empty bar chart
        val barChart = mBind.bcStepWeekDetail
        // Selection callbacks come back to this fragment, and both of its handlers do nothing.
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        // Only horizontal scaling is turned off here.
        barChart.setScaleXEnabled(false)
        barChart.description.isEnabled = false

        // Config xAxis
        val xAxis = SharedHelpers.setUpBarChart(barChart, 24, false, false, "barChart.xAxis")
        xAxis.run {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            // Eight labels over the range -0.5 to 7 give one slot per day at x 0 to 6, plus the
            // empty trailing label at 7.
            labelCount = 8
            axisMaximum = 7f
            axisMinimum = -0.5f
            // labels for the days of the shown week
            valueFormatter = WeekAxisFormatter(weekLabels, 7)
            if (getglobalTextColor1() != "") {
                val textColorValue = getglobalTextColor1()
                textColor = if (textColorValue != "" && !TextUtils.isEmpty(textColorValue)) Color.parseColor(textColorValue) else Color.WHITE
                val lineColorValue = getglobalTextColor1()
                axisLineColor = if (lineColorValue != "" && !TextUtils.isEmpty(lineColorValue)) Color.parseColor(lineColorValue) else Color.WHITE
            }
        }

        // config yAxis
        val targetDistance = AppLogger.getUserInfo()
        val leftAxis = barChart.axisLeft
        // The axis top is twice the goal, so a goal of 8000 steps gives 16000 and a bar that
        // reaches the goal sits half way up.
        val yGoal = (targetDistance.stepGoal.toFloat() * 2).toFloat()

        leftAxis.run {
            setLabelCount(10, false)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            spaceTop = 10f
            axisMinimum = -0.5f
            // twice the step goal as the top of the axis
            axisMaximum = yGoal
            enableGridDashedLine(5f, 5f, 0f)
            if (getglobalTextColor1() != "") {
                textColor = ColorUtils.parseColor(getglobalTextColor1())
                gridColor = ColorUtils.parseColor(themeColor?.color)
                axisLineColor = ColorUtils.parseColor(themeColor?.color)
            }
        }

        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false

        val chart = mBind.bcStepWeekDetail
        val yVals1 = barEntries
        val color1 = ContextCompat.getColor(
            AppContext.getContext(),
            ColorIds.yellow_progress_color
        )
        // When the chart already holds a data set, its values are replaced by the new entries and
        // both the data and the chart are told to refresh, so repeated calls reuse one set.
        // Otherwise a new set in the progress color is built, with bars half a slot wide.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.setValues(yVals1)
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(yVals1, "")
            set1.setColor(color1)
            val dataSets = ArrayList<BarDataSet>()
            dataSets.add(set1)
            val data = SharedHelpers.barData(dataSets)
            data.barWidth = 0.5f
            chart.data = data
        }

        // Value labels are turned off on every set, which covers a reused set as well as a new
        // one.
        for (dataSet in chart.data.dataSets) {
            (dataSet as BarDataSet).setDrawValues(false)
        }

        barChart.setFitBars(true)
        barChart.invalidate()
        // step summary texts
        mBind.stepCount.text = "${totalSteps}"
        // The total is divided by the number of records, not by seven days, so 21000 steps over 3
        // records gives 7000. With no records the float division gives NaN, which toInt turns into
        // 0.
        val result = "${(totalSteps.toFloat() / barEntries.size).toInt()}"
        mBind.average.text = result
        mBind.stepsTarget.text = "$stepGoal"
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {}

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_step_deatail_week
    }

    override fun initInjector() {
    }

    override fun initView() {

        // The week menu reports its changes through a WeekDetailListener that holds this fragment.
        mBind.weekMenu.setListener(WeekDetailListener(this))
        // Theme colors are applied only when a global text color is set; otherwise the layout's
        // own colors stay.
        if (getglobalTextColor1() != "") {
            // text colors of the theme
            mBind.labelSteps.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.stepCount.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.average.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.labelStepsTarget.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.labelAverage.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.labelAverage.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.labelCalories.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.labelRecord.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.noResultTip.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            // With exactly two background colors a left-to-right gradient is used; any other count
            // uses only the first color as a solid background.
            if (backGroundColorLists?.size == 2) {
                // gradient background from the two theme colors
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.bgView.background = gradientDrawable
            } else {

                mBind.bgView.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }
    }

    override fun onNothingSelected() {}

    /**
     * Data is loaded before drawing because setupChart reads the fields that loadWeekData fills.
     */
    override fun lazyLoadData() {
        loadWeekData(selectedDate)
        setupChart()
    }
    /**
     * Sticky delivery hands the last posted event to the fragment again each time it registers in
     * onStart, so the latest chosen date comes back after a restart. POSTING runs the handler on
     * the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate") {
            // The data must be a Date, or the cast throws. The week of the new date is loaded and
            // shown right away.
            selectedDate = (event.data as Date)
            // show the new date in the week menu
            mBind.weekMenu.setWeekTime((selectedDate))
            loadWeekData(selectedDate)
            setupChart()
            ColorUtils.refresh(AppContext.getContext())
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events are handled only while the
        // fragment is started.
        registerEventBus(this)
    }
    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    override fun viewResume() {
    }

    /**
     * The week start comes from selectedDate, while the repository is queried with date; both
     * callers here pass selectedDate, so the two match.
     */
    internal fun loadWeekData(date: Date) {
        val firstDayOfWeek =
            when (SpUtils.getInt("time_format_week", 2)) {
                0 -> DateUtils.getWeekStartTypeZero(selectedDate)
                1 -> DateUtils.getWeekStartTypeOne(selectedDate)
                else -> DateUtils.getWeekStartDefault(selectedDate)
            }

        // Generate week date list
        val dateList = ArrayList<Date>()
        var currentDate = firstDayOfWeek
        // The seven days are stored in order and each is labelled month/day, so index i in
        // dateList is bar position i.
        for (i in 0 until 7) {
            dateList.add(currentDate)
            weekLabels[i] = "${DateUtils.getMonth(
                currentDate
            )}/${DateUtils.getDay(
                currentDate
            )}"
            currentDate = DateUtils.getNextDay(currentDate)
        }
        // empty trailing label
        weekLabels[7] = ""

        // Get weekly data
        val weeklyData = BPRepository.getWeekStepList(date)
        Logger.log("\u5468\u6570\u636e\u67e5\u8be2==  ${weeklyData}++${date}")

        // Both are reset before filling, so a reload never adds to the previous week's figures.
        totalSteps = 0
        barEntries.clear()

        // Place each record at the index of its day and sum up the total steps
        weeklyData.forEach {
            Logger.log("\u5468\u6570\u636e\u67e5\u8be2  ${it}")
            // The timestamp is multiplied by 1000, so it is taken as seconds and turned into the
            // milliseconds Date expects.
            val entryDate = Date(it.timestamp * 1000)
            totalSteps += it.step

            // index of the matching day, 0 if none matches
            var xPosition = 0f
            // Each day is compared by year, month and day of month in the default calendar, so the
            // time of day does not matter. A record whose day is not in the week keeps position 0
            // and is drawn on the first bar.
            dateList.forEachIndexed { index, d ->
                val dayCalendar = Calendar.getInstance()
                dayCalendar.time = d
                val entryCalendar = Calendar.getInstance()
                entryCalendar.time = entryDate
                if (dayCalendar.get(Calendar.YEAR) == entryCalendar.get(Calendar.YEAR)
                    && dayCalendar.get(Calendar.MONTH) == entryCalendar.get(Calendar.MONTH)
                    && dayCalendar.get(Calendar.DAY_OF_MONTH) == entryCalendar.get(Calendar.DAY_OF_MONTH)
                ) {
                    xPosition = index.toFloat()
                }
            }

            Logger.log("\u89c6\u56fe\u6570\u636e week $xPosition  it.step ${it.step} ")

            val entry = it.step.toFloat()

            // One entry is added per record, so two records on the same day give two entries at
            // the same x position.
            barEntries.add(
                BarEntry(
                    xPosition,
                    entry
                )
            )
        }
    }



}
