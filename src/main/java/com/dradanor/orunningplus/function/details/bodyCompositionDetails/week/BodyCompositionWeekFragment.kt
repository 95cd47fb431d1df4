/*
 * Shows a line chart of one week of body composition weights for the bound watch, with a week
 * selector and previous and next arrows to change the week. `loadWeekData` reads the week's
 * history records from Realm and fills `chartEntry` with one point per day that has data.
 * `setupChart` then builds the chart from those entries and writes the axis labels into
 * `weekList`, so `loadWeekData` must run first each time. EventBus events for a unit change or a
 * new date re-run this pair, and `unitType` and `unit` decide both the displayed unit and how
 * `formatWeight` converts kilograms.
 */
package com.dradanor.orunningplus.function.details.bodyCompositionDetails.week

import com.dradanor.orunningplus.utils.DateUtils
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.utils.Logger as AppLogger
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBodyCompositionDeatailWeekBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.Logger as LogTag
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.utils.Logger
import database.DatabaseHolder
import event.EventMessage
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import listeners.WeekArrowClickListener
import listeners.WeekAxisFormatter
import listeners.WeekChangeListener
import com.dradanor.orunningplus.utils.Logger as LogHelper
import java.util.Calendar
import java.util.Date
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.highlight.Highlight

class BodyCompositionWeekFragment : BaseFragment<FragmentBodyCompositionDeatailWeekBinding>(), OnChartValueSelectedListener {

    /**
     * Any day inside the week to show; the week's start is worked out from it, and it is replaced
     * by the payload of a "TodayDate" event.
     */
    var date : java.util.Date = java.util.Date()
    var valueInfo = java.util.ArrayList<Any>()
    val colorInfo = java.util.ArrayList<DataColorModel>()
    /**
     * Weight unit from the "CURR_UNIT_WEIGHT" preference: 1 selects pounds, 2 selects stones, and
     * any other value, including the default 0, selects kilograms.
     */
    var unitType = SpUtils.getInt("CURR_UNIT_WEIGHT", defaultUnit)
    companion object {
        //默认公制
        private const val defaultUnit = 0
    }
    private val deviceManager = DeviceManager.instance
    private val userInfo= AppLogger.getUserInfo()
    private val currentTheme = ThemeUtils.instance
    /**
     * `or` on Booleans does not short-circuit, so all three night-mode sources are read, and any
     * one being true makes this true.
     */
    private val isDarkMode = Logger.getInstance().isNightTheme() or SpUtils.getBoolean("IS_NIGHT", false) or Logger.getInstance().isSystemNight()
    /**
     * Points for the chart, x being the day index 0 to 6 in the week; it is cleared and refilled
     * by every `loadWeekData` call.
     */
    val chartEntry = ArrayList<Entry>()
    /**
     * One "day/month" label per day index, written by `setupChart` before it attaches the x-axis
     * formatter.
     */
    internal val weekList = arrayOfNulls<String>(7)

    private var unit = "kg/㎡"
    override fun getLayoutId(): Int {
        return LayoutIds.fragment_body_composition_deatail_week
    }

    override fun initInjector() {
        mBind.weekSelector.setListener(WeekChangeListener(this))
    }

