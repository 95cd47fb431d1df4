/*
 * Shows one day's body-composition readings as a line chart, with values converted into the user's
 * chosen weight unit. The day comes from the calendar view, the previous and next arrows, or a
 * sticky "TodayDate" event. Each change runs loadEntries, which fetches that day's records from
 * BPRepository and refills the shared entries list, and then setupChart, which wraps that list in
 * a new data set and restyles the axes. Both steps read unitType and unitLabel, so a unit change
 * must update them before the reload. The event subscription is added in onStart and removed in
 * onDetach.
 */
package com.dradanor.orunningplus.function.details.bodyCompositionDetails.day

import com.dradanor.orunningplus.utils.DateUtils
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBodyCompositionDeatailDayBinding
import com.dradanor.orunningplus.function.details.bloodGlucose.XAxisLabelFormatter
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.view.dateView.DateSelectView
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils

import com.dradanor.orunningplus.utils.Logger

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.Subscribe

import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import res.StringIds

import org.greenrobot.eventbus.ThreadMode

import event.EventMessage
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.highlight.Highlight

class BodyCompositionDayFragment : BaseFragment<FragmentBodyCompositionDeatailDayBinding>(),
    OnChartValueSelectedListener {

    companion object {
        /**
         * Unit code used when no weight unit is stored. In loadEntries, 0 plots kilogram values, 2
         * plots stones, and any other value plots pounds.
         */
        const val defaultUnit = 0
    }

    /**
     * Day whose records are shown. It starts as the current moment and is replaced by calendar
     * picks and "TodayDate" events.
     */
    private var selectedDate = Date()
    private val userInfo = DeviceManager.getPersonUserInfo()

    init {
        // Theme state is read at creation; the values are not kept
        Logger.getInstance().getDayTheme()
        SpUtils.getBoolean("IS_NIGHT", false)
        Logger.getInstance().getNightTheme()
    }

    /**
     * One list is reused by every reload: loadEntries clears and refills it, and setupChart hands
     * this same instance to a new LineDataSet. loadEntries must therefore run before setupChart.
     */
    private val entries: ArrayList<Entry> = ArrayList()
    private var unitLabel = "kg/㎡"
    /**
     * Read once here from "CURR_UNIT_WEIGHT" and read again when an "event_change_unit" event
     * arrives.
     */
    private var unitType = SpUtils.getInt("CURR_UNIT_WEIGHT", defaultUnit)

    init {
        // Popup is created but not kept
        PopupWindow(-1, -2)
    }

    override fun getLayoutId(): Int = LayoutIds.fragment_body_composition_deatail_day


    override fun initInjector() {
        // This listener stores the picked day and shows it in the calendar, but it does not reload
        // entries or redraw the chart.
        mBind.calendarView.setListener { date ->
            selectedDate = date
            mBind.calendarView.setDayTime(selectedDate)
            ColorUtils.refresh(OSportApplication.getContext())
        }
    }

    override fun initView() {
        // Theme colours apply only when a global text colour is set. The background gets a
        // left-to-right gradient when exactly two colours are listed, and otherwise takes the
        // first colour.
        if (getglobalTextColor1() != "") {
            mBind.ivNext.setBackgroundColor(ColorUtils.parseColor(getHomeCellBackColor1()))
            mBind.ivPrevious.setBackgroundColor(ColorUtils.parseColor(getHomeCellBackColor1()))

            if (getBackGroundColorLists()?.size == 2) {
                val gradientDrawable =
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(1)),
                        )
                    )
                mBind.clBackground.background = gradientDrawable
            } else {
                mBind.clBackground.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }

        // Label mapping: 1 gives "lbs/㎡", 2 gives "st/㎡", and any other value gives "kg/㎡".
        unitLabel =
            if (unitType == 1) "lbs/㎡"
            else if (unitType == 2) "st/㎡"
            else "kg/㎡"

        mBind.ivPrevious.setOnClickListener {
            mBind.calendarView.scrollPrevious()
        }
        mBind.ivNext.setOnClickListener {
            mBind.calendarView.scrollNext()
        }
        // The arrows move the calendar's day; the page shows that day's records.
        mBind.calendarView.setListener(DateSelectView.onDateChageListener { selectedDate = it; loadEntries(); setupChart(mBind.lcBodyCompositionDay, entries) })
        //数据
        loadEntries()
        // First draw, for the day held in selectedDate at creation.
        setupChart(mBind.lcBodyCompositionDay, entries)
    }

    private fun loadEntries() {
        val list = BPRepository.getBodyCompositionList(selectedDate)
        mBind.tvUnit.text = unitLabel
        DateHelper.getWeekStartMonday(selectedDate)
        // The week start is only written to the log and never affects entries. "time_format_week"
        // 0 picks Sunday, 1 picks Monday, and anything else, including the default 2, picks
        // Saturday.
        val weekStart =
            if (SpUtils.getInt("time_format_week", 2) == 0) DateHelper.getWeekStartSunday(selectedDate)
            else if (SpUtils.getInt("time_format_week", 2) == 1) DateHelper.getWeekStartMonday(selectedDate)
            else DateHelper.getWeekStartSaturday(selectedDate)
        val weekLaterList = ArrayList<BodyCompositionModel>()
        val index: Int = DateHelper.getDayOfWeek(selectedDate)

        Logger.log("weekStartweight=" + list + " +" + index + "  " + DateHelper.formatDate(
            "yyyy-MM-dd", weekStart))
        weekLaterList.clear()
        entries.clear()
        for (data in list) {
            weekLaterList.add(data)
            // X is the reading's time of day in ten-minute steps. data.time is in seconds and is
            // multiplied by 1000 for Date. Example: 13:30 gives (13*60+30)/10 = 81.
            val xValue = (DateUtils.getHour(Date(data.time * 1000)) * 60 +
                    DateUtils.getMinute(Date(data.time * 1000))) / 10f
            val weight = data.value
            userInfo.height
            // The y value depends on unitType. For 0, the kilogram value is reduced to one decimal
            // through the "0.0" pattern and parsed back. For any value other than 0 or 2,
            // kilograms are divided by 0.45359236 to get pounds, so 70 kg plots about 154.3.
            val currEntry = Entry(
                xValue,
                when (unitType) {
                    0 -> (CommonHelpers.floatToString(Logger.formatFloat(
                        weight,
                        "0.0"))).toFloat()
                    // Stone mode converts to pounds and splits them into whole stones plus a pound
                    // remainder. The remainder is then encoded after the decimal point.
                    2 -> {
                        val weightUnSt = weight * 2.2046225f
                        val weightUnStRem = weightUnSt % 14
                        // Remainders above 9 pounds take this branch. Example: 75 kg gives 165.35
                        // lb, with remainder 11.35 and main 154/14 = 11. Then dec = 11 + 0.1135,
                        // which is formatted to two decimals as 11.11.
                        if (weightUnStRem.toString().toFloat() > 9.0f || weightUnStRem.toString().toFloat() < -9.0f) {
                            val weightUnStDecRem = weightUnStRem / 100
                            val weightUnStDecMain = (weightUnSt - weightUnStRem) / 14
                            val weightUnStDec = weightUnStDecMain + weightUnStDecRem
                            // A remainder between 9 and 11 pounds gives the whole stones followed
                            // by ".10".
                            var textWeight = if (weightUnStRem < 11.0f) {
                                weightUnStDec.toInt().toString() + ".10"
                            } else {
                                CommonHelpers.floatToString(Logger.formatFloat(weightUnStDec, "0.00"))
                            }
                            // A remainder above 13 pounds rolls up to the next whole stone,
                            // written with ".0".
                            if (weightUnStRem > 13.0f) {
                                textWeight = (weightUnStDec.toInt() + 1).toString() + ".0"
                            }
                            textWeight.toFloat()
                        } else {
                            // Remainders up to 9 pounds are divided by 10 instead. Example: 70 kg
                            // gives 154.32 lb with remainder 0.32, so 11 + 0.032 becomes 11.0.
                            val weightUnStDec =
                                weightUnStRem / 10 + (weightUnSt - weightUnStRem) / 14
                            val text = (CommonHelpers.floatToString(
                                Logger.formatFloat(weightUnStDec, "0.0")))
                            Logger.log(
                                "输出texttext=" + weightUnStDec + "++" + weightUnSt + "+" + ((weightUnSt - weightUnStRem) / 14) + "+" + weightUnStRem + " +" + weightUnStRem)

                            text.toFloat()
                        }
                    }
                    else -> (CommonHelpers.floatToString(
                        Logger.formatFloat(weight / 0.45359236f,
                            "0.0"))).toFloat()
                }
            )
            entries.add(currEntry)
        }
        if (list.isEmpty()) {
            entries.clear()
        }
        Logger.log("输出entries==" + entries.toString())
        // weekLaterList only mirrors the loop and is discarded here.
        weekLaterList.clear()
    }

    override fun onNothingSelected() {
    }

    /** Chart setup */
    private fun setupChart(chart: LineChart, entries: ArrayList<Entry>) {
        // A new data set is built on every call, over whatever entries loadEntries last produced.
        val dataSet: LineDataSet =
            LineDataSet(entries, "")
        dataSet.setLineWidth(3f)
        dataSet.setColor(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.gray_heart_color))
        dataSet.setCircleColor(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.green_heart_color))
        dataSet.setDrawCircles(true)
        val xAxis = mBind.lcBodyCompositionDay.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        mBind.lcBodyCompositionDay.axisRight.isEnabled = false
        mBind.lcBodyCompositionDay.legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.axisMinimum = -0.5f

        if (getglobalTextColor1() != "") {
            val textColor = getglobalTextColor1()
            // A null or empty colour falls back to white. Otherwise Color.parseColor is used,
            // which throws IllegalArgumentException on a string it cannot parse.
            xAxis.textColor = if (textColor.isNullOrEmpty()) {
                ContextCompat.getColor(OSportApplication.getContext(), R.color.white)
            } else {
                Color.parseColor(textColor)
            }
            val gridTextColor = getglobalTextColor1()
            xAxis.axisLineColor = if (gridTextColor.isNullOrEmpty()) {
                ContextCompat.getColor(OSportApplication.getContext(), R.color.white)
            } else {
                Color.parseColor(gridTextColor)
            }
        }
        mBind.lcBodyCompositionDay.description.isEnabled = false
        val yAxis_Left =
            CommonHelpers.configureLeftAxis(mBind.lcBodyCompositionDay, "mBind.lcBodyCompositionDay.axisLeft", 10, false)
        yAxis_Left.setDrawAxisLine(false)
        yAxis_Left.enableGridDashedLine(5f, 5f, 0f)

        // Fixed y ranges by unit: 0 to 40 for code 0, 0 to 7 for stones, and 0 to 80 for the rest.
        if (unitType == 0) {
            yAxis_Left.axisMinimum = 0f
            yAxis_Left.axisMaximum = 40f
        } else if (unitType == 2) {
            yAxis_Left.axisMinimum = 0f
            yAxis_Left.axisMaximum = 7f
        } else {
            yAxis_Left.axisMinimum = 0f
            yAxis_Left.axisMaximum = 80f
        }
        if (getglobalTextColor1() != "") {
            yAxis_Left.textColor = ColorUtils.parseColor(getglobalTextColor1())
            yAxis_Left.gridColor = ColorUtils.parseColor(getThemeColor()?.color)
            yAxis_Left.axisLineColor = ColorUtils.parseColor(getThemeColor()?.color)
        }

        val lineData = LineData(dataSet)
        lineData.setDrawValues(false)
        // The new data replaces the old, the chart is redrawn, and then it animates along x over
        // 1000 ms. Scaling and touch are turned off afterwards.
        chart.data = lineData
        chart.invalidate()
        dataSet.notifyDataSetChanged()
        chart.animateX(1000)
        chart.setScaleEnabled(false)
        chart.setTouchEnabled(false)
        chart.setNoDataText(OSportApplication.getContext().resources.getString(StringIds.heart_rate_nozone))
        chart.axisLeft.setLabelCount(3, true)

        //  X轴的显示
        xAxis.granularity = 1f
        xAxis.axisMinimum = -0.5f
        // 144 ten-minute slots cover a day, matching the x values built in loadEntries. A reading
        // at 23:50 lands at 143.
        xAxis.axisMaximum = 24f * 6// 六个
        xAxis.labelCount = 5
        xAxis.valueFormatter = XAxisLabelFormatter(6)
    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    /**
     * Because the subscription is sticky, the last posted EventMessage is delivered as soon as
     * onStart registers. A unit or date change posted earlier therefore still takes effect.
     * POSTING runs the handler on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        if (event.tag == "event_change_unit") {
            // The unit preference is read again and the label rebuilt before the reload, because
            // loadEntries and setupChart both use them.
            unitType = SpUtils.getInt("CURR_UNIT_WEIGHT", defaultUnit)
            unitLabel =
                if (unitType == 1) "lbs/㎡"
                else if (unitType == 2) "st/㎡"
                else "kg/㎡"
            loadEntries()
            setupChart(mBind.lcBodyCompositionDay, entries)
        } else if (event.tag == "TodayDate") {
            // The payload is cast straight to Date, so this tag must carry a Date. The calendar is
            // moved to that day, and then the data and chart are rebuilt.
            selectedDate = event.data as Date
            mBind.calendarView.setDayTime(selectedDate)
            loadEntries()
            setupChart(mBind.lcBodyCompositionDay, entries)
            ColorUtils.refresh(OSportApplication.getContext())
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration happens on every start, which is what makes sticky events reach the
        // handler.
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
    }

    /**
     * Selection is never handled here, and setupChart turns touch off for this chart.
     */
    override fun onValueSelected(entry: Entry?, h: Highlight?) {

    }
}
