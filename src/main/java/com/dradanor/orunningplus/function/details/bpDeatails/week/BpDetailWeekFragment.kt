/*
 * Shows one week of blood-pressure readings for the current device as seven daily averages on a
 * chart plus a summary of the highest and lowest daily averages. The week can start on Sunday,
 * Monday or Saturday, according to the stored "time_format_week" setting. initView themes the
 * views and calls loadBpData. The sticky "TodayDate" event swaps selectedDate and reloads.
 * loadBpData queries the week's BPModel records, averages them per day into bpPointList and passes
 * that list with the xTitles day labels to chart a.
 */
package com.dradanor.orunningplus.function.details.bpDeatails.week

import com.dradanor.orunningplus.utils.DateUtils
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import bpweek.BloodOxygenQuery
import bpweek.WeekDateListener
import chart.ChartListener
import com.github.mikephil.charting.data.Entry
import com.dradanor.db.model.BPModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BPWeekBean
import com.dradanor.orunningplus.databinding.FragmentBpDeatailWeekBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.utils.toColorInt
import database.DatabaseHolder
import event.EventMessage
import io.realm.kotlin.ext.query
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/**
 * 血压详情的 周统计
 */
class BpDetailWeekFragment : BaseFragment<FragmentBpDeatailWeekBinding>(), ChartListener {
    /**
     * Seven day labels plus an eighth slot that loadBpData always sets to an empty string.
     */
    private val xTitles = arrayOfNulls<String>(8)
    internal var selectedDate = Date()
    private var isNight = false
    /**
     * Holds the raw records from the latest query; it is replaced on every load.
     */
    private val bpWeekList = arrayListOf<BPModel>()
    /**
     * Seven chart points, index 0 being the first day of the week.
     */
    private val bpPointList = arrayListOf<BPWeekBean>()

