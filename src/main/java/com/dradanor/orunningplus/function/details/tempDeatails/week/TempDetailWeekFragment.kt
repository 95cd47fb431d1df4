/*
 * Shows one week of stored body-temperature readings as a bar chart, with a highest, lowest and
 * average summary, and keeps them in step with the date picked elsewhere. lazyLoadData first runs
 * loadWeekData, which fills the shared barEntries and weekLabels, and then setupChart, which reads
 * both to set up the axes and draw the bars. A sticky "TodayDate" EventBus message, received
 * between onStart and onStop, updates selectedDate and moves the week view to that date. The
 * "CURR_UNIT_TEMP" setting set to 1 turns stored Celsius values into Fahrenheit, both for the bars
 * and for the summary.
 */
package com.dradanor.orunningplus.function.details.tempDeatails.week

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.TempModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.RouterPath
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentTempDeatailWeekBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import event.EventMessage
import formatter.LabelFormatter
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import weekview.TempWeekListener
import common.loge
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight

/**
 * 体温周统计
 */
class TempDetailWeekFragment : BaseFragment<FragmentTempDeatailWeekBinding>(), OnChartValueSelectedListener {

    /**
     * One entry per weekday, with x from 0 to 6; loadWeekData refills it and setData hands the
     * same list to the chart.
     */
    private val barEntries = ArrayList<BarEntry>()
    /**
     * Slots 0 to 6 hold month/day labels; slot 7 is set to an empty string so that the eighth
     * x-axis label, up to axisMaximum 7, shows nothing.
     */
    private val weekLabels = arrayOfNulls<String>(8)
    private val loginInfo = DeviceManager.getInstance().getLoginManager().getLoginModel()
    private val deviceType = CommonHelpers.getLogTag()

