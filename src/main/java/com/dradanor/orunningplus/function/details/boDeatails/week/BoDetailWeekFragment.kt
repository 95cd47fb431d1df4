/*
 * Shows a week of blood-oxygen readings as a bar chart, with one bar per day and the highest and
 * lowest daily averages in a summary row. The week's first day (Sunday, Monday or Saturday) comes
 * from the stored "time_format_week" preference. A sticky event can set selectedDate before
 * lazyLoadData runs. lazyLoadData then sets up the chart axes and calls loadWeekData. loadWeekData
 * fills the shared xLabels array, queries the current device's records for the week, averages them
 * per day, fills the chart and ends with updateSummary.
 */
package com.dradanor.orunningplus.function.details.boDeatails.week

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import event.EventMessage
import calendar.WeekCalendarListener
import chart.LabelFormatter
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BOModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBoDeatailWeekBinding
import com.dradanor.orunningplus.function.details.bloodGlucose.XAxisLabelFormatter
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.DateUtils
import com.github.mikephil.charting.components.YAxis
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.ThreadMode
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.data.BarDataSet

/**
 * Also acts as the chart's selection listener, but both selection callbacks are empty.
 */
class BoDetailWeekFragment : BaseFragment<FragmentBoDeatailWeekBinding>(), OnChartValueSelectedListener {

    /**
     * Sets which week is shown; loadWeekData uses it for the axis labels and the per-day buckets.
     */
    var selectedDate: Date = Date() // 存储当前选中的日期
    /**
     * Holds eight axis labels, with slots 0..6 for the week's dates as month/day and slot 7 left
     * blank for the extra tick the x axis reaches up to 7.
     */
    val xLabels = arrayOfNulls<String>(8)

    init {
        // 初始化时读取设置与设备信息
        ArrayList<Any>()
        ArrayList<Any>()
        SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
        Logger.themeUtils().getCurrentTheme()
        SpUtils.getBoolean("IS_NIGHT", false)
        Logger.deviceManager().getDeviceInfo().deviceType
    }

    /**
     * Gives the week calendar view a listener built around this fragment.
     */
    override fun initInjector() {
        mBind.weekCalendarView.setListener(WeekCalendarListener(this))
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_bo_deatail_week
    }