    override fun initView() {
        // Theme colors are applied only when a global text color is set; otherwise the layout's
        // own colors stay.
        if (getglobalTextColor1() != ""){
            mBind.headerView.setBackgroundColor(ColorUtils.parseColor(getHomeCellBackColor1()))
            mBind.previousWeek.setBackgroundColor(ColorUtils.parseColor(getHomeCellBackColor1()))
            // Exactly two background colors give a left-to-right gradient; any other count uses
            // the first color alone.
            if (getBackGroundColorLists()?.size == 2){
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.cardView.background = gradientDrawable
            }else {
                mBind.cardView.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }

        when (unitType) {
            1 -> {
                unit = "lbs/㎡"
            }
            2 -> {
                unit = "st/㎡"
            }
            else -> unit = "kg/㎡"
        }

        // The same listener type serves both arrows, told apart by 0 for the previous week and 1
        // for the next.
        mBind.previousWeek.setOnClickListener(WeekArrowClickListener(this, 0))
        mBind.nextWeek.setOnClickListener(WeekArrowClickListener(this, 1))
        // Entries must be loaded before the chart is built, since `setupChart` wraps `chartEntry`
        // in its data set.
        loadWeekData()
        setupChart(mBind.lcBodyCompositionWeek, chartEntry)
    }

    internal fun loadWeekData() {
        val startDate = this.date
        // Only records from the currently bound watch are read.
        val mac = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress()
        // "time_format_week" picks the week start: 0 uses `weekStartMonday`, 1 uses
        // `weekStartTuesday`, and anything else, including the default 2, uses `weekStartSunday`.
        val selectedDate = if (SpUtils.getInt("time_format_week", 2) == 0) {
            DateHelper.weekStartMonday(startDate)
        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
            DateHelper.weekStartTuesday(startDate)
        } else {
            DateHelper.weekStartSunday(startDate)
        }
        // End of the week is six days after the start, at 23:59:59, so the whole last day is
        // included.
        val instance = Calendar.getInstance()
        instance.time = selectedDate
        instance.add(Calendar.DAY_OF_MONTH, 6)
        instance[Calendar.HOUR_OF_DAY] = 23
        instance[Calendar.MINUTE] = 59
        instance[Calendar.SECOND] = 59
        val line = LogTag.LINE_SEPARATOR
        Logger.log("开始日期：$selectedDate")
        LogHelper.logValue("结束日期：", instance.time)
        // Record times are stored in seconds, so both bounds are divided by 1000 from
        // milliseconds.
        val dateRange = arrayOf(
            mac,
            selectedDate.time / 1000,
            instance.time.time / 1000
        )

        val results: List<BodyCompositionModel> = CommonHelpers.queryRealmList(
            DatabaseHolder.db,
            BodyCompositionModel::class,
            "mac == $0 AND time >= $1 AND time <= $2 AND isHistory == true",
            *dateRange
        )

       // Written here so a unit change is shown whenever the week is reloaded.
       mBind.unitText.text = unit

        DateHelper.weekStartTuesday(this.date)
        var dateStart = if (SpUtils.getInt("time_format_week", 2) == 0) {
            DateHelper.weekStartMonday(this.date)
        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
            DateHelper.weekStartTuesday(this.date)
        } else {
            DateHelper.weekStartSunday(this.date)
        }
        val weekTotalData: MutableList<BodyCompositionModel> = java.util.ArrayList<BodyCompositionModel>()

        val day = DateHelper.getWeekOfYear(this.date)
        val format1 = DateHelper.formatDate("yyyy-MM-dd", dateStart)
        Logger.log("weekStartweight=$results +$day" + "  $format1")
        weekTotalData.clear()
        chartEntry.clear()
        // Walks the seven days from the week start; `dateStart` moves on a day while `dayDate`
        // keeps the day being filled.
        for (i in 0..6) {
            val dayDate = dateStart
            dateStart = DateHelper.nextDay(dateStart)
            DateUtils.getYear(dateStart)
            DateUtils.getMonth(dateStart)
            //一周每天是几号 ；例如 11 , 12 ，13 ，14 ，15 ，16
            val seven = DateHelper.getDayOfMonth(dayDate)
            for (record in results) {
                // Records are matched to a day only by day of month, converting their second-based
                // time back to milliseconds.
                if (DateHelper.getDayOfMonth(Date(record.time * 1000)) == seven){
                    weekTotalData.add(record)
                }
            }
            // Weights are truncated to Int before summing, so a day whose weights are all below 1
            // sums to 0 and gets no point.
            var sum = 0
            for (element in weekTotalData){
                sum += element.weight.toInt()
            }
            val weights = if (sum>0){
                // When several records fall on one day, only the first in the order the query
                // returned them is plotted.
                weekTotalData[0].weight
            }else{
                0f
            }
            if (weights > 0) {
                // 本周只显示今天之前的条目
                val cal= Calendar.getInstance()
                cal.time = Date()
                val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
                // Past weeks plot all seven days. Otherwise only indexes 0..(dayOfWeek+5)%7 are
                // kept, for example on a Wednesday (DAY_OF_WEEK 4) indexes 0 to 2 and on a Sunday 0 to 6.
                if( instance.time.before(Date())){
                    chartEntry.add(Entry(i.toFloat(), formatWeight(weights).toFloat()))
                }else{
                    when(i){
                        in 0..(dayOfWeek + 5) % 7-> {
                            chartEntry.add(Entry(i.toFloat(), formatWeight(weights).toFloat()))
                        }
                        else->{

                        }
                    }
                }
            }
            // Emptied so each day's list holds only that day's records.
            weekTotalData.clear()
        }

    }

    @SuppressLint("WrongConstant")
    internal fun setupChart(chart: LineChart, chartEntry: ArrayList<Entry>) {
        var color=0
        var color1: Int
        // Built from the list passed in; with no entries the chart still gets a data set, just an
        // empty one.
        val lineDataSet: LineDataSet = LineDataSet(chartEntry, "")
        lineDataSet.setLineWidth(3.0f)
        color = ColorIds.gray_heart_color
        lineDataSet.setColor(ContextCompat.getColor(
            OSportApplication.getContext(),
            color
        ))

        color1 = ColorIds.green_heart_color
        lineDataSet.setCircleColor(ContextCompat.getColor(
            OSportApplication.getContext(),
            color1
        ))

        lineDataSet.setDrawCircles(true)
        val xAxis = mBind.lcBodyCompositionWeek.getXAxis()
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        val axisRight = mBind.lcBodyCompositionWeek.axisRight
        axisRight.isEnabled = false

        val legend = mBind.lcBodyCompositionWeek.legend
        legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.axisMinimum = -0.5f
        if (getglobalTextColor1() != "" ){
            xAxis.textColor = if (getglobalTextColor1() == "" || getglobalTextColor1().isNullOrEmpty() ) Color.WHITE else Color.parseColor(getglobalTextColor1())
            xAxis.axisLineColor = if (getglobalTextColor1() == "" || getglobalTextColor1().isNullOrEmpty() ) Color.WHITE else Color.parseColor(getglobalTextColor1())
        }
        mBind.lcBodyCompositionWeek.description.isEnabled = false
        val leftAxis = CommonHelpers.configureLeftAxis(mBind.lcBodyCompositionWeek, "mBind.lcBodyCompositionWeek.axisLeft", 10, false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.enableGridDashedLine(5.0f, 5.0f, 0f)
        // The left axis always starts at 0 and tops out at 40 for kilograms, 7 for stones and 80
        // for pounds, or at the highest plotted value when that is larger.
        val maxPlotted = chartEntry.maxOfOrNull { it.y } ?: 0f
        if (unitType == 0) {
            leftAxis.axisMinimum = 0f
            leftAxis.axisMaximum = maxOf(40f, maxPlotted)
        } else {
            if (unitType == 2) {
                leftAxis.axisMinimum = 0f
                leftAxis.axisMaximum = maxOf(7f, maxPlotted)
            } else {
                leftAxis.axisMinimum = 0f
                leftAxis.axisMaximum = maxOf(80f, maxPlotted)
            }
        }
        // Left axis text uses the global text color, while grid and axis lines use the theme
        // color.
        if (getglobalTextColor1() != "" ){
            leftAxis.textColor = ColorUtils.parseColor(getglobalTextColor1())
            leftAxis.gridColor = ColorUtils.parseColor(getThemeColor()?.color)
            leftAxis.axisLineColor = ColorUtils.parseColor(getThemeColor()?.color)
        }
        val chartData = LineData(lineDataSet)
        // Point values are not drawn; touch and scaling are disabled below, so points are not
        // selectable either.
        chartData.setDrawValues(false)
        chart.data = chartData
        chart.invalidate()
        lineDataSet.notifyDataSetChanged()
        chart.animateX(1000)
        chart.setScaleEnabled(false)
        chart.setTouchEnabled(false)

        val string = OSportApplication.getContext().resources.getString(StringIds.heart_rate_nozone)
        chart.setNoDataText(string) //if data source is empty, this words for show

        /**
         * 获取左侧数值坐标系
         */
        val axisLeft =chart.axisLeft
        // Forcing exactly three labels spreads them evenly over the fixed range, for example 0, 20
        // and 40 in kilograms.
        axisLeft.setLabelCount(3, true)

        /**
         * X轴改变
         */
        xAxis.axisMaximum = 6f
        xAxis.labelCount = 7
        xAxis.axisMinimum = -0.5f
        xAxis.granularity = 1f
        val currentWeekTime= weekList
        val date= this.date
        DateHelper.weekStartTuesday(date)
        // Same week-start rule as in `loadWeekData`, so the labels line up with the plotted day
        // indexes.
        var startDate = when {
            (SpUtils.getInt("time_format_week", 2) == 0) -> {
                DateHelper.weekStartMonday(date)
            }
            (SpUtils.getInt("time_format_week", 2) == 1) -> {
                DateHelper.weekStartTuesday(date)
            }
            else -> {
                DateHelper.weekStartSunday(date)
            }
        }
        for (i in 0..6) {
            // Each label is the day of month, a slash, then the month, for example "14/3" style
            // text from the two helper values.
            currentWeekTime[i] = androidx.health.connect.client.records.SharedHelpers.join(
                DateHelper.getDayOfMonth(startDate),
                "/",
                DateHelper.getMonth(startDate)
            )
            startDate = DateHelper.nextDay(startDate)
        }

        xAxis.valueFormatter = WeekAxisFormatter(this, 0)


    }


    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        when (event.type) {
            "event_change_unit" -> {
                // The unit string is set before reloading because `loadWeekData` writes it into
                // `unitText`.
                unitType = SpUtils.getInt("CURR_UNIT_WEIGHT", defaultUnit)
                unit = when (unitType) { 1 -> "lbs/㎡"; 2 -> "st/㎡"; else -> "kg/㎡" }
                loadWeekData()
                setupChart(mBind.lcBodyCompositionWeek, chartEntry)
            }
            "TodayDate" -> {
                // The payload must be a `Date`; any other type makes this cast throw.
                date = event.payload as Date
                mBind.weekSelector.setWeekTime(date)
                loadWeekData()
                setupChart(mBind.lcBodyCompositionWeek, chartEntry)
                ColorUtils.update(OSportApplication.getContext())
            }
        }
    }

    //注册EventBus，开始扫描订阅了EventBus的方法
    override fun onStart() {
        super.onStart()
        // Registration happens on every start, and unregistration only in `onDetach`.
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        //注销订阅
        unUnRegister()
    }

    private fun unUnRegister() {
        unRegisterEventBus(this)
    }


    override fun onValueSelected(entry: Entry, h: Highlight?) {


    }

    override fun onNothingSelected() {

    }

    /**
     * Takes a weight in kilograms and returns the text for the current unit; callers parse it back
     * to Float for the chart.
     */
    private fun formatWeight(weight: Float): String {

        val dataW = userInfo.weight
        val showWeight = when (unitType) {
            0 -> {
                CommonHelpers.floatToString(Logger.formatDecimal(weight, "0.0"))
            }
            // Stones are shown as whole stones with the leftover pounds after the point, not as a
            // decimal fraction of a stone.
            2 -> {
                //先kg转lbs   /14 = stones   再余数/10=后一位
                val gBits: Float = weight * 2.2046225f
                val fDoubleStones = gBits % 14
                // Leftover pounds above 9 cannot be written as one digit, so two-digit pound
                // values get their own text.
                if (fDoubleStones.toString().toFloat() > 9f || fDoubleStones.toString().toFloat() < -9f) {
                    //进位
                    val gBitsDouble = (gBits - fDoubleStones) / 14 + fDoubleStones / 100

                    // Example: 68 kg is about 149.91 lb, 10 stones and 9.91 lb left, so the text
                    // is "10.10".
                    var text = if (fDoubleStones < 11) {
                        androidx.constraintlayout.core.parser.StringPieces.concat(gBitsDouble.toInt(), ".10")
                    } else {
                        CommonHelpers.floatToString(Logger.formatDecimal(gBitsDouble, "0.00"))
                    }
                    // Example: 63.2 kg is about 139.33 lb, 9 stones and 13.33 lb left, so it is
                    // shown as "10.0", the next whole stone.
                    if (fDoubleStones > 13) {
                        text = androidx.constraintlayout.core.parser.StringPieces.concat(gBitsDouble.toInt() + 1, ".0")
                    }
                    text
                } else {
                    // Example: 60 kg is about 132.28 lb, 9 stones and 6.28 lb left, giving 9.628,
                    // formatted with the "0.0" pattern.
                    val stones = (gBits - fDoubleStones) / 14
                    val stonesValue = fDoubleStones / 10 + stones
                    val weightConvert =
                        CommonHelpers.floatToString(Logger.formatDecimal(stonesValue, "0.0"))
                    val line = LogTag.LINE_SEPARATOR
                    Logger.log("输出texttext=" + stonesValue + "++" + gBits + "+" + stones + "+" + fDoubleStones + " +" + fDoubleStones)
                    weightConvert
                }
            }
            else -> {
                // Dividing by 0.45359236 kilograms per pound gives pounds, for example 50 kg
                // becomes about 110.2.
                CommonHelpers.floatToString(Logger.formatDecimal(weight / 0.45359236f, "0.0"))
            }
        }

        return showWeight
    }



}
