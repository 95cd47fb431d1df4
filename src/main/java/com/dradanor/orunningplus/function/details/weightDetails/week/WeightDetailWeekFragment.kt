/*
 * Shows one week of weight records as a seven-point line chart, using each day's latest weight.
 * The week picker, the today and previous/next buttons, and a sticky "TodayDate" event all change
 * selectedDate. loadWeightData then rebuilds entries and maxValue from the database, and
 * setupChart reads both to draw the chart, so loading has to come before drawing. formatWeight
 * converts kilograms into the unit held in unitType and is the only place that raises maxValue. An
 * "event_change_unit" event rereads the unit, reloads the data, relabels the units and redraws the
 * chart.
 */
package com.dradanor.orunningplus.function.details.weightDetails.week

import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger as AppLogger
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentWeightDeatailWeekBinding
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.parseColor
import database.DatabaseHolder
import event.EventMessage
import io.realm.kotlin.query.Sort
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class WeightDetailWeekFragment : BaseFragment<FragmentWeightDeatailWeekBinding>(),
    OnChartValueSelectedListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_weight_deatail_week
    }

    override fun initInjector() {
        // The picker hands back the chosen date. Data is reloaded before the chart is rebuilt
        // because setupChart reads the entries and maxValue that loadWeightData produces.
        mBind.weekChooseView.setListener { date ->
            selectedDate = date
            loadWeightData()
            setupChart(mBind.lcWeightMonth, entries)
        }
    }

    override fun initView() {
        // Theme colors are applied only when a global text color is set; otherwise the layout's
        // own colors stay.
        if (getglobalTextColor1() != "") {
            mBind.weightLine.setBackgroundColor(getHomeCellBackColor1().parseColor())
            mBind.toady.setBackgroundColor(getHomeCellBackColor1().parseColor())
            mBind.tvGWeightWeek.setTextColor(getglobalTextColor1().parseColor())
            mBind.tvBsUnitWeek.setTextColor(getglobalTextColor1().parseColor())

            mBind.toady.setBackgroundResource(R.drawable.shape_circular_corner_darkgrey_bt)
            if (themeColor?.themeName=="babyblue"||themeColor?.themeName=="Avonsmart"){


            }else{
                mBind.tvWeightWeek.setTextColor(getnavTextColor1().parseColor())
                mBind.tvBsCurrentWeight.setTextColor(getnavTextColor1().parseColor())
                mBind.tvBsUnit.setTextColor(getnavTextColor1().parseColor())

            }


            if (themeColor?.themeName!="babyblue"&&themeColor?.themeName!="Avonsmart"){
                mBind.tvWeightWeek.setTextColor(getnavTextColor1().parseColor())
                mBind.tvBsCurrentWeight.setTextColor(getnavTextColor1().parseColor())
                mBind.tvBsUnit.setTextColor(getnavTextColor1().parseColor())

                mBind.weekChooseView.mBind.tvBsCurrentWeek.setTextColor(getnavTextColor1().parseColor())
                mBind.weekChooseView.mBind.tvBsNextWeek.setTextColor(getnavTextColor1().parseColor())
            }

            // With exactly two background colors the title strip gets a left-to-right gradient;
            // any other count uses just the first color.
            if (getBackGroundColorLists()?.size == 2) {

                val colors = intArrayOf(
                    getBackGroundColorLists()?.get(0).parseColor(),
                    getBackGroundColorLists()?.get(1).parseColor()
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                mBind.vTitleGradient.background = gradientDrawable
            } else {
                mBind.vTitleGradient.setBackgroundColor(getBackGroundColorLists()?.get(0).parseColor())

            }
        }


        // This handler only moves the picker back to the current date; it does not reload any data
        // itself.
        mBind.toady.setOnClickListener {
            selectedDate = Date()
            mBind.weekChooseView.setWeekTime(selectedDate)
        }
        mBind.tvBsCurrentWeek.setOnClickListener {
            // one week back
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            // Stepping seven days keeps the weekday, so the week start derived later moves by
            // exactly one week. Like the today button, this only moves the picker.
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            selectedDate = calendar.time
            mBind.weekChooseView.setWeekTime(selectedDate)
        }
        mBind.tvBsNextWeek.setOnClickListener {
            // one week forward
            val calendar = Calendar.getInstance()
            calendar.time = selectedDate
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            selectedDate = calendar.time
            mBind.weekChooseView.setWeekTime(selectedDate)
        }
        // Labels come first, then data, then the chart, because setupChart needs the entries and
        // maxValue that loadWeightData fills in.
        updateUnitLabels()
        loadWeightData()
        setupChart(mBind.lcWeightMonth, entries)
    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    /**
     * Any day inside the wanted week. The week's start and end are derived from it each time data
     * is loaded and labels are built.
     */
    private var selectedDate: Date = Date()
    private val weightList: MutableList<String> = ArrayList()
    private val textTip: MutableList<String?> = ArrayList()
    /**
     * Weight unit code: 0 is kilograms, 2 is stone and any other value is pounds. The same split
     * appears in formatWeight, updateUnitLabels and setupChart.
     */
    private var unitType: Int =
        SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
    private val userInfo = AppLogger.getUserInfo()
    private var isNightMode = Logger.getInstance().isNightMode()
    private var isBigScreen = SpUtils.getBoolean("IS_NIGHT", false)
    private var isNewScreen = Logger.getInstance().isNewScreen()
    /**
     * Chart points, with x from 0 to 6 by day of the week and y in the current unit.
     * loadWeightData clears and refills them, and they are passed to setupChart.
     */
    private var entries: ArrayList<Entry> = ArrayList()
    private val weekWeights: MutableList<WeightModel> = ArrayList()
    // x axis labels of the shown week, "month/day"
    private var weekDates: Array<String?> = arrayOfNulls(7)
    /**
     * Reset by loadWeightData and raised by formatWeight, so the Y axis top follows the largest
     * weight of the shown week in the current unit.
     */
    private  var maxValue = 80f
    /**
     * -1 and -2 are the platform's MATCH_PARENT width and WRAP_CONTENT height.
     */
    private var into: PopupWindow? = PopupWindow(-1, -2)

    /**
     * Takes a weight in kilograms and returns it as text in the unit chosen by unitType, raising
     * maxValue as a side effect. For example, 70 kg in pounds is 70 / 0.45359236, about 154.3.
     */
    private fun Float.formatWeight(): String {
        userInfo.weight
        return when (unitType) {
            0 ->  {

                (this.formatDecimal().also { if (Logger.formatFloat(this, "0.0") > maxValue) maxValue = Logger.formatFloat(this, "0.0") })
            }

            2 -> {

                // Pounds are split into whole stones and leftover pounds (digit), and the leftover
                // is written into the decimal part.
                val weight = (this * 2.2046225f ) //st:lbs = 1:14

                val digit = weight%14
                // Leftover pounds above 9 need two digits, so they go into hundredths. For 75 kg:
                // about 165.35 lb, digit about 11.35, avg1 = 11 + 0.1135, shown as about 11.11
                // through "0.00". A leftover between 9 and 11 prints as "N.10", and one over 13
                // becomes the next whole stone, "N+1.0".
                if (digit.toString().toFloat()>9||digit.toString().toFloat()<-9){
                    val a = weight - digit
                    val b = digit/100
                    val avg1 = a / 14 + b
                    var text: String = if (digit<11) "${avg1.toInt()}.10" else Logger.formatFloat(avg1, "0.00").toString()
                    if (digit>13){
                        text = "${avg1.toInt() + 1}.0"
                    }
                    (text.also { if ((weight - digit) / 14 +digit/10 > maxValue) maxValue = (weight - digit) / 14 +digit/10 })
                }else{
                    // A leftover of up to 9 pounds fits in one decimal. For 70 kg: about 154.32
                    // lb, digit about 0.32, giving 11 + 0.032, which is shown as about "11.0".
                    val avg = weight - digit
                    val text =( avg / 14 +digit/10).formatDecimal()
                    Logger.log("输出texttext="+(avg / 14 +digit/10)+"++"+weight+"+"+avg/ 14+"+"+digit+" +"+digit)

                    (text.also { if ( avg/ 14 +digit/10 > maxValue) maxValue = ( avg/ 14 +digit/10) })

                }
            }

            else -> { //Lb
                (this.lbs().formatDecimal().also { if (Logger.formatFloat(this.lbs(), "0.0") > maxValue) maxValue = Logger.formatFloat(this.lbs(), "0.0") })
            }
        }
    }

    /**
     * Sets both unit captions from unitType. The stone caption is literal text, while kilograms
     * and pounds come from string resources.
     */
    private fun updateUnitLabels() {
        when (unitType) {
            0 -> {
                mBind.tvBsUnit.text=OSportApplication.getContext().resources.getString(R.string.kg)
                mBind.tvBsUnitWeek.text=OSportApplication.getContext().resources.getString(R.string.kg)
            }

            2 -> {
                mBind.tvBsUnit.text="st"
                mBind.tvBsUnitWeek.text="st"
            }

            else -> {
                mBind.tvBsUnit.text=OSportApplication.getContext().resources.getString(R.string.lb)
                mBind.tvBsUnitWeek.text=OSportApplication.getContext().resources.getString(R.string.lb)
            }
        }
    }

    /**
     * Rebuilds entries for the seven days of the week containing selectedDate and sets the weekly
     * weight caption. The "time_format_week" setting picks the first weekday: 0 is Sunday, 1 is
     * Monday, and anything else (default 2) is Saturday.
     */
    private fun loadWeightData() {
        val allWeight: MutableList<WeightModel>  = DatabaseHolder.db.query(WeightModel::class, "TRUEPREDICATE").sort(
            "time", Sort.DESCENDING).find().toMutableList()
        DateHelper.getWeekStartMonday(selectedDate)
        var weekStart = if (SpUtils.getInt("time_format_week", 2) == 0) {
            DateHelper.getWeekStartSunday(selectedDate)
        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
            DateHelper.getWeekStartMonday(selectedDate)
        } else {
            DateHelper.getWeekStartSaturday(selectedDate)
        }
        val selectWeight: MutableList<WeightModel>  = mutableListOf()
        Logger.log("weekStartweight="+allWeight+" +"+ DateHelper.getWeekOfYear(selectedDate)+"  "+ DateHelper.format("yyyy-MM-dd",weekStart) )

        // This local weekDates is the week's first day as a Date. Inside this method it hides the
        // label array field of the same name.
        val weekDates = if (SpUtils.getInt("time_format_week", 2) == 0) {
            DateHelper.getWeekStartSunday(selectedDate)
        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
            DateHelper.getWeekStartMonday(selectedDate)
        } else {
            DateHelper.getWeekStartSaturday(selectedDate)
        }
        val calendar = Calendar.getInstance()
        calendar.time = weekDates
        // Six days after the start, at 23:59:59, is the last moment of the week. It is used later
        // to tell a past week from the current one.
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        // 将时间设置为一天的 23:59:59，以包含这一天的所有数据
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        // 输出星期
        Logger.log( "输出weekStart="+"￥"+weekDates+" calendar="+calendar.time )
        // The bounds are divided by 1000 because record times are stored in seconds, which the day
        // loop shows by multiplying them back to milliseconds.
        val allWeight2: MutableList<WeightModel>  = DatabaseHolder.db
            .query(WeightModel::class, "time >= \$0 AND time <= \$1", weekDates.time / 1000, calendar.time.time / 1000).sort(
                "time", Sort.DESCENDING).find().toMutableList()
        Logger.log( "weekStartweight=="+allWeight2)

        selectWeight.clear()
        entries.clear()
        // maxValue restarts from zero, so only weights formatted from here on set the axis top:
        // the profile weight used for the caption and each plotted day.
        maxValue = 0f
        mBind.tvGWeightWeek.text=userInfo.weight.formatWeight()
        val cal = Calendar.getInstance()
        val weekEnd = calendar.time
        // Each pass picks the records of one day by matching the year, month and day of their
        // local date, scanning every stored record.
        for (i in 0 until 7) {
            // The day is read before it is advanced, so the first pass looks at weekStart.
            val year = DateUtils.getYear(weekStart)
            val month = DateUtils.getMonth(weekStart)
            val day = DateUtils.getDay(weekStart)
            weekStart = DateHelper.nextDay(weekStart)
            for (weight  in allWeight){
                cal.timeInMillis = weight.time * 1000
                //获取年、月、日（注意月份需要+1，因为月份从0开始）
                val yearStatistics = cal.get(Calendar.YEAR)
                val monthStatistics = cal.get(Calendar.MONTH) + 1
                val dayStatistics = cal.get(Calendar.DAY_OF_MONTH)
                if (yearStatistics == year && monthStatistics == month && dayStatistics ==day) {
                    selectWeight.add(weight)
                }
            }
            // A day without records falls back to the profile weight, so its point is still drawn,
            // at that value.
            var avgBs =userInfo.weight
            //查询结果展示
            var allBs3 = 0
            for (s in selectWeight) {
                allBs3 += s.weight.toInt()
            }
            // When the day's weights add up above zero, index 0 is the day's latest weight,
            // because records come sorted newest first. The caption is overwritten for every day
            // with data, so it ends on the last such day of the week.
            if (allBs3>0){
                avgBs=selectWeight[0].weight
                mBind.tvGWeightWeek.text=avgBs.formatWeight()
            }
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val indexOfToday = calendar.get(Calendar.DAY_OF_WEEK) // 从1（星期日）到7（星期六）
            // Converts DAY_OF_WEEK into the number of days since the configured week start. With a
            // Monday start, Sunday (1) gives (1+5)%7 = 6 and Monday (2) gives 0. With a Saturday
            // start, Saturday (7) gives 0.
            val daysBeforeToday = when (SpUtils.getInt("time_format_week", 2)) {
                0 -> indexOfToday - 1
                1 -> (indexOfToday + 5) % 7
                else -> indexOfToday % 7
            }
            // Earlier weeks plot all 7 days and later weeks none. For the current week, only days
            // up to today are plotted, counted from the configured week start. For example, with
            // a Sunday start on a Wednesday only points 0 to 3 are plotted.
            if (calendar.time.after(weekEnd)){
                entries.add(Entry(i.toFloat(), avgBs.formatWeight().toFloat()))

            } else if (!calendar.time.before(weekDates)){
                if (i <= daysBeforeToday) {
                    entries.add(Entry(i.toFloat(), avgBs.formatWeight().toFloat()))
                }
            }

            selectWeight.clear()

        }

    }

    /**
     * Both selection callbacks do nothing, and setupChart turns touch off on the chart.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }
    /**
     * Applies styling, sets the Y range from maxValue and builds the weekday date labels. It has
     * to run after loadWeightData because it reads maxValue directly.
     */
    private fun setupChart(chart: LineChart, mList: MutableList<Entry>?) {
        val spUnit=unitType//切换单位
        val set1 = LineDataSet(mList, "")
        set1.lineWidth = 3f
        set1.setCircleColor(ContextCompat.getColor(OSportApplication.getContext(), R.color.gray_heart_color))
        set1.color = ContextCompat.getColor(OSportApplication.getContext(), R.color.green_heart_color)
        set1.isHighlightEnabled = true

        val xAxis = mBind.lcWeightMonth.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val leftAxis = mBind.lcWeightMonth.axisRight
        leftAxis.isEnabled = false
        mBind.lcWeightMonth.legend.isEnabled = false
        xAxis.apply {
            setDrawAxisLine(true)
            setDrawGridLines(false)
            axisMinimum = -0.5f
        }
        if (getglobalTextColor1() != "") {
            xAxis.textColor =
                                 if (getglobalTextColor1() != ""&&!TextUtils.isEmpty(getglobalTextColor1())) {
                        Color.parseColor(getglobalTextColor1())
                    } else {
                        Color.WHITE
                    }
            xAxis.axisLineColor = if (getglobalTextColor1() != ""&&!TextUtils.isEmpty(getglobalTextColor1())) {
                Color.parseColor(getglobalTextColor1())
            } else {
                Color.WHITE
            }
        }
        mBind.lcWeightMonth.description.isEnabled = false

        mBind.lcWeightMonth.axisLeft.apply {
            setDrawGridLines(false)
            labelCount =10
            setDrawAxisLine(false) //设置轴线
            spaceMin = 5f
            spaceMax = 5f
            // Y range per unit: kilograms run from 10 to maxValue + 20 (a top of 75.3 kg gives
            // 95.3), stone from 1 to maxValue + 10, and pounds from 22 to maxValue + 50.
            if ( spUnit==0  ){
                axisMinimum = 10f // 设置 Y 轴的最小值
                axisMaximum =  maxValue+20f // 设置 Y 轴的最大值
            }else if (spUnit==2){
                axisMinimum = 1f // 设置 Y 轴的最小值
                axisMaximum = maxValue+10f // 设置 Y 轴的最大值
            }else{
                axisMinimum = 22f // 设置 Y 轴的最小值
                axisMaximum = maxValue+50f // 设置 Y 轴的最大值
            }

            if (getglobalTextColor1() != "") {
                textColor = getglobalTextColor1().parseColor()
                gridColor=  getThemeColor()?.lineColor.parseColor()
                axisLineColor= getThemeColor()?.lineColor.parseColor()
            }
        }
        val lineData = LineData(set1)
        lineData.notifyDataChanged()
        chart.setData(lineData)
        chart.invalidate()
        set1.notifyDataSetChanged()
        // Drawing animates along X over 1000 ms. With touch and scaling turned off, the chart is
        // view only.
        chart.animateX(1000)
        chart.setScaleEnabled(false)
        chart.setTouchEnabled(false)//不能点击
        chart.setNoDataText(OSportApplication.getContext().resources.getString(R.string.heart_rate_nozone))

        // This forced count of 3 replaces the labelCount of 10 set above, giving three evenly
        // spaced Y labels.
        chart.getAxisLeft().setLabelCount(3, true)

        // Points sit at x 0 to 6, and the -0.5 minimum leaves room before the first day.
        xAxis.apply {
            axisMaximum = 6f
            setLabelCount(7) // 设置 X 轴标签数量,显示7天
            axisMinimum = -0.5f
            isGranularityEnabled = false
        }
        DateHelper.getWeekStartMonday(selectedDate)
        var labelDate = if (SpUtils.getInt("time_format_week", 2) == 0) {
            DateHelper.getWeekStartSunday(selectedDate)
        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
            DateHelper.getWeekStartMonday(selectedDate)
        } else {
            DateHelper.getWeekStartSaturday(selectedDate)
        }
        // Fills the label field with "month/day" for the same week start that loadWeightData uses,
        // so each label lines up with its point.
        for (i in 0 until 7) {
            weekDates[i] = "${DateHelper.getMonth(labelDate)}/${DateHelper.getDay(labelDate)}"
            labelDate = DateHelper.nextDay(labelDate)
        }
        // The formatter truncates the axis value to an index, and any index outside 0 to 6 gets an
        // empty label.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ -> weekDates.getOrNull(value.toInt()) ?: "" }

    }

    /**
     * Converts kilograms to pounds by dividing by the number of kilograms in one pound.
     */
    private fun Float.lbs(): Float {
        return this / 0.45359236f
    }

    private fun Float.formatDecimal(): String {
        return Logger.formatFloat(this, "0.0").toString()
    }

    /**
     * Because the subscription is sticky, the last posted event is delivered as soon as the
     * fragment registers in onStart. Handlers run on the posting thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(mMessageEvent: EventMessage) {
        when (mMessageEvent.key) {
            "event_change_unit" -> {//切换单位
                // The unit is reread from preferences before reloading, since formatWeight and the
                // Y range both depend on it.
                unitType = SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
                loadWeightData()
                updateUnitLabels()
                resolveChartData(mMessageEvent )
            }
            "TodayDate" -> {
                // The event value must be a Date; the cast throws otherwise.
                selectedDate =  mMessageEvent.value as Date
                mBind.weekChooseView.setWeekTime(selectedDate)
                loadWeightData()
                setupChart(mBind.lcWeightMonth, entries)
                ColorUtils.refresh(OSportApplication.getContext())
            }
        }
    }

    /**
     * Subscribes to events once started; unsubscribing happens in onDetach.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
    }
    /**
     * Redraws from the entries already loaded. The event argument is not read.
     */
    private fun resolveChartData(mMessageEvent: EventMessage?) {
        setupChart(mBind.lcWeightMonth, entries)

    }

}