    /**
     * Defaults to now until a "TodayDate" event replaces it.
     */
    var selectedDate: Date = Date()

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_temp_deatail_week
    }

    override fun initView() {
        // Theme colors are applied only when a global text color is set; otherwise the layout
        // keeps its own colors.
        if (getglobalTextColor1() != "") {
            mBind.textView43.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.textView6.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.textView7.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            mBind.tempLow.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tempHigest.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tempAverage.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            val colorList = backGroundColorLists
            // Exactly two background colors give a left-to-right gradient; any other count uses
            // only the first color.
            if (colorList?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(colorList[0]),
                    ColorUtils.parseColor(colorList[1])
                )
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.channelLayout.background = gradientDrawable
            } else {
                mBind.channelLayout.setBackgroundColor(ColorUtils.parseColor(colorList?.get(0)))
            }
        }

        mBind.mwWeekview.setListener(TempWeekListener(this))

        // The count-data entry is shown only when the log tag equals "DEVICE_VEEPOO"; the click
        // listener is attached either way.
        if (deviceType == "DEVICE_VEEPOO") {
            mBind.countDataTime.visibility = View.VISIBLE
        }

        mBind.countDataTime.setOnClickListener {
            ARouter.getInstance().build(RouterPath.tipVisTempActivity).navigation()
        }
    }

    override fun initInjector() {
    }

    override fun lazyLoadData() {
        // Must run before setupChart, because setupChart builds the label formatter from
        // weekLabels and passes barEntries to setData.
        loadWeekData(selectedDate)
        setupChart()
    }


    /**
     * Because the event is sticky, the last "TodayDate" message is delivered again as soon as
     * registerEventBus runs in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.tag == "TodayDate"){
            // The cast assumes that the data of a "TodayDate" message is always a Date.
            selectedDate = event.data as Date
            mBind.mwWeekview.setWeekTime(selectedDate)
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

    override fun viewResume() {
    }

    fun loadWeekData(date: Date) {
        val dayTempData =
            mutableListOf<TempModel>()

        DateHelper.getReverseWeekStart(selectedDate)
        // The "time_format_week" setting (default 2) chooses the week start: 0 uses getWeekStart,
        // 1 uses getReverseWeekStart, and any other value uses getForwardWeekStart. beginDate is
        // taken from selectedDate and drives the labels and the day matching.
        var beginDate =
            if (SpUtils.getInt("time_format_week", 2) == 0) {
                DateHelper.getWeekStart(selectedDate)//开始时间
            } else if (SpUtils.getInt(
                    "time_format_week", 2
                ) == 1
            ) {
                DateHelper.getReverseWeekStart(
                    selectedDate
                )//开始时间
            } else {
                DateHelper.getForwardWeekStart(
                    selectedDate
                )//开始时间
            }
        val loginModel = DeviceManager.getInstance().getDeviceInfo()
        // firstDate uses the same rule on the date argument and sets the query window; when date
        // equals selectedDate, as it does from lazyLoadData, both start on the same day.
        val firstDate =
            if (SpUtils.getInt("time_format_week", 2) == 0) {
                DateHelper.getWeekStart(date)//开始时间
            } else if (SpUtils.getInt(
                    "time_format_week", 2
                ) == 1
            ) {
                DateHelper.getReverseWeekStart(
                    date
                )//开始时间
            } else {
                DateHelper.getForwardWeekStart(
                    date
                )
            }

        // The window runs to 23:59:59 six days after firstDate, so it covers seven calendar days.
        val endDate = Calendar.getInstance()
        endDate.time = firstDate
        endDate.add(Calendar.DAY_OF_MONTH, +6)
        endDate.set(Calendar.HOUR_OF_DAY, 23)
        endDate.set(Calendar.MINUTE, 59)
        endDate.set(Calendar.SECOND, 59)
        loge("开始日期：${firstDate}")
        loge("结束日期：${endDate.time}")

        // Stored times are in seconds, so the bounds are divided by 1000. For "DEVICE_OPLAYER"
        // devices only rows with isHistory true are read.
        val tempList = if (loginModel.deviceType == "DEVICE_OPLAYER"){
            DatabaseHolder.db.query(
                TempModel::class,
                "mac == \$0 AND isHistory == \$1 AND time >= \$2 AND time <= \$3",
                loginModel.mac,
                true,
                firstDate.time / 1000,
                endDate.time.time / 1000
            ).find()
        }else{
            DatabaseHolder.db.query(
                TempModel::class,
                "mac == \$0 AND time >= \$1 AND time <= \$2",
                loginModel.mac,
                firstDate.time / 1000, endDate.time.time / 1000
            ).find()
        }
        loge("周数据查询==  $tempList++${date}")
        barEntries.clear()
        val calendar = Calendar.getInstance()

        // Zero marks high and low as not yet set; temperatures stay in Celsius here until
        // formatTemperature converts them.
        var highValue = 0F
        var lowValue = 0F
        var daySum = 0f
        var avgValue = 0f
        var dayCount = 0f

        // Each day scans the whole week's result list again and keeps only the rows whose calendar
        // date matches beginDate.
        for (i in 0..6) {
            weekLabels[i] = "${DateHelper.formatMonth(beginDate)}/${DateHelper.formatDay(beginDate)}"

            val tempYear = beginDate.year
            val tempMonth = beginDate.month
            val tempDay = beginDate.date


            tempList.forEachIndexed { index, t ->
                loge("DateUtilDateUtil${DateHelper.formatDateTime(Date(t.time.times(1000)))}")
                calendar.timeInMillis = t.time * 1000
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH] + 1
                val day = calendar[Calendar.DAY_OF_MONTH]
                // Date.year counts from 1900 and Date.month from 0, so both are shifted to match
                // Calendar: 2024 stored as 124 matches 124 + 1900.
                if (year == tempYear + 1900 && month == tempMonth + 1 && day == tempDay) {
                    dayTempData.add(t)
                    if (t.temp > 0){
                        dayCount++
                        daySum += t.temp
                    }
                }
            }

            //某一天数据平均数
            var dayAvg = 0.0
            // This sums only the readings of the day above 0 and divides by their count.
            // Readings of 36.5 and 0 give 36.5.
            var validCount = 0
            dayTempData.forEach { t ->
                if (t.temp > 0) {
                    dayAvg += t.temp.toDouble()
                    validCount++
                }
            }

            // A day with no readings above zero gets a bar of height 0, so all seven x positions
            // are always present.
            if (dayAvg > 0 && validCount > 0){
                val average = dayAvg.div(validCount).toFloat()
                barEntries.add(
                    BarEntry(
                        i.toFloat(),
                        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) average * 1.8F + 32 else average
                    )
                )
                // The first day with data seeds both extremes; later days widen them. Daily
                // averages of 36.2, 36.8 and 36.5 give a low of 36.2 and a high of 36.8.
                if (highValue == 0f) highValue = average
                if (lowValue == 0f) lowValue = average
                if (highValue < average)  highValue = average
                if (lowValue > average)  lowValue = average

                // After the loop, this holds the average of all valid readings in the week.
                avgValue  = daySum / dayCount

                // daySum and dayCount run over the whole week so far.
                loge("体温周数据查询== ${daySum / dayCount}+ $lowValue+$highValue+$dayAvg+$dayCount+${dayAvg.div(dayTempData.size)}")
            }else{
                barEntries.add(
                    BarEntry(
                        i.toFloat(),
                        0F
                    )
                )
            }

            // Both dayTempData and beginDate must move on before the next pass, or readings from
            // one day would count toward the next.
            beginDate =
                DateHelper.nextDay(
                    beginDate
                )
            dayTempData.clear()
        }

        weekLabels[7] = ""

        val tempUnit = StringIds.temp_unit
        var tempUnitStr = OSportApplication.getContext().resources.getString(tempUnit)

        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            tempUnitStr = OSportApplication.getContext().resources.getString(StringIds.temp_fahrenheit_unit)
        }

        // If no day had readings above zero, both extremes are still 0 and every summary shows
        // "00.0".
        if (highValue != 0f && lowValue != 0f){
            setSummaryTexts(
                "${formatTemperature(highValue)} $tempUnitStr",
                "${formatTemperature(lowValue)} $tempUnitStr",
                "${formatTemperature(avgValue)}  $tempUnitStr"
            )
        }else{
            setSummaryTexts(
                "00.0 $tempUnitStr",
                "00.0 $tempUnitStr",
                "00.0 $tempUnitStr"
            )
        }
    }
    
    private fun setSummaryTexts(
        max: String,
        min: String,
        average: String,
    ) {
        mBind.tempHigest.text = max
        mBind.tempLow.text = min
        mBind.tempAverage.text = average
    }

    /**
     * Converts to Fahrenheit when that unit is chosen, then cuts the value down to one decimal
     * place.
     */
    private fun formatTemperature(temperature: Float): Float {
        var avg = temperature
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            avg = temperature * 1.8F + 32
        }

        //保留小数点后1位
        val decimalFormat = DecimalFormat("#.#")
        // The separator is forced to '.' so that toFloat can parse the result even in locales that
        // use a comma.
        val symbols = DecimalFormatSymbols.getInstance()
        val pointDx = '.'

        // 使用自定义实例
        symbols.decimalSeparator = pointDx
        decimalFormat.setDecimalFormatSymbols(symbols)

        // FLOOR truncates instead of rounding: 36.58 gives 36.5 and 97.79 gives 97.7.
        decimalFormat.roundingMode = RoundingMode.FLOOR

        // Going through the Float's decimal string keeps values such as 36.6 from being floored to
        // 36.5 because of binary float error.
        val tempMax = decimalFormat.format(avg.toString().toBigDecimal())

        return tempMax.toFloat()
    }

    private fun setupChart() {
        val chart = mBind.bcTempWeekDetail

        //设置监听
        chart.setOnChartValueSelectedListener(this)
        //绘制上面的阴影
        chart.setDrawBarShadow(false)
        //柱状上面的值都显示
        chart.setDrawValueAboveBar(true)
        //X轴不缩放
        chart.isScaleXEnabled = false
        // This count of 24 is later replaced by setLabelCount(labelCount) on the same axis.
        chart.xAxis.setLabelCount(24, false)

        // hide the description text
        chart.description.setEnabled(false)

        /*** chart X轴 */
        val xAxis = chart.xAxis

        val labelCount = 8
        val labelLineCount = 8
        // The x range from -0.5 to 7 leaves half a bar of space before bar 0 and room after bar 6.
        val d = 7f
        val d1 = -0.5f

        val labelFormatter = LabelFormatter(weekLabels, labelLineCount)

        xAxis.apply {

            // Inside this block the color is known to be non-empty, so the fallback to WHITE is
            // never reached here.
            if (this@TempDetailWeekFragment.getglobalTextColor1() != "") {
                val textColor =
                    if (this@TempDetailWeekFragment.getglobalTextColor1() != ""
                        && !TextUtils.isEmpty(this@TempDetailWeekFragment.getglobalTextColor1())
                    ) {
                        Color.parseColor(
                            this@TempDetailWeekFragment.getglobalTextColor1()
                        )
                    } else Color.WHITE
                setTextColor(textColor)
                val axisTextColor =
                    if (this@TempDetailWeekFragment.getglobalTextColor1() != ""
                        && !TextUtils.isEmpty(this@TempDetailWeekFragment.getglobalTextColor1())
                    ) {
                        Color.parseColor(
                            this@TempDetailWeekFragment.getglobalTextColor1()
                        )
                    }
                    else Color.WHITE
                setAxisLineColor(axisTextColor)
            }

            position = XAxis.XAxisPosition.BOTTOM
            setLabelCount(labelCount)
            axisMaximum = d
            axisMinimum = d1
            setValueFormatter(labelFormatter)
            setDrawGridLines(false)
            granularity = 1f
        }

        DeviceManager.getInstance().getLoginManager()

        /*** chart 左边Y轴 */
        val leftAxis = chart.axisLeft

        val leftAxisMax = 10
        val leftAxisMin = 10
        val leftAxisLabelCount = 5

        // The value 10 named leftAxisMax is used here as the label count, and the value named
        // leftAxisMin is used as the top spacing.
        leftAxis.setLabelCount(
            leftAxisMax,
            false
        )
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop =
            leftAxisMin.toFloat()
        // The Fahrenheit range of 32 to 104 is the same span as the Celsius range of 0 to 40,
        // since 0 °C is 32 °F and 40 °C is 104 °F.
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            leftAxis.axisMinimum = 32F//Y轴的最小值
            leftAxis.axisMaximum =
                104F
        } else {
            leftAxis.axisMinimum = 0F//Y轴的最小值
            leftAxis.axisMaximum =
                40F
        }
        // Grid lines are dashed, with 5-unit lines and 5-unit gaps and no phase offset.
        leftAxis.enableGridDashedLine(leftAxisLabelCount.toFloat(), leftAxisLabelCount.toFloat(), 0f)
        if (this.getglobalTextColor1() != "") {

            leftAxis.textColor = ColorUtils.parseColor(
                this.getglobalTextColor1()
            )
            leftAxis.gridColor = ColorUtils.parseColor(
                themeColor?.color
            )
            leftAxis.axisLineColor =
                ColorUtils.parseColor(
                    themeColor?.color
                )
        }

        /*** 右边Y轴 */
        chart.axisRight.isEnabled = false

        /*** 图例 */
        val legend = chart.legend
        legend.isEnabled = false

        val barColor =
            if ("#ff5500" != "" && !TextUtils.isEmpty("#ff5500")) Color.parseColor("#ff5500") else Color.WHITE
        // Bars are drawn in the fixed color #ff5500.
        setData(barEntries, color = barColor)

    }

    /**
     * 根据数据生成柱图
     */
    fun setData(yVals1: ArrayList<BarEntry>, color: Int) {
        val chart = mBind.bcTempWeekDetail
        // If the chart already has a data set, its values are replaced in place and the chart is
        // told to recompute. Otherwise a new set is built with the given color and a bar width of
        // 0.5, which leaves gaps between the bars spaced one unit apart. The color argument is
        // used only when a new set is created.
        if (chart.data != null &&
            chart.data.getDataSetCount() > 0
        ) {
            val set1 = chart.data
                .getDataSetByIndex(0) as BarDataSet
            set1.values = yVals1
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(yVals1)
            set1.color = color
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.barWidth = 0.5F
            chart.data = data
        }
        //区块是否高亮
        for (set in chart.data.dataSets) set.isHighlightEnabled = false
        //根据设置的数据重绘图
        chart.setFitBars(true)
        chart.invalidate()
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {
    }
}
