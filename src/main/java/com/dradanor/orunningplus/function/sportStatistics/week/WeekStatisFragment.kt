/*
 * Shows a bar chart and summary totals of workouts stored for the connected device, for one week,
 * month or year at a time. Each load runs loadDataForPeriod first: it queries the database for the
 * device's records in the period and sport model, then fills barEntries and the total fields with
 * one bucket per day or month. After that, updateChart configures the axes for the period, hands
 * barEntries to the chart and writes the totals into the summary views. The two steps run in that
 * order whenever the view is built, the time selector reports a new date, or a sticky event
 * selects another sport model.
 */
package com.dradanor.orunningplus.function.sportStatistics.week

import com.dradanor.orunningplus.utils.DateUtils
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.internal.measurement.SportUnits
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentWeekStatisBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils as ColorUtil
import com.dradanor.orunningplus.utils.DateUtils as DateUtil
import com.dradanor.orunningplus.utils.Logger as NumberUtil
import com.dradanor.orunningplus.utils.SpUtils as PreferenceUtil
import com.dradanor.orunningplus.utils.Logger as ScreenUtil
import com.dradanor.orunningplus.utils.logD
import database.DatabaseHolder as RealmHelper
import event.EventMessage as MessageEvent
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sport.SportType

class WeekStatisFragment() : BaseFragment<FragmentWeekStatisBinding>(),
    OnChartValueSelectedListener {
    /**
     * Running totals for the shown period; loadDataForPeriod resets and refills them and
     * updateChart only reads them.
     */
    var totalDistance: Float = 0f
    var totalDuration: Int = 0
    /**
     * Set to the size of the whole query result, so it also counts records that match none of the
     * buckets.
     */
    var recordCount: Int = 0
    var totalCalories: Float = 0f
    /**
     * Built as the sum of each record's pace divided by recordCount, so it is an average over all
     * records, including those without a pace.
     */
    var averagePace: Float = 0f

    /**
     * Property initializers, including sportModelType = 2 further down, run before this body, so
     * these arguments win. The period is kept in the fragment's arguments, so a fragment that the
     * system recreates keeps it; the sport type comes again with the sticky type event.
     */
    constructor(timeModel: Int, sportModelType: Int) : this() {
        arguments = Bundle().apply { putInt("timeModel", timeModel) }
        this.sportModelType = sportModelType
    }

    /**
     * Inflated into mBind by the base class; every method below that touches mBind needs it to be
     * bound first.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_week_statis
    }

    /**
     * Paired with unRegisterEventBus in onDestroy; onEvent receives events only between the two
     * calls.
     */
    override fun initInjector() {
        registerEventBus(this)
    }

    /**
     * The text colour applies only when getglobalTextColor1() is non-empty; otherwise the layout's
     * colours stay as they are.
     */
    override fun initView() {
        if (getglobalTextColor1() != "") {
            mBind.tvSportSummaryTitle.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvItemSportRecordDistanceUnit.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvTimesLabel.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvTimeLabel.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvCaloriesLabel.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvPaceLabel.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvItemSportRecordTime.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvItemSportRecordTimes.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvItemSportRecordCalories.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvItemSportRecordPace.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
            mBind.tvItemSportRecordDistance.setTextColor(ColorUtil.parseColor(getglobalTextColor1()))
        }
        // Only values 0 to 3 reach the selector; any other value leaves it in its own default
        // mode.
        when (timeModel) {
            0 -> {
                mBind.timeSelectView.setTimeModel(0)
            }

            1 -> {
                mBind.timeSelectView.setTimeModel(1)
            }

            2 -> {
                mBind.timeSelectView.setTimeModel(2)
            }

            3 -> {
                mBind.timeSelectView.setTimeModel(3)
            }
        }
        // loadDataForPeriod must run before updateChart, because updateChart only displays
        // barEntries and the totals without computing them.
        loadDataForPeriod(sportModelType, currentDate)
        updateChart()
        "输出sportModel==${sportModelType}".logD()
        // Each date the selector reports replaces currentDate and rebuilds the chart for the
        // period containing it.
        mBind.timeSelectView.setListener { date ->
            "输出========${date}".logD()
            currentDate = date
            loadDataForPeriod(sportModelType, currentDate)
            updateChart()
        }

        // When showExtraView is false the pace row stays hidden, since updateChart only ever sets
        // it visible when showExtraView is true.
        if (!showExtraView) {
            mBind.rIncludePace.visibility = View.GONE
        }
    }

    /**
     * Read once when the fragment is constructed, so a change to the setting shows only in a newly
     * created fragment.
     */
    val showExtraView = ScreenUtil.getInstance().isShowMoreItem()

    /**
     * Read from the arguments on every access; 1 is a week, 2 a month and 3 a year in the branches
     * below, and 0 is returned when there are no arguments.
     */
    val timeModel: Int get() = arguments?.getInt("timeModel") ?: 0
    var sportModelType = 2
    /**
     * A single list that loadDataForPeriod clears and refills and updateChart hands to the chart's
     * data set, so the chart and the list stay tied together across reloads.
     */
    val barEntries: ArrayList<BarEntry> = ArrayList()
    /**
     * Any instant inside the period to show; the period boundaries are derived from it on each
     * load.
     */
    var currentDate = Date()

    /**
     * Left empty; data is loaded from initView, the selector listener and onEvent instead.
     */
    override fun lazyLoadData() {

    }

    /**
     * Reconfigures the whole chart on every call. For months, the x range runs from -0.5 to 31
     * with bars at 1 to 31 and default numeric labels. For years, no x bounds are set, so the bars
     * at 1 to 12 set the range.
     */
    fun updateChart() {

        // Bar taps go to the empty callbacks below, so selecting a bar changes nothing.
        mBind.bcSportWeek.setOnChartValueSelectedListener(this)
        mBind.bcSportWeek.setDrawBarShadow(false)
        mBind.bcSportWeek.setDrawValueAboveBar(true)
        mBind.bcSportWeek.isScaleXEnabled = false
        mBind.bcSportWeek.description.isEnabled = false
        mBind.bcSportWeek.setMaxVisibleValueCount(24)
        mBind.bcSportWeek.setPinchZoom(false)
        mBind.bcSportWeek.setDrawGridBackground(false)

        val xAxis = mBind.bcSportWeek.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.valueFormatter = xAxis.valueFormatter


        val leftAxis = mBind.bcSportWeek.axisLeft
        // With axisMinimum 0 and spaceTop 10, the y range runs from zero to the largest bar plus
        // ten percent headroom.
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f

        leftAxis.axisMinimum = 0f
        if (getglobalTextColor1() != "") {
            leftAxis.textColor = ColorUtil.parseColor(getglobalTextColor1()) //设置左Y轴字颜色
            leftAxis.axisLineColor =
                ColorUtil.parseColor(getglobalTextColor1())  //设置左Y轴侧线颜色
            leftAxis.gridColor =
                ColorUtil.parseColor(getglobalTextColor1())  //设置左Y轴网格线颜色

        }

        // Distance is the default. The set of model codes 6 through 31 below is charted by
        // calories and must stay the same as the energyUnit list in loadDataForPeriod, or the axis
        // labels would not match the bar values.
        leftAxis.valueFormatter = DeviceManager.getInstance().getChartFormatter().distanceFormatter()
        when (sportModelType) {
            21, 20, 19, 7, 8, 9, 10, 11, 12, 13, 14, 15, 22, 18, 17, 6, 16, 27, 28, 29, 30, 31, 24, 25, 26, 23 -> {
                leftAxis.valueFormatter = DeviceManager.getInstance().getChartFormatter().caloriesFormatter()
            }

            1, 2, 3, 4
                -> {
                leftAxis.valueFormatter = DeviceManager.getInstance().getChartFormatter().distanceFormatter()
            }


            else -> {
                leftAxis.valueFormatter = DeviceManager.getInstance().getChartFormatter().distanceFormatter()
            }

        }

        mBind.bcSportWeek.axisRight.isEnabled = false
        mBind.bcSportWeek.legend.isEnabled = false


        // Bars sit at indices 0 to 6. Bounds of -0.5 and 6 with granularity 1 give one label per
        // day and keep the first bar from touching the axis.
        if (timeModel == 1) {
            //设置x轴的最大值
            xAxis.axisMaximum = 6f
            //设置最小的间距
            xAxis.granularity = 1f
            //设置x轴的初始值
            xAxis.axisMinimum = -0.5f
            //设置x轴标签数量
            xAxis.labelCount = 7

            DateUtil.getMondayOfWeek(currentDate)
            // From the "time_format_week" preference, 0 starts the week on Sunday, 1 on Monday,
            // and 2 (the default) or any other value on Saturday. loadDataForPeriod makes the same
            // choice twice, and the three must agree so that the labels match the buckets.
            val weekStart =
                when {
                    PreferenceUtil.getInt("time_format_week", 2) == 0 -> {
                        DateUtil.getSundayOfWeek(currentDate)
                    }

                    PreferenceUtil.getInt("time_format_week", 2) == 1 -> {
                        DateUtil.getMondayOfWeek(currentDate)
                    }

                    else -> {
                        DateUtil.getSaturdayOfWeek(currentDate)
                    }
                }


            // Index i holds the label of the day i days after weekStart, which
            // IndexAxisValueFormatter places under the bar at x = i.
            val weekDates: Array<String?> = arrayOfNulls<String>(7)
            var dayDate = weekStart
            for (i in 0..6) {
                weekDates[i] =
                    "${DateUtil.formatMonth(dayDate)}/${DateUtil.formatDay(dayDate)}"
                dayDate = DateUtil.addOneDay(dayDate)
            }

            xAxis.valueFormatter = IndexAxisValueFormatter(weekDates)
            if (getglobalTextColor1() != "") {
                xAxis.textColor = getglobalTextColor1().let {
                    if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE
                }
                leftAxis.gridColor = getglobalTextColor1().let {
                    if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE
                }
            }
        } else if (timeModel == 2) {
            //设置x轴的最大值
            xAxis.axisMaximum = 31f
            //设置x轴标签数量
            xAxis.labelCount = 11
            //设置x轴的初始值
            xAxis.axisMinimum = -0.5f
            //设置最小的间距
            xAxis.granularity = 1f

            xAxis.valueFormatter = xAxis.valueFormatter
            if (getglobalTextColor1() != "") {
                xAxis.textColor = getglobalTextColor1().let {
                    if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE
                }
                leftAxis.gridColor = getglobalTextColor1().let {
                    if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE
                }
            }

        } else if (timeModel == 3) { //近一年
            // The year view only recolours the axes here.
            if (getglobalTextColor1() != "") {
                xAxis.textColor = getglobalTextColor1().let {
                    if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE
                }
                leftAxis.gridColor = getglobalTextColor1().let {
                    if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE
                }
            }
        }

        // Applied only when the data set is first created; later reloads keep the set and its
        // colour.
        val endColor = ContextCompat.getColor(
            OSportApplication.getContext(),
            R.color.icon_green_color
        )
        // On reloads the existing set gets the new entries. Both notify calls are needed so that
        // the data's min/max and the chart's axis ranges are recomputed; without them the old
        // scale would stay.
        if (mBind.bcSportWeek.data != null &&
            mBind.bcSportWeek.data.dataSetCount > 0
        ) {
            val set1 = mBind.bcSportWeek.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            mBind.bcSportWeek.data.notifyDataChanged()
            mBind.bcSportWeek.notifyDataSetChanged()
        } else {
            // The first load creates the single data set; a bar width of 0.5 leaves a gap of half
            // a slot between bars.
            val set1 = BarDataSet(barEntries, "")
            set1.setColor(endColor)

            val dataSets: MutableList<IBarDataSet> =
                ArrayList()
            dataSets.add(set1)

            val data = BarData(dataSets)
            // set custom bar width
            data.setBarWidth(0.5f)

            mBind.bcSportWeek.setData(data)
        }


        // Numbers above the bars are switched off for every set, so only the bar heights and axis
        // labels show values.
        val dataSets = mBind.bcSportWeek.data.dataSets
        for (iSet in dataSets) {
            val set = iSet as BarDataSet
            set.setDrawValues(false)
        }


        // setFitBars widens the x range by half a bar on each side, so the bars at the first and
        // last slots are not cut off.
        mBind.bcSportWeek.setFitBars(true)
        mBind.bcSportWeek.invalidate()

        // These defaults show distance. The when below replaces the distance text with calories
        // for codes 6 through 31.
        mBind.tvItemSportRecordTime.text = DateUtil.formatDuration(totalDuration) //运动时长
        mBind.tvItemSportRecordDistance.text =
            SportUnits.distance(totalDistance)    //运动距离
        mBind.tvItemSportRecordDistanceUnit.text =
            SportUnits.distanceUnit()   //运动距离单位

        //判断单位
        when (sportModelType) {
            // For calorie-measured models, the distance field shows totalCalories with two
            // decimals and the calories unit. The step/heart unit view is hidden because it does
            // not apply.
            21, 20, 19, 7, 8, 9, 10, 11, 12, 13, 14, 15, 22, 18, 17, 6, 16, 27, 28, 29, 30, 31, 24, 25, 26, 23 -> {
                val energyUnit = OSportApplication.getContext().resources
                    .getString(R.string.caloriesunit)
                mBind.tvItemSportRecordDistanceUnit.text = energyUnit
                mBind.tvItemSportRecordDistance.text =
                    "${NumberUtil.format(totalCalories, "0.00")}"
                mBind.tvItemSportRecordStepHeartUnit.visibility = View.GONE
                if (showExtraView) {
                    mBind.rIncludePace.visibility = View.VISIBLE
                }
            }


            1, 2, 3, 4
                -> {
                mBind.tvItemSportRecordDistanceUnit.text = SportUnits.distanceUnit()
                mBind.tvItemSportRecordStepHeartUnit.visibility = View.VISIBLE

                if (showExtraView) {
                    mBind.rIncludePace.visibility = View.VISIBLE
                }
            }

            else -> {
                // For unlisted model codes, the pace row is never set visible here; it is only
                // hidden when showExtraView is false.
                mBind.tvItemSportRecordDistanceUnit.text = SportUnits.distanceUnit()
                mBind.tvItemSportRecordStepHeartUnit.visibility = View.VISIBLE

                if (!showExtraView) {
                    mBind.rIncludePace.visibility = View.GONE
                }
            }
        }

        //运动次数
        mBind.tvItemSportRecordTimes.text =
            "$recordCount ${getString(R.string.sport_unit_times)}"
        //卡路里
        mBind.tvItemSportRecordCalories.text =
            "${CommonHelpers.floatToString(NumberUtil.format(totalCalories, "0.00"))} ${getString(R.string.caloriesunit)}"
        //配速
        mBind.tvItemSportRecordPace.text =
            "${SportUnits.pace(averagePace)} /${SportUnits.distanceUnit()} "

    }

    /**
     * Both callbacks are required by OnChartValueSelectedListener and are left empty.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }

    /**
     * Unregistering here matches the registration in initInjector, so a destroyed fragment gets no
     * further type events.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus(this)
    }

    /**
     * A sticky subscriber also receives the last posted event when it registers. Only events whose
     * type equals SportType are handled. Their data must be an Int, or the cast throws
     * ClassCastException. The chart then reloads for the same period with the new model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: MessageEvent) {
        if (event.type == SportType) {
            "选中类型   ${event.data} ModelType -》$timeModel".logD()
            sportModelType = event.data as Int
            loadDataForPeriod(sportModelType, currentDate)
            updateChart()
        }
    }

    override fun viewResume() {

    }

    /**
     * model filters the query and picks calories or distance for the bars. date picks the query
     * range, but the bucketing reads the field currentDate, so callers pass currentDate to keep
     * both on the same period.
     */
    fun loadDataForPeriod(model: Int, date: Date) {

        // 更新柱状图数据

        DeviceManager.getInstance().getDeviceInfo().getMac()

        // Records match the device's MAC address, the model and an inclusive time range in epoch
        // seconds. distinctBy keeps only the first of several records with the same start second.
        val sportResultList: List<SportModel> =
            if (timeModel == 1) {
                val mac = DeviceManager.getInstance().getDeviceInfo().getMac()
                val weekStart =
                    when {
                        PreferenceUtil.getInt("time_format_week", 2) == 0 -> {
                            DateUtil.getSundayOfWeek(date)
                        }

                        PreferenceUtil.getInt("time_format_week", 2) == 1 -> {
                            DateUtil.getMondayOfWeek(date)
                        }

                        else -> {
                            DateUtil.getSaturdayOfWeek(date)
                        }
                    }
                // 一周结束时间：开始日期加6天的23:59:59
                val weekEnd = Calendar.getInstance()
                // Example: a weekStart of day D at 00:00 gives weekEnd D+6 at 23:59:59.
                // Milliseconds are not reset, but the division by 1000 drops them.
                weekEnd.time = weekStart
                weekEnd.add(Calendar.DAY_OF_MONTH, 6)
                weekEnd.set(Calendar.HOUR_OF_DAY, 23)
                weekEnd.set(Calendar.MINUTE, 59)
                weekEnd.set(Calendar.SECOND, 59)
                RealmHelper.db.query(
                    SportModel::class,
                    "mac == \$0 AND time >= \$1 AND time <= \$2 AND model == \$3",
                    mac, weekStart.time / 1000, weekEnd.time.time / 1000, model
                ).find().toMutableList().distinctBy { it.time }
            } else if (timeModel == 2) {
                val mac = DeviceManager.getInstance().getDeviceInfo().getMac()
                // The month bounds come from DateBounds and are compared with the same seconds
                // field as the week bounds.
                RealmHelper.db.query(
                    SportModel::class,
                    "mac == \$0 AND time >= \$1 AND time <= \$2 AND model == \$3",
                    mac, org.slf4j.helpers.DateBounds.monthStart(date), org.slf4j.helpers.DateBounds.monthEnd(date), model
                ).find().toMutableList().distinctBy { it.time }
            } else {
                // Every timeModel other than 1 or 2, including 0, queries the whole year of date.
                val mac = DeviceManager.getInstance().getDeviceInfo().getMac()
                RealmHelper.db.query(
                    SportModel::class,
                    "mac == \$0 AND time >= \$1 AND time <= \$2 AND model == \$3",
                    mac, org.slf4j.helpers.DateBounds.yearStart(date), org.slf4j.helpers.DateBounds.yearEnd(date), model
                ).find().toMutableList().distinctBy { it.time }
            }

        // True exactly for model codes 6 through 31, the same set updateChart charts by calories.
        val energyUnit = listOf<Int>(
            21, 20, 19, 7, 8, 9, 10, 11, 12, 13, 14, 15, 22, 18, 17, 6, 16, 27, 28, 29, 30, 31, 24, 25, 26, 23
        ).indexOf(model) > -1

        // One Calendar in the default time zone is reused to split every record's timestamp, so
        // the day a record belongs to follows the device's time zone.
        val calendar: Calendar = Calendar.getInstance()

        "查询到的运动数据：${sportResultList.size} model: $model  ".plus(sportResultList).logD()
        // For timeModel 0, no branch runs, so barEntries, the totals and recordCount keep their
        // previous values.
        barEntries.let {
            if (timeModel == 1) { //周
                // Totals are reset before bucketing, so only records that fall on one of the seven
                // days add to them.
                totalDistance = 0f
                totalDuration = 0
                totalCalories = 0f
                averagePace = 0f
                it.clear()
                DateUtil.getMondayOfWeek(currentDate)
                // The same week start as in the query, taken from currentDate.
                var dayDate =
                    when {
                        PreferenceUtil.getInt("time_format_week", 2) == 0 -> {
                            DateUtil.getSundayOfWeek(currentDate)
                        }

                        PreferenceUtil.getInt("time_format_week", 2) == 1 -> {
                            DateUtil.getMondayOfWeek(currentDate)
                        }

                        else -> {
                            DateUtil.getSaturdayOfWeek(currentDate)
                        }
                    }

                val dailySportDataList: MutableList<SportModel> = ArrayList()//当天所有数据
                recordCount = sportResultList.size
                "weekStart   ${DateUtil.formatDate("yyyy-MM-dd", dayDate)}".logD()
                for (i in 0..6) {
                    // Compared with Calendar.MONTH + 1 below, so DateUtils.getMonth has to be
                    // 1-based for any record to match.
                    val startYear = DateUtils.getYear(dayDate)
                    val startMonth = DateUtils.getMonth(dayDate)
                    val startDay = DateUtils.getDay(dayDate)


                    dailySportDataList.clear()
                    for (d in sportResultList) {

                        // time is in seconds and Calendar needs milliseconds.
                        calendar.timeInMillis = d.time * 1000L
                        val year: Int = calendar[Calendar.YEAR]
                        val month = calendar[Calendar.MONTH] + 1
                        val day = calendar[Calendar.DAY_OF_MONTH]
                        "所有运动数据  $d".logD()
                        if (year == startYear && month == startMonth && day == startDay) {
                            dailySportDataList.add(d)
                        }
                    }

                    dailySportDataList.forEach { d ->
                        "所有运动数据  分离天数据  $d".logD()
                        totalDistance += d.distance
                        totalDuration += d.duration.toInt()
                        totalCalories += d.calories
                        // Example: with recordCount 3 and paces 300 and 360 on one record each,
                        // averagePace becomes 300/3 + 360/3 = 220. toInt drops any fraction of a
                        // pace first.
                        d.pace?.let { pace ->
                            averagePace += pace.toInt() / recordCount.toFloat()
                        }
                    }
                    "平均配速 Model_Type_Week  $averagePace".logD()

                    // Each day yields exactly one entry, at x = i, holding the day's calories or
                    // distance sum. A day with no records gets 0, so all seven bars always exist.
                    if (energyUnit) {
                        // While the running total is still 0, the bar is 0 without summing.
                        if (totalCalories == 0f || dailySportDataList.size == 0) {
                            0f
                        } else {
                            dailySportDataList.map { it.calories }.sum()
                        }.let {
                            barEntries.add(BarEntry(i.toFloat(), it))
                        }
                    } else {
                        if (totalDistance == 0f || dailySportDataList.size == 0) {
                            0f
                        } else {
                            dailySportDataList.map { it.distance }.sum()
                        }.let {
                            barEntries.add(BarEntry(i.toFloat(), it))
                        }
                    }
                    // Moves to the next day label and bucket, in step with the labels built in
                    // updateChart.
                    dayDate = DateUtil.addOneDay(dayDate)

                }
                "平均配速sportSet Model_Type_Week  ${barEntries}".logD()

            } else if (timeModel == 2) { //月

                totalDistance = 0f
                totalDuration = 0
                totalCalories = 0f
                averagePace = 0f
                it.clear()
                // Day 1 of the month containing currentDate; the loop walks forward one day per
                // slot.
                var dayDate =
                    DateUtil.getFirstDayOfMonth(currentDate) //获取月的第一天
                val dailySportDataList: MutableList<SportModel> = ArrayList()//当天所有数据

                recordCount = sportResultList.size
                // Slot i is day i of the month and becomes the bar at x = i. In a 30-day month,
                // slot 31 is the next month's first day and only counts records the month query
                // returned for it.
                for (i in 1..31) {

                    val startYear = DateUtils.getYear(dayDate)
                    val startMonth = DateUtils.getMonth(dayDate)
                    val startDay = DateUtils.getDay(dayDate)

                    dailySportDataList.clear()
                    for (d in sportResultList) {

                        calendar.timeInMillis = d.time * 1000L
                        val year: Int = calendar[Calendar.YEAR]
                        val month = calendar[Calendar.MONTH] + 1
                        val day = calendar[Calendar.DAY_OF_MONTH]
                        "所有运动数据  $d".logD()
                        if (year == startYear && month == startMonth && day == startDay) {
                            dailySportDataList.add(d)
                        }
                    }

                    dailySportDataList.forEach { d ->
                        "所有运动数据  分离天数据  $d".logD()
                        totalDistance += d.distance
                        totalDuration += d.duration.toInt()
                        totalCalories += d.calories
                        d.pace?.let { pace ->
                            averagePace += pace.toInt() / recordCount.toFloat()

                        }
                    }
                    "平均配速 Model_Type_Month  $averagePace".logD()

                    if (energyUnit) {
                        if (totalCalories == 0f || dailySportDataList.size == 0) {
                            0f
                        } else {
                            dailySportDataList.map { it.calories }.sum()
                        }.let {
                            barEntries.add(BarEntry(i.toFloat(), it))
                        }
                    } else {
                        if (totalDistance == 0f || dailySportDataList.size == 0) {
                            0f
                        } else {
                            dailySportDataList.map { it.distance }.sum()
                        }.let {
                            barEntries.add(BarEntry(i.toFloat(), it))
                        }
                    }

                    dayDate = DateUtil.addOneDay(dayDate)
                }
            } else if (timeModel == 3) { //年
                // Same reset as the week and month branches, so totals cover only records that
                // land in one of the twelve months.
                totalDistance = 0f
                totalDuration = 0
                totalCalories = 0f
                averagePace = 0f
                it.clear()
                // 从当年一月开始
                val yearCalendar = Calendar.getInstance()
                // Only the year of monthDate is read below; the month is matched against the loop
                // index i instead.
                yearCalendar.time = currentDate
                yearCalendar.set(Calendar.MONTH, Calendar.JANUARY)
                var monthDate = yearCalendar.time
                val dailySportDataList: MutableList<SportModel> = ArrayList()//当月所有数据
                recordCount = sportResultList.size
                for (i in 1..12) {
                    val startYear = DateUtils.getYear(monthDate)
                    dailySportDataList.clear()
                    for (d in sportResultList) {

                        calendar.timeInMillis = d.time * 1000L
                        val year: Int = calendar[Calendar.YEAR]
                        val month = calendar[Calendar.MONTH] + 1

                        "所有运动数据  $d".logD()
                        // Record months are 1-based here, so month i matches the bar at x = i;
                        // January is at x = 1.
                        if (year == startYear && month == i
                        ) {
                            dailySportDataList.add(d)
                        }
                    }

                    dailySportDataList.forEach { d ->
                        "所有运动数据  分离天数据  $d".logD()
                        totalDistance += d.distance
                        totalDuration += d.duration.toInt()
                        totalCalories += d.calories
                        d.pace?.let { pace ->
                            averagePace += pace.toInt() / recordCount.toFloat()

                        }
                    }
                    "平均配速 Model_Type_Year  $averagePace".logD()

                    if (energyUnit) {

                        if (totalCalories == 0f || dailySportDataList.size == 0) {
                            0f
                        } else {
                            // Unlike the week and month views, a calorie bar here is the month's
                            // average per workout. Example: three workouts of 100, 200 and 300
                            // kcal give a bar of 200.
                            dailySportDataList.map { it.calories }.sum() / dailySportDataList.size
                        }.let {
                            barEntries.add(BarEntry(i.toFloat(), it))
                        }
                    } else {
                        if (totalDistance == 0f || dailySportDataList.size == 0) {
                            0f
                        } else {
                            // Distance bars stay the monthly sum.
                            dailySportDataList.map { it.distance }.sum()
                        }.let {
                            barEntries.add(BarEntry(i.toFloat(), it))
                        }
                    }
                    // Calendar clamps the day when the next month is shorter, which does not
                    // matter because only the year is read.
                    val nextMonth = Calendar.getInstance()
                    nextMonth.time = monthDate
                    nextMonth.add(Calendar.MONTH, 1)
                    monthDate = nextMonth.time

                }
            }
        }
    }
}
