/*
 * Shows one week of blood glucose readings as a bar chart of daily averages, with a highest,
 * lowest and overall average summary. Each reload (first lazy load, a pick in the week view, or a
 * sticky "TodayDate" event) sets currentDate, then calls loadWeekData and then setupChart, in that
 * order. loadWeekData fills the shared barEntries and weekLabels, and setupChart reads them, so
 * calling setupChart first would draw the previous week. The fragment listens on the event bus
 * only between onStart and onStop.
 */
package com.dradanor.orunningplus.function.details.bloodGlucose.week

import com.dradanor.orunningplus.utils.ColorUtils
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBloodGlucoseDeatailWeekBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.SpUtils as SPUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import database.DatabaseHolder as RealmDatabase

import event.EventMessage as MessageEvent


import com.dradanor.orunningplus.utils.Logger

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe

import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import org.greenrobot.eventbus.ThreadMode
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

class BloodGlucoseDetailWeekFragment:
    BaseFragment<FragmentBloodGlucoseDeatailWeekBinding>(), OnChartValueSelectedListener {
    /**
     * One bar per day at x = 0..6. The list is reused on every reload and cleared before
     * refilling, so an existing BarDataSet can be pointed at it again.
     */
    val barEntries= ArrayList<BarEntry>()

    /**
     * Seven day labels plus one blank at index 7, so the axis formatter can index with
     * value.toInt() for any x up to axisMaximum 7.
     */
    val weekLabels= arrayOfNulls<String>(8)

    private val logger = Logger.getInstance()

    private val mac = DeviceManager.getInstance().getMac()

    /**
     * Any date inside the wanted week; loadWeekData derives the week's first day from it.
     */
    var currentDate: Date = Date()

    private val logConfig = Logger.getInstance().getConfig().load()

    override fun getLayoutId(): Int {
        return com.dradanor.orunningplus.R.layout.fragment_blood_glucose_deatail_week
    }

    override fun initInjector() {
    }

    /**
     * Theme colours are applied only when a global text colour is set. The background is a
     * left-to-right gradient when exactly two colours are given, otherwise a solid fill from the
     * first colour.
     */
    override fun initView() {
        //设置颜色
        if (getglobalTextColor1() != "") {
            mBind.tvMinTitle.setTextColor(ThemeUtils.getColor(getglobalTextColor1()))
            mBind.tvMaxTitle.setTextColor(ThemeUtils.getColor(getglobalTextColor1()))
            mBind.tvAvgTitle.setTextColor(ThemeUtils.getColor(getglobalTextColor1()))
            mBind.tvMinValue.setTextColor(ThemeUtils.getColor(getgrayTextColor1()))
            mBind.tvMaxValue.setTextColor(ThemeUtils.getColor(getgrayTextColor1()))
            mBind.tvAvgValue.setTextColor(ThemeUtils.getColor(getgrayTextColor1()))
            if(getBackGroundColorLists()!=null && getBackGroundColorLists()!!.size==2){
                val gradientColors = intArrayOf(
                    ThemeUtils.getColor(getBackGroundColorLists()?.get(0)),
                    ThemeUtils.getColor(getBackGroundColorLists()?.get(1))
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    gradientColors
                )
                mBind.bgView.background = gradientDrawable
            }else{
                mBind.bgView.setBackgroundColor(ThemeUtils.getColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // Picking a week in the header view reloads the data before redrawing, the same sequence
        // lazyLoadData uses.
        mBind.weekTimeView.listener={
            currentDate=it
            loadWeekData(currentDate)
            setupChart()
        }
        // The measure button is shown if either stored device flag is true; tapping it only closes
        // the host activity.
        if (SPUtils.getBoolean("device_active_measurement", false)||SPUtils.getBoolean("device_ring", false)) {
            mBind.btnMeasure.visibility=View.VISIBLE
        }
        mBind.btnMeasure.setOnClickListener {
           activity?.finish()
        }
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }


    override fun lazyLoadData() {
        //获取当前日期的数据
        loadWeekData(currentDate)
        setupChart()
    }

    /**
     * The chart is configured on every call. If the chart already holds a dataset, the new entries
     * are swapped into it; otherwise a red dataset is created.
     */
    fun setupChart(){
        var mChart= mBind.bcBloodGlucoseWeekDetail
        mChart.setOnChartValueSelectedListener(this)

        mChart.setDrawBarShadow(false)
        mChart.setDrawValueAboveBar(true)
        mChart.setScaleXEnabled(false) // 禁用 X 轴的缩放
        mChart.description.isEnabled = false
        mChart.setMaxVisibleValueCount(24)
        mChart.setPinchZoom(false)
        mChart.setDrawGridBackground(false)
        val xAxis = mChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            labelCount = 15
            // With the range -0.5..7 and bars 0.5 wide at 0..6, the first and last bars stay clear
            // of the edges. Negative values such as -0.5 truncate to index 0 in the formatter.
            axisMaximum = 7f
            axisMinimum = -0.5f
            // X 轴标签取自周日期数组
            setValueFormatter { value, _ -> weekLabels[value.toInt()] }
        }

        if(getglobalTextColor1() != ""){
            //x轴字体颜色
            val textColor = getglobalTextColor1()
            xAxis.textColor = if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor)
            else Color.WHITE
            val textColor1 = getglobalTextColor1()
            xAxis.axisLineColor = if (textColor1 != "" && !TextUtils.isEmpty(textColor1)) Color.parseColor(textColor1)
            else Color.WHITE
        }
        val leftAxis = mChart.axisLeft.apply {
            setLabelCount(10, false)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            spaceTop = 10f
            axisMinimum = 0f
            // The Y range is fixed at 0..15, so a daily average above 15 runs past the top of the
            // plot.
            axisMaximum = 15f
            enableGridDashedLine(5f, 5f, 0f)
        }
        if(getglobalTextColor1() != ""){
            leftAxis.textColor = ThemeUtils.getColor(getglobalTextColor1())
            leftAxis.gridColor = ThemeUtils.getColor(getThemeColor()?.lineColor)
            leftAxis.axisLineColor = ThemeUtils.getColor(getThemeColor()?.lineColor)
        }
        mChart.axisRight.isEnabled = false

        mChart.legend.isEnabled = false  //隐藏图例

        val chart = mBind.bcBloodGlucoseWeekDetail
        val values = barEntries

        val colorCode = "#eb2629"
        var color: Int = if (colorCode != "" && !TextUtils.isEmpty(colorCode)) Color.parseColor(colorCode)
        else R. color.white


        // Reusing the dataset keeps its colour and bar width. The data and the chart must both be
        // notified for the new values to be laid out.
        if (chart.data != null &&
            chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as BarDataSet
            set1.setValues(values)
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(values, "")
            set1.setColor(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.barWidth = 0.5f
            chart.setData(data)
        }
        // Values above the bars are turned off after either branch, so a freshly created dataset
        // gets no labels either.
        chart.data.dataSets.forEach {
            (it as BarDataSet).setDrawValues(false)
        }

        chart.setFitBars(true)
        chart.invalidate()
    }

    /**
     * 加载周数据
     * @param date
     */
    fun loadWeekData(date: Date) {
        //获取当前日期
        var startDate = DateUtils.getSundayOfWeek(currentDate)
        //按设置的每周起始日取本周开始日期
        startDate = if (SPUtils.getInt("time_format_week", 2) == 0) {
            DateUtils.getMondayOfWeek(currentDate)
        } else if (SPUtils.getInt("time_format_week", 2) == 1) {
            DateUtils.getSundayOfWeek(currentDate)
        } else {
            DateUtils.getSaturdayOfWeek(currentDate)
        }
        // The week's first day comes from the stored setting: 0 gives Monday, 1 gives Sunday, and
        // any other value (2 by default) gives Saturday. The same rule is applied twice, once for
        // labels and once for the query range.
        val mac= DeviceManager.getInstance().getMac()
        // 开始时间
        val startDate1 = if (SPUtils.getInt("time_format_week", 2) == 0) {
            DateUtils.getMondayOfWeek(date)
        } else if (SPUtils.getInt("time_format_week", 2) == 1) {
            DateUtils.getSundayOfWeek(date)
        } else {
            DateUtils.getSaturdayOfWeek(date)
        }
        // 7天
        val endDate1=Calendar.getInstance().apply {
            // The range runs from the first day to six days later at 23:59:59, for example from
            // Monday to Sunday 23:59:59.
            time=startDate1
            add(Calendar.DAY_OF_MONTH, 6)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        Logger.d("开始日期：$startDate1")
        Logger.d("结束日期：${endDate1.time}")

        //2.根据号，开始日期和结束日期查询数据
        val realm = RealmDatabase.db

        // Stored times are in seconds, so both bounds are divided from milliseconds by 1000 to
        // match. Only this device's records are returned.
        val results = CommonHelpers.queryRealmList(
            realm,
            BloodGlucoseModel::class,
            "mac == $0 AND time >= $1 AND time <= $2",
            mac,
            startDate1.time/1000,
            endDate1.time.time/1000
        )
        //查看结果
        Logger.d("周数据查询==  "+results+"++"+date)

        //3.根据日期时间筛选结果集 计算平均血糖值
        barEntries.clear()
        // Holds one day's matching readings and is cleared at the end of each day's pass.
        val avgCountArray=ArrayList<BloodGlucoseModel>()
        var allSum=0f
        var maxAvgSum=0f
        var minAvgSum=0f
        var avg=0f
        // The sum of daily averages and the count of days with data; these drive the overall
        // average.
        var weekAvgSum=0f
        var weekAvgDays=0
        // Each pass advances startDate by one day, so index i is both the bar's x position and its
        // label slot.
        for (i in 0 until 7) {
            weekLabels[i] ="${DateUtils.getDayOfMonth(startDate)}/${DateUtils.getMonth(startDate)}"
            val startDayOfWeek =DateUtils.getDay(startDate)

            // Each pass scans the whole weekly result and keeps the records whose day value equals
            // this day's.
            results.forEach {
                val chartDate =DateUtils.getDayOfMonth(Date(it.time * 1000L))
                if (chartDate == startDayOfWeek) {
                    avgCountArray.add(it)
                    val sumCount:Float =if (it.bloodGlucose > 0f) {
                        1f
                    } else {
                        0f
                    }
                    Logger.d("血糖周数据查询=sumCount$sumCount ")
                    allSum+=sumCount
                }
            }
            // The daily average divides by every matching reading, zeros included. For example,
            // readings 4.0, 6.0 and 0 give 10.0 / 3 ≈ 3.33.
            val allValue: Double =avgCountArray.sumOf {
                it.bloodGlucose.toDouble()
            }
            //一天的平均值
            if (allValue > 0&&avgCountArray.size>0){
                val avgValue: Double =allValue/avgCountArray.size
                avg =avgValue.toFloat()
                weekAvgSum+=avg
                weekAvgDays++
                barEntries.add(BarEntry(i*1f, avg))
                //最大平均值
                if (maxAvgSum==0f) {
                    // Min and max start at 0 to mean "unset", so the first day with data seeds
                    // both before the usual comparisons run.
                    maxAvgSum = avg
                }
                //最小平均值
                if (minAvgSum==0f) {
                    minAvgSum = avg
                }
               // Example: daily averages 5.0, then 7.0, then 6.0 give max 7.0, min 5.0 and week
               // average 18.0 / 3 = 6.0.
               if(maxAvgSum<avg){
                    maxAvgSum=avg}
               if(minAvgSum>avg){
                    minAvgSum=avg
                 }
                Logger.d("血糖周数据查询==  $minAvgSum+$maxAvgSum+$allValue+$allSum+${avgCountArray.size}")

            }else{
                // A day with no positive total still gets a zero-height bar, so all seven x slots
                // stay filled.
                barEntries.add(BarEntry(i*1f, 0f))
            }
            //清空数据
            avgCountArray.clear()
            startDate =DateUtils.getNextDay(startDate)
        }
        //最后一个标签留空
        weekLabels[7] =""
        val unit=OSportApplication.getContext().resources.getString(com.dradanor.orunningplus.R.string.blood_glucose_unit)
        // max and min are non-zero only when at least one day had data, so weekAvgDays is at least
        // 1 and the division is defined. Otherwise the fixed "00.0" placeholders are shown.
        if (maxAvgSum!=0f&&minAvgSum!=0f){
            var maxSb = "${formatGlucose(maxAvgSum)} $unit"
            var minSb = "${formatGlucose(minAvgSum)} $unit"
            // The shown average is the mean of the daily averages of the days in the window that had data.
            var valSb = "${formatGlucose(weekAvgSum/weekAvgDays)}  $unit"
            showSummary(maxSb,minSb,valSb)
        }else{
            //显示无数据
            var maxSb = "00.0 $unit"
            var minSb = "00.0 $unit"
            var valSb = "00.0 $unit"
            showSummary(maxSb,minSb,valSb)
        }
    }
    fun showSummary(max: String, min: String, aver: String){
        mBind.tvMaxValue.text=max
        mBind.tvMinValue.text=min
        mBind.tvAvgValue.text=aver
    }
    /**
     * 用于格式化血糖值，保留一位小数
     * @param value
     * @return
     */
    fun formatGlucose(value: Float): Float {
        // The US symbols force a '.' decimal separator, so toFloat can parse the result whatever
        // the device locale is.
        val df = DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US))
        // FLOOR truncates instead of rounding: 6.37 formats to "6.3", and 5.99 to "5.9".
        df.roundingMode = RoundingMode.FLOOR
        // Going through toString uses the float's short decimal form, not its exact binary value.
        // The result comes back as a Float, so 6.0 prints as "6.0" in the summary.
        val result = df.format(value.toString().toBigDecimal())
        return result.toFloat()
    }

    override fun viewResume() {
    }

    //区域1、事件总线
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: MessageEvent){
        // Only "TodayDate" is handled. Because the subscription is sticky, the last such event is
        // delivered again on each registration in onStart, which reloads the week and syncs the
        // header view to that date.
        when(event.type){
            //TodayDate 日期
            "TodayDate" -> {
                currentDate=event.data  as Date
                // 通知更新UI
                mBind.weekTimeView.setWeekTime(currentDate)
                loadWeekData(currentDate)
                setupChart()
                ColorUtils.refresh(OSportApplication.getContext())
            }
        }
    }
    //区域1、事件总线
    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so events that arrive while the
        // fragment is stopped are not delivered to it.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

}