    /**
     * Theme colors are applied only when the global text color is non-empty. The back button is
     * shown only when one of the two device flags is stored as true; otherwise it keeps its layout
     * visibility.
     */
    override fun initView() {
        if (!getglobalTextColor1().equals("")) {
            mBind.tvPostionMaxHeart.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvPostionMinHeart.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvPostionAvgHeart.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvTimeMax.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvMax.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvMin.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            mBind.dividerLineAvgHeart.setBackgroundColor(ColorUtils.parseColor(getgrayTextColor1()))
            // With exactly two background colors the divider gets a left-to-right gradient; in any
            // other case it gets a solid fill of the first color.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val endColor = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                ) //gradient color
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    endColor
                )
                mBind.viewDividerCurveLine.background = gd
            } else {
                mBind.viewDividerCurveLine.setBackgroundColor(
                    ColorUtils.parseColor(
                        getBackGroundColorLists()?.get(
                            0
                        )
                    )
                )
            }
        }

        if (SpUtils.getBoolean(
                "device_active_measurement",
                false
            ) || SpUtils.getBoolean("device_ring", false)
        ) {

            mBind.ivBack.visibility = View.VISIBLE
        }
        mBind.ivBack.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Sets up the chart once, then loads data, so the axis formatter already holds the xLabels
     * array that loadWeekData fills.
     */
    override fun lazyLoadData() {
        //设置柱状图控件
        var barChart = mBind.barChart
        var barChart1 = barChart
        //设置X轴上的标签
        var xLabels = xLabels
        if (barChart1 != null) {
            barChart.setDrawBarShadow(false)
            barChart.setDrawValueAboveBar(true)
            barChart.getDescription().isEnabled = false

            val xAxis = SharedHelpers.setUpBarChart(barChart1, 24, false, false, "it.xAxis")
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.granularity = 1f
            // Bars sit at x = 0..6. The range −0.5..7 with granularity 1 and eight labels leaves
            // half a bar of room on the left and one blank tick at 7.
            xAxis.labelCount = 8
            xAxis.axisMaximum = 7.0f
            xAxis.axisMinimum = -0.5f
            xAxis.valueFormatter = LabelFormatter(xLabels, 1)

            // If the theme color is present but empty, the x axis falls back to the white color
            // resource; if it is null, the chart's default colors stay.
            val themeColor = getThemeColor()
            if (themeColor?.color != null) {
                val c = getThemeColor()?.color
                if (c == "" || TextUtils.isEmpty(c)) {
                    xAxis.textColor = ContextCompat.getColor(AppContext.context(), R.color.white)
                } else {
                    xAxis.textColor = Color.parseColor(c)
                }

                val d = getThemeColor()?.color
                if (d == "" || TextUtils.isEmpty(d)) {
                    xAxis.axisLineColor = ContextCompat.getColor(AppContext.context(), R.color.white)
                } else {
                    xAxis.axisLineColor = Color.parseColor(d)
                }
            }

            val leftAxis: YAxis = barChart1.axisLeft

            leftAxis.setLabelCount(10, false)
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            leftAxis.spaceTop = 10f
            // The y range is −30..0 because each bar is drawn as the negative shortfall below
            // 100%. A daily average of 95 becomes a bar reaching down to −5.
            leftAxis.axisMinimum = -30f
            leftAxis.labelCount = 5
            leftAxis.axisMaximum = 0f
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            if (getThemeColor()?.color != null) {
                leftAxis.textColor = (ColorUtils.parseColor(getThemeColor()?.color))
                leftAxis.axisLineColor = (ColorUtils.parseColor(getThemeColor()?.color))
                leftAxis.gridColor = (ColorUtils.parseColor(getThemeColor()?.color))
            }

            leftAxis.valueFormatter = XAxisLabelFormatter(5)

            barChart.getAxisRight().isEnabled = false
            //去掉图例
            barChart.getLegend().isEnabled = false
        }

        // Passes selectedDate so that the query window in loadWeekData matches the labels and day
        // buckets, which are also taken from selectedDate.
        loadWeekData(selectedDate)
        Logger.i("输出xLable==" + xLabels)
    }


    /**
     * Sticky delivery means a "TodayDate" event posted before registration still arrives when
     * onStart registers. The handler only stores the date and moves the calendar; it does not
     * reload the chart.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {

        if ("TodayDate" == event.type) {
            // The cast assumes a "TodayDate" event always carries a Date; any other payload throws
            // here.
            selectedDate = event.massage as Date

            // 同步日历控件显示日期
            mBind.weekCalendarView.setDayTime(selectedDate)
        }

    }

    override fun onNothingSelected() {
    }

    /**
     * Registration happens on every start but is undone only in onDetach.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun viewResume() {
    }

    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    /**
     * The query window comes from the date argument, while the labels and day buckets come from
     * selectedDate. The bars only line up with the records when both are the same week.
     */
    fun loadWeekData(date: Date) {
        val TIME_FORMAT_WEEK_SUN = 0
        val TIME_FORMAT_WEEK_MON = 1
        // A preference of 0 gives a Sunday start and 1 a Monday start. Any other value, including
        // the default 2, gives a Saturday start, so the Monday assignment here is always replaced.
        var startDate = DateUtils.getMondayWeekStart(selectedDate)
        if (SpUtils.getInt("time_format_week",
                2
            ) == TIME_FORMAT_WEEK_SUN
        ) {
            startDate = DateUtils.getSundayWeekStart(selectedDate)
        } else if (SpUtils.getInt("time_format_week",
                2
            ) == TIME_FORMAT_WEEK_MON
        ) {
            startDate = DateUtils.getMondayWeekStart(selectedDate)
        } else {
            startDate = DateUtils.getSaturdayWeekStart(selectedDate)
        }
        // Steps a local copy of the start date through seven days, writing one label per day.
        for (i in 0..6) { // 重叠7次取数据
            xLabels[i] =
                DateUtils.formatMonth(startDate) + "/" + DateUtils.formatDay(startDate)

            startDate = DateUtils.nextDay(startDate)
        }
        xLabels[7] = ""

        val deviceInfo = Logger.deviceManager().getDeviceInfo()
        val queryStart: Date
        if (SpUtils.getInt("time_format_week", 2) == TIME_FORMAT_WEEK_SUN) {
            queryStart = DateUtils.getSundayWeekStart(date)
        } else if (SpUtils.getInt("time_format_week", 2) == TIME_FORMAT_WEEK_MON) {
            queryStart = DateUtils.getMondayWeekStart(date)
        } else {
            queryStart = DateUtils.getSaturdayWeekStart(date)
        }
        // 本周最后一天的 23:59:59
        val endCal = Calendar.getInstance()
        // Ends the window at 23:59:59 on the sixth day after the start. A Monday start, for
        // example, gives a window through Sunday night.
        endCal.time = queryStart
        endCal.add(Calendar.DAY_OF_MONTH, 6)
        endCal.set(Calendar.HOUR_OF_DAY, 23)
        endCal.set(Calendar.MINUTE, 59)
        endCal.set(Calendar.SECOND, 59)
        Logger.i("开始日期：" + queryStart)
        Logger.i("结束日期：" + endCal.time)

        // 获取血氧数据
        val bos: List<BOModel>
        // For this device type, only records flagged as history are counted. For other devices
        // every record for the MAC in the window is counted. Record times are in seconds, so both
        // bounds are divided by 1000.
        if (deviceInfo.deviceType == "DEVICE_OPLAYER") {
            bos = CommonHelpers.queryRealmList(
                DatabaseHolder.db,
                BOModel::class,
                "mac == \$0 AND time >= \$1 AND time <= \$2 AND isHistory == true",
                deviceInfo.mac,
                queryStart.time / 1000,
                endCal.time.time / 1000
            )
        } else {
            bos = CommonHelpers.queryRealmList(
                DatabaseHolder.db,
                BOModel::class,
                "mac == \$0 AND time >= \$1 AND time <= \$2",
                deviceInfo.mac,
                queryStart.time / 1000,
                endCal.time.time / 1000
            )
        }
        Logger.i("周数据查询==  " + bos + "++" + date)
        val entries: MutableList<BarEntry> = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()

        // Collects one day's matching records; it is cleared at the end of each day's pass.
        val bosold = ArrayList<BOModel>()

        var startDateWeek = DateUtils.getMondayWeekStart(selectedDate)

        if (SpUtils.getInt("time_format_week",
                2
            ) == TIME_FORMAT_WEEK_SUN
        ) {
            startDateWeek = DateUtils.getSundayWeekStart(selectedDate)
        } else if (SpUtils.getInt("time_format_week",
                2
            ) == TIME_FORMAT_WEEK_MON
        ) {
            startDateWeek = DateUtils.getMondayWeekStart(selectedDate)
        } else {
            startDateWeek = DateUtils.getSaturdayWeekStart(selectedDate)
        }

        // A single Calendar is reused to split each record's time into year, month and day.
        var cal: Calendar = Calendar.getInstance()

        // A zero in max or min means it has not been set yet; the first day with data sets both.
        var max = 0
        var min = 0


        // Every day adds exactly one entry and one color, so colors[j] always belongs to the bar
        // at x = j.
        for (j in 0..6) {//重叠七次，取七天的数据
            val year = DateUtils.getYear(startDateWeek)
            val month = DateUtils.getMonth(startDateWeek)
            val day = DateUtils.getDay(startDateWeek)
            var boSum = 0
            for (model in bos) {
                // Record time is stored in seconds, so it is scaled to milliseconds. The month
                // gets +1 because Calendar months start at 0 and are compared with
                // DateUtils.getMonth.
                cal.timeInMillis = 1000L * model.time
                val date1 = cal[Calendar.YEAR]
                val month1 = cal[Calendar.MONTH] + 1
                val day1 = cal[Calendar.DAY_OF_MONTH]

                // Each day rescans the whole query result, matching on calendar date in the
                // device's default time zone.
                if (date1 == year && month1 == month && day1 == day) {
                    bosold.add(model)
                }

                if (model.bloodOxygen > 0) {
                    model.bloodOxygen
                }
            }

            for (model in bosold) {
                boSum += model.bloodOxygen

            }

            // Days with no readings, or whose readings sum to zero, get a yellow bar of height 0
            // and are left out of the summary.
            if (boSum > 0 && bosold.size > 0) {
                // Uses integer division before the float conversion, so the fraction is dropped.
                // Readings 96, 97 and 97 sum to 290, which over 3 gives 96, not 96.67.
                val f = (boSum / bosold.size).toFloat()
                val boo = 100 - f
                val bo: Float = -(boo)

                Logger.i("输出boSum==" + boSum + "++" + bosold.size)

                // A daily average of 90 or more is drawn deep green; anything below 90 is drawn
                // yellow.
                if (boSum / bosold.size >= 90) {
                    colors.add(
                        ContextCompat.getColor(
                            AppContext.context(),
                            (ColorIds.distance_deep_green)
                        )
                    )
                } else {
                    colors.add(
                        ContextCompat.getColor(AppContext.context(), (ColorIds.colorLyellow))
                    )
                }
                // 填充7天数据
                entries.add(BarEntry(j.toFloat(), bo))
                // Tracks the extremes of the whole-number daily averages across the week, not of
                // the single readings.
                if (min == 0) {
                    min = f.toInt()
                }
                if (max == 0) {
                    max = f.toInt()
                }

                if (f < min) {
                    min = f.toInt()

                }

                if (f > max) {
                    max = f.toInt()
                }
            } else {
                colors.add(
                    ContextCompat.getColor(AppContext.context(), ((ColorIds.colorLyellow)))
                )
                entries.add(BarEntry(j.toFloat(), 0f))
            }

            // The chart is refreshed on every day's pass. The first pass creates the data set and
            // later passes replace its values and colors, so after the seventh pass it holds all
            // seven bars.
            var barChart = mBind.barChart
            if (barChart != null) {
                var barChartLocal = barChart
                //处理柱状图数据
                if (barChartLocal.getData() == null || barChartLocal.getData().dataSetCount <= 0) {
                    val barDataSet = BarDataSet(entries, "")
                    //设置每个单独柱状图的颜色
                    barDataSet.colors = colors
                    val dataSets = ArrayList<BarDataSet>()
                    dataSets.add(barDataSet)
                    val data = SharedHelpers.barData(dataSets)
                    data.barWidth = (0.5f)
                    barChartLocal.setData(data)
                } else {
                    val barDataSet = barChartLocal.getData()
                        .getDataSetByIndex(0) as BarDataSet
                    barDataSet.setValues(entries)
                    barDataSet.colors = colors
                    barChartLocal.getData().notifyDataChanged()
                    barChartLocal.notifyDataSetChanged()
                }

                // Value labels are turned off so no numbers are drawn above the bars.
                for (set1 in barChartLocal.getData().dataSets) {
                    (set1 as BarDataSet).setDrawValues(false)
                }
                barChartLocal.setFitBars(true)
                barChartLocal.invalidate() //重绘
            }


            //清空数据
            bosold.clear()
            // Moves the bucket date forward one day so the next pass matches the next calendar
            // date.
            startDateWeek = DateUtils.nextDay(startDateWeek)
        }

        // If either extreme is still zero, both are shown as 0.
        if (max != 0 && min != 0) {
            updateSummary(max, min)
        } else {
            updateSummary(0, 0)
        }
    }


    /**
     * 更新血氧摘要数据
     */
    fun updateSummary(max: Int, min: Int) {
        // The maximum is written directly with a percent sign, while the minimum goes through the
        // shared prefix helper with the same "%" suffix.
        mBind.tvMax.setText("$max%")
        CommonHelpers.setTextWithPrefix(min, "%", mBind.tvMin)
    }

    companion object {
        const val zero = 0
    }
}
