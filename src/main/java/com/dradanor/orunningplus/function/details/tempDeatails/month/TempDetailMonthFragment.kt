package com.dradanor.orunningplus.function.details.tempDeatails.month

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentTempDeatailMonthBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.components.YAxis

class TempDetailMonthFragment  : BaseFragment<FragmentTempDeatailMonthBinding>(), OnChartValueSelectedListener {
    companion object {
        const val DEFAULT_POSITION = 0

    }

    /**
     * Holds one bar per day of the selected month, always 31 entries after loadMonthData; it is
     * cleared and refilled there and then handed to the chart's data set by setupChart, so
     * loadMonthData must run before setupChart.
     */
    private  val barEntries = ArrayList<BarEntry>()

    init {
        DeviceManager.getInstance().getCurrentDevice()
    }

   /**
    * The month shown; it is changed by the month selector and by the sticky "TodayDate" event, and
    * reloaded by lazyLoadData.
    */
   private var selectedDate : Date = Date()
    override fun getLayoutId(): Int
        = LayoutIds.fragment_temp_deatail_month

    override fun initInjector() {
    }

    override fun initView() {

        // Theme colours are applied only when a global text colour is set; with two background
        // colours a left-to-right gradient is used, otherwise the first colour alone fills the
        // background.
        if (getglobalTextColor1() != "") {
            mBind.tvMinTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1() ) )
            mBind.tvMaxTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1() ) )
            mBind.tvAvgTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1() ) )

            mBind.tvMinValue.setTextColor(ColorUtils.parseColor(getgrayTextColor1() ))
            mBind.tvMaxValue.setTextColor(ColorUtils.parseColor(getgrayTextColor1() ))
            mBind.tvAvgValue.setTextColor(ColorUtils.parseColor(getgrayTextColor1() ))
            var is2Statue: Boolean =
                backGroundColorLists != null && backGroundColorLists?.size == 2
            if (is2Statue) {
               var gradientDrawable =  GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.viewBackground.setBackground(gradientDrawable)
            } else {
                mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }

        }
        // Each month change rebuilds the daily entries and the summary texts first, then pushes
        // the entries into the chart; the !! throws if the selector reports a null date.
        mBind.monthSelector.setListener { date ->
            selectedDate = date!!
            loadMonthData(selectedDate)
            setupChart()
        }
        if (DeviceManager.isDeviceType("DEVICE_VEEPOO")){
            mBind.btnAction.visibility = View.VISIBLE
        }
        mBind.btnAction.setOnClickListener {
        }

    }

    override fun onNothingSelected() {
    }

    override fun lazyLoadData() {
        // Loading comes before setupChart because the chart reads the entries that loadMonthData
        // fills.
        loadMonthData(selectedDate)
        setupChart()
    }

    /**
     * Sticky, so the last posted event is delivered as soon as onStart registers this fragment;
     * POSTING runs it on the poster's thread, and event.data must be a Date or the cast throws.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate") {
            selectedDate = event.data  as Date
            mBind.monthSelector.setMonthTime(selectedDate)
            loadMonthData(selectedDate)
            setupChart()
            ColorUtils.setContext(OSportApplication.getContext())
        }
    }

    override fun viewResume() {
    }

    /**
     * Groups the month's readings by day of month, averages each day into a bar, and tracks min,
     * max and the mean of daily means for the summary texts.
     */
    private fun loadMonthData(date: Date) {
        val monthData = BPRepository.getMonthData(date)

        Logger.debug("月数据查询==  $monthData++$date")
        barEntries.clear()

        for (tempModel in monthData){
            tempModel.temperature
        }

        var maxInt = 0.0f //最大值
        var minInt = 0.0f //最小值
        var arvInt = 0.0f
        var bo = 0.0f
        var daySum = 0.0f
        var dayCount = 0
        // Days 1 to 31 are walked for every month; a day absent from a shorter month simply finds
        // no readings and gets a zero bar.
        for (i in 1..31){
            // 依次取出相同值的
            var num = 0
            var boNum = 0.0f

            for(bm1 in monthData){
                var time = bm1.time
                // Record times are in seconds, so they are scaled to milliseconds before the day
                // of month is taken.
                var day = DateHelper.getDayOfMonth(Date(time*1000L))
                if (day == i ){
                    val b = bm1.temperature
                    num ++
                    boNum += b
                }

            }
            // A day counts only when its summed temperature is positive; otherwise it gets a
            // zero-height bar and is left out of min, max and average. Example: readings 36.5 and
            // 37.1 on day 3 give bo = 36.8 and a bar at x = 3.
            if (boNum > 0){
                Logger.debug("血糖月数据查询=  " + boNum + "+" + num)
                bo = boNum / num
                barEntries.add(BarEntry(i.toFloat(), formatTemperature(bo) ))

                // Zero serves as "not yet set", so the first day with readings seeds both the
                // maximum and the minimum.
                if (maxInt == 0.0f) {  //最大值
                    maxInt = bo
                }
                if (minInt == 0.0f) { //最小值
                    minInt = bo
                }
                if (maxInt < bo) {  //最大值
                    maxInt = bo
                }
                if (minInt > bo) { //最小值
                    minInt = bo
                }
                // This ends as the average of the daily means over all days that have readings.
                daySum += bo
                dayCount ++
                arvInt = daySum / dayCount
                Logger.debug("血糖周数据查询==  " +minInt  + "+" +maxInt + "+" +boNum  + "+" + num)
            }else{
                barEntries.add(BarEntry(i.toFloat(), 0f ))
            }

        }
        var unit = OSportApplication.getContext().resources
            .getString(StringIds.temp_unit)
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            unit = OSportApplication.getContext().resources
                .getString(StringIds.temp_fahrenheit_unit)
        }
        // Min, max and average stay in the stored unit until formatTemperature converts them here;
        // with no qualifying day the texts fall back to "00.0" plus the unit.
        if (maxInt != 0F && minInt != 0F){
            val max = "${formatTemperature( maxInt)} $unit"
            val min = "${formatTemperature( minInt)} $unit"
            val arv = "${formatTemperature( arvInt)}  $unit"
            setSummaryTexts(max, min, arv)
        }else{
            val max = "00.0 " + unit
            val min = "00.0 " + unit
            val arv = "00.0 " + unit
            setSummaryTexts(max, min, arv)
        }


    }
    /**
     * Converts to Fahrenheit when the unit setting is 1 (otherwise keeps the value) and cuts it
     * down to one decimal. Example: 36.8 becomes 36.8 × 1.8 + 32 = 98.24, floored to 98.2.
     */
    private fun formatTemperature(temp: Float): Float {
        val value = SpUtils.getInt(
            "CURR_UNIT_TEMP",
            0
        )

        val formattedTemp = if (value == 1) {
            temp * 1.8f + 32
        } else {
            temp
        }

        // The separator is forced to '.' so the formatted text parses back with toFloat in any
        // locale; FLOOR truncates instead of rounding.
        val formatter = DecimalFormat("#.#").apply {
            decimalFormatSymbols = DecimalFormatSymbols.getInstance().apply {
                decimalSeparator = '.'
            }
            roundingMode = RoundingMode.FLOOR
        }

        // Going through the float's decimal string keeps the exact digits: 36.8f widened to double
        // is about 36.7999992, which FLOOR would cut to 36.7, while "36.8" as a BigDecimal stays
        // 36.8.
        return formatter.format(formattedTemp.toString().toBigDecimal()).toFloat()
    }
    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events arrive only while the fragment is
        // started.
        registerEventBus(this)
    }
    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    /**
     * Configures the bar chart and loads the current daily entries into it; it is called after
     * every data load, so the configuration is repeated each time.
     */
    private fun setupChart() {
        // 配置 BarChart
        mBind.bcTempMonthDetail.run {
            setOnChartValueSelectedListener(this@TempDetailMonthFragment)
            setDrawBarShadow(false) //阴影
            setDrawValueAboveBar(true) //柱状图上是否绘制数值
            // 对图表内容是禁止缩放
            setScaleXEnabled(false)  //缩放
            description.isEnabled = false
            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)
            // 配置 XAxis
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                setLabelCount(7)
                // Bars sit at x = day number, so the range runs from just below day 1 up to day
                // 31.
                axisMaximum= 31f
                axisMinimum = -0.5f
                valueFormatter = xAxis.valueFormatter
            }
            if (getglobalTextColor1() != "") {
                mBind.bcTempMonthDetail.getXAxis().setTextColor(
                    if (getglobalTextColor1() != "" && !TextUtils.isEmpty(
                            getglobalTextColor1()
                        )
                    ) Color.parseColor(getglobalTextColor1()) else Color.WHITE
                )
                mBind.bcTempMonthDetail.getXAxis().setAxisLineColor(
                    if (getglobalTextColor1() != "" && !TextUtils.isEmpty(
                            getglobalTextColor1()
                        )
                    ) Color.parseColor(getglobalTextColor1()) else Color.WHITE
                )
            }
            DeviceManager.getInstance()

            // 配置 Y 轴
            val leftAxis = axisLeft
            leftAxis.apply {
                setLabelCount(10, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10f
                // The Y range matches in both units: 0 to 40 °C corresponds to 32 to 104 °F, the
                // same span the bar values are converted to.
                if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1){
                    axisMinimum = 32f
                    axisMaximum = 104f
                } else {
                    axisMinimum = 0f
                    axisMaximum = 40f
                }
                enableGridDashedLine(5f, 5f, 0f)
            }
            if (getglobalTextColor1() != "") {
                leftAxis.textColor = ColorUtils.parseColor(getglobalTextColor1() )
                leftAxis.gridColor = ColorUtils.parseColor(themeColor?.color  )
                leftAxis.axisLineColor = ColorUtils.parseColor(themeColor?.color )
            }

            // 关闭右侧 Y 轴
            axisRight.isEnabled = false

            // 隐藏图例
            legend.isEnabled = false
            val mchart = mBind.bcTempMonthDetail
            val data = barEntries
            val color =  if ("#ff5500" != "" && !TextUtils.isEmpty("#ff5500")) Color.parseColor("#ff5500") else Color.WHITE

            var set1: BarDataSet

            // Once the chart holds data, the first data set is refilled and both the data and the
            // chart are told it changed; only the first call builds a new data set with its colour
            // and a 0.5 bar width.
            if (mchart.data != null
                && (mchart.data as BarData).dataSetCount > 0
            ) {
                set1 = (mchart.data as BarData)
                    .getDataSetByIndex(0) as BarDataSet
                set1.setValues(data)
                (mchart.data as BarData).notifyDataChanged()
                mchart.notifyDataSetChanged()
            } else {
                // create a dataset
                set1 = BarDataSet(data)
                set1.setColor(color)

                val dataSets =
                    ArrayList<BarDataSet>()
                dataSets.add(set1)
                val barData: BarData =
                    BarData(dataSets)
                barData.barWidth = 0.5f // 设置bar的宽度
                mchart.data = barData

            }
            val barData: BarData? = mchart.data
            // Value labels are turned off on every data set, including the reused one.
            for (set in barData!!.dataSets) {
                (set as BarDataSet).setDrawValues(false)
            }
            // Fitting the bars pads the X range by half a bar width so the edge bars are not
            // clipped, and invalidate redraws with the new entries.
            mchart.setFitBars(true)
            invalidate()

        }
    }
    /**
     * Writes the three summary strings into their value views; callers pass values already
     * formatted with their unit.
     */
    private fun setSummaryTexts(max: String, min: String, avg: String) {
        mBind.tvMaxValue.text = max
        mBind.tvMinValue.text = min

        mBind.tvAvgValue.text = avg
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {
    }
}
