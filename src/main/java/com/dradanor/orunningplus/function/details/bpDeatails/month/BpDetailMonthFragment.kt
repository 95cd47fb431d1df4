/*
 * Shows one month of blood-pressure readings for the current device as a per-day chart plus a
 * summary of the highest and lowest daily averages. initView applies the theme colours, sets the
 * date view and runs loadBpData. The sticky "TodayDate" event replaces selectedDate and runs
 * loadBpData again. loadBpData queries the stored BPModel records for the month and averages them
 * day by day into bpWeekList, which is passed to chart a. The summary goes to text views e and g
 * through setSummaryValues.
 */
package com.dradanor.orunningplus.function.details.bpDeatails.month

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import bpmonth.BloodOxygenQuery
import bpmonth.MonthDateListener
import com.dradanor.orunningplus.function.details.bpDeatails.week.ActiveMeasurementHeadActivity
import chart.ChartListener
import com.github.mikephil.charting.data.Entry
import com.dradanor.db.model.BPModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.BPWeekBean
import com.dradanor.orunningplus.databinding.FragmentBpDeatailMonthBinding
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
import java.util.Date

/**
 * 血压详情的 月统计
 */
class BpDetailMonthFragment : BaseFragment<FragmentBpDeatailMonthBinding>(), ChartListener {
    /**
     * Month currently shown; onGetEvent replaces it, and loadBpData lays out the days of the month
     * from it.
     */
    internal var selectedDate = Date()
    private var isNight = false
    /**
     * Rebuilt on every load with one point per day of the month, so index i is day-of-month minus
     * one.
     */
    private val bpWeekList = arrayListOf<BPWeekBean>()

    init {
        ThemeUtils.instance.getThemeColor()
        isNight = SpUtils.getBoolean("IS_NIGHT", false)
        DeviceManager.instance.getCurrentDevice().deviceType
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId() = R.layout.fragment_bp_deatail_month

    override fun initInjector() {
        // A second listener, BloodOxygenQuery, is set on the same date view in initView.
        mBind.c.setListener(MonthDateListener(this))
    }

    override fun lazyLoadData() {}



    override fun initView() {
        // Theming runs only when a global text colour is configured; otherwise the layout's own
        // colours stay.
        if (getglobalTextColor1() != "") {
            isNight = ThemeUtils.instance.isNightMode()
            mBind.g.setTextColor(getglobalTextColor1().toColorInt())
            mBind.e.setTextColor(getglobalTextColor1().toColorInt())
            mBind.h.setTextColor(getglobalTextColor1().toColorInt())
            mBind.f.setTextColor(getglobalTextColor1().toColorInt())
            // Two configured colours give a left-to-right gradient; any other count uses just the
            // first entry.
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
        // Button b is made visible only when one of these stored flags is set, but its click
        // handler is attached either way.
        if (SpUtils.getBoolean("device_active_measurement", false) || SpUtils.getBoolean("device_ring", false)) {
            mBind.b.visibility = View.VISIBLE
        }
        mBind.b.setOnClickListener {
            val headIntent = Intent(context, ActiveMeasurementHeadActivity::class.java)
            startActivity(headIntent)
        }
    }

    /**
     * Records are fetched by the device's mac between the month bounds of time, then grouped by
     * calendar day of the month.
     */
    internal fun loadBpData(time: Date) {
        val currentDevice = DeviceManager.instance.getCurrentDevice()
        // For DEVICE_OPLAYER devices only records flagged isHistory are used; other device types
        // take every record in the range.
        val queryResults: List<BPModel> = if (currentDevice.deviceType == "DEVICE_OPLAYER") {
            DatabaseHolder.db.query<BPModel>("mac == \$0 AND time >= \$1 AND time <= \$2 AND isHistory == true",
                currentDevice.mac, org.slf4j.helpers.DateBounds.monthStart(time), org.slf4j.helpers.DateBounds.monthEnd(time)).find()
        } else DatabaseHolder.db.query<BPModel>("mac == \$0 AND time >= \$1 AND time <= \$2", currentDevice.mac, org.slf4j.helpers.DateBounds.monthStart(time), org.slf4j.helpers.DateBounds.monthEnd(time)).find()
        bpWeekList.clear()
        // Day labels and buckets are derived from selectedDate; onGetEvent and initView pass
        // selectedDate as time, so query and layout cover the same month.
        var lastDate = DateHelper.getFirstDayOfMonth(selectedDate)
        val dates = arrayOfNulls<String>(DateHelper.getDaysOfMonth(selectedDate))
        val bpList = arrayListOf<BPModel>()
        var maxDbp = 0
        var minDbp = 0
        var maxSbp = 0
        var minSbp = 0
        for (i in 0 until DateHelper.getDaysOfMonth(selectedDate)) {
            dates[i] = "${DateHelper.getDayOfMonth(lastDate)}/${DateHelper.getMonth(lastDate)}"
            lastDate = DateHelper.getNextDay(lastDate)
            // bpModel.time is in seconds, hence the *1000 for Date; a record belongs to day i when
            // its day of month minus one equals i, e.g. the 5th goes to i = 4.
            queryResults.forEachIndexed { index, bpModel ->
                val dayOfWeek1 = DateHelper.getDayOfMonth(Date(bpModel.time * 1000)) - 1
                if (dayOfWeek1 == i) {
                    bpModel.dbp
                    bpModel.sbp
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
            // A day without readings gets a default BPWeekBean so the chart keeps one slot per
            // day; add(i, …) works because the list was cleared and days are appended in order.
            if (dbpSum == 0 || sbpSum == 0 || bpList.size <= 0) {
                bpWeekList.add(i, BPWeekBean())
            } else {
                // All four extremes start at 0, so the first day with readings seeds them with its
                // own averages before the comparisons below.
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

                // Example: daily diastolic averages 80, 76 and 84 give minDbp 76 and maxDbp 84.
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
                // The averages use integer division: systolic 121 and 124 give 245 / 2 = 122. The
                // bean takes systolic first, then diastolic, the current time and zeros.
                bpWeekList.add(i, BPWeekBean(
                    sbpSum / bpList.size, dbpSum / bpList.size, Date(), 0, 0,
                    0, 0
                ))
            }
            // Emptied so the next day's bucket starts fresh.
            bpList.clear()
        }
        LogConfig.d("bpList2===$bpWeekList")
        // If no day had readings, the extremes stay 0 and both summaries show the "00.00 "
        // placeholder.
        if (maxDbp != 0 && minDbp != 0 && maxSbp != 0 && minSbp != 0) {
            setSummaryValues("$maxSbp/$minSbp", "$maxDbp/$minDbp")
        } else {
            setSummaryValues("00.00 ", "00.00 ")
        }
        mBind.a.setXTitle(dates)
        mBind.a.setBPData(bpWeekList)
    }

    /**
     * The first argument ("maxSbp/minSbp") goes to e and the second ("maxDbp/minDbp") to g, each
     * followed by the blood-pressure unit string.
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
        // Paired with the registration in onStart, so date events stop arriving once the fragment
        // is detached.
        unRegisterEventBus(this)
    }

    //选择日期事件
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(message: EventMessage) {
        // As a sticky subscriber, this also receives the last posted "TodayDate" event at
        // registration; data must be a Date or the cast throws.
        if (message.type == "TodayDate") {
            selectedDate = message.data as Date
            mBind.c.setMonthTime(selectedDate)
            loadBpData(selectedDate)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }
}