    init {
        ThemeUtils.instance.getThemeColor()
        isNight = SpUtils.getBoolean("IS_NIGHT", false)
        DeviceManager.instance.getCurrentDevice().deviceType
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId() = R.layout.fragment_bp_deatail_week

    override fun initInjector() {
        // initView sets another listener, BloodOxygenQuery, on this same date view.
        mBind.c.setListener(WeekDateListener(this))
    }

    override fun lazyLoadData() {}



    override fun initView() {
        if (getglobalTextColor1() != "") {
            isNight = ThemeUtils.instance.isNightMode()
            mBind.g.setTextColor(getglobalTextColor1().toColorInt())
            mBind.e.setTextColor(getglobalTextColor1().toColorInt())
            // Unlike the two value views, h and f take the grey text colour.
            mBind.h.setTextColor(getgrayTextColor1().toColorInt())
            mBind.f.setTextColor(getgrayTextColor1().toColorInt())
            // Two colours produce a left-to-right gradient; otherwise the first colour is used as
            // a plain background.
            if (backGroundColorLists?.size == 2) {
                val colors = intArrayOf(backGroundColorLists?.get(0).toColorInt(), backGroundColorLists?.get(1).toColorInt())
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.d.background = gradientDrawable
            } else {
                mBind.d.setBackgroundColor(backGroundColorLists?.get(0).toColorInt())
            }
        }
        mBind.c.setDayTime(selectedDate)
        mBind.c.setListener(BloodOxygenQuery(this))
        loadBpData(selectedDate)
        // Button b becomes visible only if either stored flag is true; the click handler that
        // opens ActiveMeasurementHeadActivity is set regardless.
        if (SpUtils.getBoolean("device_active_measurement", false) || SpUtils.getBoolean("device_ring", false)) {
            mBind.b.visibility = View.VISIBLE
        }
        mBind.b.setOnClickListener {
            val headIntent = Intent(context, ActiveMeasurementHeadActivity::class.java)
            startActivity(headIntent)
        }
    }

    internal fun loadBpData(time: Date) {
        val currentDevice = DeviceManager.instance.getCurrentDevice()
        // "time_format_week" 0 starts the week on Sunday and 1 on Monday; any other value,
        // including the default 2, starts it on Saturday.
        val weeklyStartTime: Date = if (SpUtils.getInt("time_format_week", 2) == 0) {
            DateHelper.getSundayWeekStart(time)
        } else if (SpUtils.getInt("time_format_week", 2) == 1) {
            DateHelper.getMondayWeekStart(time)
        } else {
            DateHelper.getSaturdayWeekStart(time)
        }
        //计算周开始结束时间
        val cal = Calendar.getInstance()
        cal.setTime(weeklyStartTime)
        // The end is six days after the start at 23:59:59. For a Monday start, a Wednesday
        // selection queries Monday through Sunday night.
        cal.add(Calendar.DATE, 6)
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        LogConfig.d("开始日期：$weeklyStartTime")
        LogConfig.d("结束日期：${cal.time}")

        // Times are compared in seconds, so both bounds are divided by 1000. DEVICE_OPLAYER
        // devices only count isHistory records.
        val queryResults: List<BPModel> = if (currentDevice.deviceType == "DEVICE_OPLAYER") {
            DatabaseHolder.db.query<BPModel>("mac == \$0 AND time >= \$1 AND time <= \$2 AND isHistory == true",
                currentDevice.mac, weeklyStartTime.time / 1000, cal.time.time / 1000).find()
        } else DatabaseHolder.db.query<BPModel>("mac == \$0 AND time >= \$1 AND time <= \$2", currentDevice.mac, weeklyStartTime.time / 1000, cal.time.time / 1000).find()
        bpWeekList.clear()
        bpPointList.clear()
        bpWeekList.addAll(queryResults)

        DateHelper.getMondayWeekStart(selectedDate)
        // Same week-start rule as above, applied to selectedDate; the callers pass selectedDate as
        // time, so buckets and query cover one week.
        val weekStartTime: Date
        when {
            (SpUtils.getInt("time_format_week", 2) == 0) -> {
                weekStartTime = DateHelper.getSundayWeekStart(selectedDate)
            }
            (SpUtils.getInt("time_format_week", 2) == 1) -> {
                weekStartTime = DateHelper.getMondayWeekStart(selectedDate)
            }
            else -> {
                weekStartTime = DateHelper.getSaturdayWeekStart(selectedDate)
            }
        }
        val bpList = arrayListOf<BPModel>()
        var maxDbp = 0
        var minDbp = 0
        var maxSbp = 0
        var minSbp = 0
        var lastDate = weekStartTime
        for (i in 0 until 7) {
            DateUtils.getYear(lastDate)
            DateUtils.getMonth(lastDate)
            val dayIndex = DateUtils.getDay(lastDate) - 1
            // Readings match a day by day of month alone. Within seven consecutive days no two
            // days share that number, even across a month boundary such as 30, 31, 1.
            queryResults.forEachIndexed { index, bpModel ->
                val dayOfWeek1 = DateHelper.getDayOfMonth(Date(bpModel.time * 1000)) - 1
                if (dayOfWeek1 == dayIndex) {
                    bpList.add(bpModel)
                }
                if (bpModel.dbp > 0 && bpModel.sbp > 0) {
                    val dbp = bpModel.dbp
                    val sbp = bpModel.sbp
                }
            }
            var dbpSum = 0
            bpList.forEach {
                dbpSum += it.dbp
            }
            var sbpSum = 0
            bpList.forEach {
                sbpSum += it.sbp
            }
            LogConfig.d("dbpSum==$dbpSum  sbpSum==$sbpSum bpList =${bpList.size}")
            // A day with no readings, or whose sums are zero, gets a default BPWeekBean so the
            // chart still has seven slots; add(i, …) appends because the list was cleared.
            if (dbpSum == 0 || sbpSum == 0 || bpList.size <= 0) {
                bpPointList.add(i, BPWeekBean())
                LogConfig.d("bpList2==$bpPointList")
            } else {
                // The extremes start at 0, so the first day with data seeds all four with its
                // averages.
                if (minDbp == 0) {
                    minDbp = dbpSum / bpList.size
                }
                if (minSbp == 0) {
                    minSbp = sbpSum / bpList.size
                }
                if (maxDbp == 0) {
                    maxDbp = dbpSum / bpList.size
                }
                if (maxSbp == 0) {
                    maxSbp = sbpSum / bpList.size
                }

                // Example: diastolic daily averages 78 and 85 leave minDbp 78 and maxDbp 85, shown
                // as "85/78".
                if (dbpSum / bpList.size < minDbp) {
                    minDbp = dbpSum / bpList.size
                }
                if (dbpSum / bpList.size > maxDbp) {
                    maxDbp = dbpSum / bpList.size
                }

                if (sbpSum / bpList.size < minSbp) {
                    minSbp = sbpSum / bpList.size
                }
                if (sbpSum / bpList.size > maxSbp)
                    maxSbp = sbpSum / bpList.size
                // Averages use integer division (e.g. 250 / 3 = 83). The bean receives systolic
                // then diastolic, the current time and four zeros.
                bpPointList.add(i, BPWeekBean(
                    sbpSum / bpList.size, dbpSum / bpList.size, Date(), 0, 0,
                    0, 0
                ))
                LogConfig.d("bpList2==$bpPointList")
            }
            // Label is day of month and month from DateHelper, written as "day/month".
            xTitles[i] = "${DateHelper.getDayOfMonth(lastDate)}/${DateHelper.getMonth(lastDate)}"
            lastDate = DateHelper.getNextDay(lastDate)
            // Cleared so each day only averages its own readings.
            bpList.clear()

        }
        // All four extremes stay 0 when no day has data, which shows the "00.00 " placeholder
        // instead.
        if (maxDbp != 0 && minDbp != 0 && maxSbp != 0 && minSbp != 0) {
            setSummaryValues("$maxSbp/$minSbp", "$maxDbp/$minDbp")
        } else {
            setSummaryValues("00.00 ", "00.00 ")
        }
        xTitles[7] = ""
        LogConfig.d("输出bpList2=$bpPointList")
        mBind.a.setXTitle(xTitles)
        mBind.a.setBPData(bpPointList)
    }

    /**
     * e receives "maxSbp/minSbp" and g receives "maxDbp/minDbp", each with the unit string
     * appended.
     */
    private fun setSummaryValues(minMaxHr: String, restHr: String) {
        mBind.g.text = "$restHr ${OSportApplication.getContext().resources.getString(R.string.unit_bp)}"
        mBind.e.text = "$minMaxHr ${OSportApplication.getContext().resources.getString(R.string.unit_bp)}"
    }

    override fun onValueSelected(entry: Entry?) {
    }

    override fun onNoValueSelected() {
    }

    override fun viewResume() {
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the registration made in onStart.
        unRegisterEventBus(this)
    }

    //选择日期事件
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(message: EventMessage) {
        // Sticky delivery means a "TodayDate" event posted before onStart still reaches this
        // fragment; data that is not a Date throws on the cast.
        if (message.type == "TodayDate") {
            selectedDate = message.data as Date
            mBind.c.setWeekTime(selectedDate)
            loadBpData(selectedDate)
        }
    }

    override fun onStart() {
        super.onStart()

        // Registering here lets the sticky date event, if any, arrive after the views from
        // initView exist.
        registerEventBus(this)
    }
}
