/*
 * Shows one week of heart-rate readings for the connected device, as a chart and as min, average
 * and max figures. loadWeekData is the single path: it works out the week around a date, queries
 * stored readings for that week, groups them into seven daily entries with their reading bands,
 * and pushes everything to the chart and text views. It runs once from initView with today's date
 * and again whenever a sticky "TodayDate" event brings a new date. The weekEntries list and the
 * min, max and average fields are cleared and rebuilt on each load, so they always describe the
 * last week loaded.
 */
package com.dradanor.orunningplus.function.details.heartDetails.week

import com.dradanor.orunningplus.utils.DateUtils
import android.graphics.drawable.GradientDrawable
import android.view.View
import chart.ChartListener
import com.obvelio.fundo.dfu.ResourceStrings
import com.github.mikephil.charting.data.Entry
import com.dradanor.db.model.HeartRateModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.HeartRateEntry
import com.dradanor.orunningplus.bean.ListHeartRate
import com.dradanor.orunningplus.databinding.FragmentHeartDetailsWeekBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import event.EventMessage
import heartweek.ChartTouchListener
import heartweek.WeekChangeListener
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.realm.kotlin.query.Sort as SortDirection

class HeartDetailWeekFragment : BaseFragment<FragmentHeartDetailsWeekBinding>(), ChartListener {
    /**
     * Passed to the chart's setList together with weekEntries on every load.
     */
    val chartMode = 1
    /**
     * Starts with one default entry, but loadWeekData clears the list before adding exactly seven
     * entries for day indexes 0 to 6.
     */
    val weekEntries: java.util.ArrayList<HeartRateEntry> = arrayListOf(HeartRateEntry())
    var selectedDate: Date = Date()

    private val type = DeviceManager.getInstance().getTypeManager().getType()

    var weekStart: Date = Date()

    var minHeart = 0
    var maxHeart = 0
    var averageHeart = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_heart_details_week
    }

    override fun initInjector() {}

    /**
     * Sets the week picker to model 1 and draws today's week before the picker listener is
     * attached, so the first load does not depend on a picker callback.
     */
    override fun initView() {
        mBind.weekChange.setTimeModel(1)
        loadWeekData(Date())
        mBind.weekChange.setListener(WeekChangeListener(this@HeartDetailWeekFragment))
        // The measurement tag is shown when either of the two stored device flags is true;
        // otherwise it keeps its layout visibility.
        if (SpUtils.makeSPGetBoolean("device_active_measurement", false) || SpUtils.makeSPGetBoolean("device_ring", false)) {
            mBind.tvHeartWeekTag.visibility = View.VISIBLE
        }
        mBind.tvHeartWeekTag.setOnClickListener(
            com.google.android.material.datepicker.MeasureClickListener(this@HeartDetailWeekFragment, 21)
        )
        // Theme colours are applied only when a global text colour is set. The background is a
        // left-to-right gradient when exactly two colours are listed, and a solid fill from the
        // first colour otherwise.
        if (getglobalTextColor1() != "") {
            mBind.tvMinHeartData.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvMinHeartSub.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvAverageHeartData.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvAverageHeartSub.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvAverageHeartUnit.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvMaxHeartSub.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvMaxHeartUnit.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvMaxHeartData.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvMinHeartUnit.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvAverageHeartTex.setTextColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.tvHeartRangeTip.setTextColor(ColorUtils.getRightColor(getgrayTextColor1()))
            mBind.tvHeartRangeNote.setTextColor(ColorUtils.getRightColor(getgrayTextColor1()))

            if (backGroundColorLists?.size == 2) {
                val shape = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.getRightColor(backGroundColorLists?.get(0)),
                        ColorUtils.getRightColor(backGroundColorLists?.get(1)),
                    )
                )
                mBind.ll.background = shape
            } else {
                mBind.ll.setBackgroundColor(ColorUtils.getRightColor(backGroundColorLists?.get(0)))
            }
        }
    }

    override fun initData() {}

    override fun lazyLoadData() {}
    override fun viewResume() {}

    /**
     * Sticky delivery means a "TodayDate" event posted before registration in onStart is still
     * received once registration happens. Because unregistering waits until onDestroy, events keep
     * arriving while the fragment is stopped.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: EventMessage) {
        val type = event.type
        if ("TodayDate" == type) {
            // The payload is cast straight to Date, so a "TodayDate" event carrying any other type
            // throws here.
            selectedDate = event.data as Date
            LogConfig.printlnError("onGetEvent " + selectedDate)
            mBind.weekChange.setDayTime(selectedDate)
            loadWeekData(selectedDate)
            mBind.weekChange.setTimeModel(1)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this@HeartDetailWeekFragment)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {

        super.onDestroy()
        unRegisterEventBus(this@HeartDetailWeekFragment)

    }

    /**
     * The argument is only the anchor date. The stored "time_format_week" setting chooses the
     * first day of the week: 0 gives Sunday, 1 gives Saturday, and any other value, including the
     * default 2, gives Monday.
     */
    fun loadWeekData(mWeekSelectedDate1: Date) {
        var mWeekSelectedDate = mWeekSelectedDate1
        minHeart = 0
        maxHeart = 0
        averageHeart = 0
        val mac = DeviceManager.getMac()

        val weekOffset = SpUtils.makeSPGetInt("time_format_week", 2)
        when (weekOffset) {
            0 -> {
                mWeekSelectedDate = DateHelper.getSundayOfThisWeek(mWeekSelectedDate)
            }
            1 -> {
                mWeekSelectedDate = DateHelper.getSatOfThisWeek(mWeekSelectedDate)

            }
            else -> {
                mWeekSelectedDate = DateHelper.getMondayOfThisWeek(mWeekSelectedDate)
            }
        }
        // 组装日期
        val calendar = Calendar.getInstance()
        calendar.time = mWeekSelectedDate
        // The end of the week is six days after its start at 23:59:59, so the query covers seven
        // whole days. For example, a Monday start gives a range that ends on Sunday at 23:59:59.
        calendar.add(Calendar.DATE, +6)
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59

        val endDate = calendar.time

        // Stored times are compared in seconds, so both bounds are divided by 1000. For the
        // DEVICE_OPLAYER type, only rows flagged isHistory are read.
        var heartRateEntity = if (DeviceManager.getInstance().getTypeManager().getType() == "DEVICE_OPLAYER") {
            ResourceStrings.findSorted(
                DatabaseHolder.db
                    .query(HeartRateModel::class, "mac == $0 AND time >= $1 AND time <= $2 AND isHistory == true", mac, mWeekSelectedDate.time / 1000, endDate.time / 1000),
                SortDirection.ASCENDING
            )
        } else {
            ResourceStrings.findSorted(
                DatabaseHolder.db
                    .query(HeartRateModel::class, "mac == $0 AND time >= $1 AND time <= $2", mac, mWeekSelectedDate.time / 1000, endDate.time / 1000),
                SortDirection.ASCENDING
            )
        }
        LogConfig.printlnError("heartList Week: $heartRateEntity")
        LogConfig.printlnError("输出weekStart=" + mWeekSelectedDate + "  calendar.time" + calendar.time)
        // weekStart keeps the first day of the week, because mWeekSelectedDate is moved forward
        // one day on each pass of the loop below.
        weekStart = mWeekSelectedDate
        weekEntries.clear()
// 遍历一周内的每一天
        for (dayOfWeek in 0..6) {
            //遍历这个星期的每一天heartRateEntity
            val list = java.util.ArrayList<HeartRateModel>()
            // Every pass scans the whole week's results and keeps the readings whose calendar day
            // matches the day being built. That means seven full scans, with readings in ascending
            // time order.
            for (i in heartRateEntity) {

                // 获取当前日期的年、月、日
                val currentCalendar = Calendar.getInstance()
                // Stored times are in seconds and Calendar expects milliseconds.
                currentCalendar.timeInMillis = i.time * 1000L

                val currentYear = currentCalendar[Calendar.YEAR]
                val currentMonth = currentCalendar[Calendar.MONTH] + 1 // Calendar.MONTH 从 0 开始计数
                val currentDay = currentCalendar[Calendar.DAY_OF_MONTH]

                // 取出目标日期的年、月、日
                val targetYear = DateUtils.getYear(mWeekSelectedDate)
                val targetMonth = DateUtils.getMonth(mWeekSelectedDate)
                val targetDay = DateUtils.getDay(mWeekSelectedDate)

                // 比较年、月、日是否相同
                if (currentYear == targetYear && currentMonth == targetMonth && currentDay == targetDay
                ) {
                    list.add(i)
                }
            }
            // 统计这一天的数据
            val hrList = ArrayList<Int>()
            // The day's max and min use only positive counts. The segment loop below still walks
            // every reading of the day in list.
            for (entity in list) {
                val maxTime = entity.count()
                if (maxTime > 0) {
                    hrList.add(maxTime)
                }
            }
            // 得到这一天的最大最小值
            val maxShow = hrList.maxOrNull()
            val minShow = hrList.minOrNull()
            val shortEntryList = ArrayList<ListHeartRate>()
            if (maxShow != null && minShow != null) {
                // Starting at index, consecutive readings join the segment while they lie less than
                // 5 beyond its min or max; the first that does not starts the next segment.
                // Readings 70, 72, 80, 76 give segments 70..72 and 76..80.
                var index = 0
                while (index < list.size) {
                    var time = list[index].count()
                    var tempMax = list[index].count()
                    val size = list.size
                    var i = index + 1
                    while (i < size) {
                        val value = list[i].count()
                        if (value - tempMax >= 5 || time - value >= 5) break
                        tempMax = maxOf(tempMax, value)
                        time = minOf(time, value)
                        // Moving index to the last reading taken into the segment lets the index++
                        // after the inner loop start the next segment at the first reading that
                        // was not taken. Here time holds the segment's minimum.
                        index = i
                        i++
                    }
                    val shortEntry: ListHeartRate = ListHeartRate(dayOfWeek, time, tempMax)
                    shortEntryList.add(shortEntry)
                    index++
                }
                val model: HeartRateEntry = HeartRateEntry(dayOfWeek, maxShow, minShow, shortEntryList)
                weekEntries.add(model)

            } else {
                // A day with no positive reading still gets an entry, with 0 for max and min, so
                // the chart always receives seven days.
                val model: HeartRateEntry = HeartRateEntry(dayOfWeek, 0, 0, shortEntryList)
                weekEntries.add(model)
            }
            // Moves the comparison date to the next calendar day, so day index 0 is the week start
            // and index 6 is its last day.
            mWeekSelectedDate = DateHelper.getNextDay(mWeekSelectedDate)
        }


        // 筛选出大于0的 Count 值
        val validCounts = mutableListOf<Int>()
        for (heartRateModel in heartRateEntity) {
            if (heartRateModel.count() > 0) {
                validCounts.add(heartRateModel.count())
            }
        }
        // 计算平均值
        if (validCounts.isNotEmpty()) {
            val filterCounts = heartRateEntity.filter { it.count() > 0 } // 过滤掉小于等于0的值
                .map { it.count() }

            val averageBasicHeart = filterCounts.average().toInt()
            averageHeart = averageBasicHeart
        }
        // The week's max and min use positive readings only and fall back to 0 when there are
        // none.
        maxHeart =
            heartRateEntity.mapNotNull { if (it.count() > 0) it.count() else null }.maxOrNull()
                ?: 0
        minHeart =
            heartRateEntity.mapNotNull { if (it.count() > 0) it.count() else null }.minOrNull()
                ?: 0;


        if (getglobalTextColor1() != "") {
            mBind.hrGragh.setRightColorBottom(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.hrGragh.setSelectLeftColor(ColorUtils.getRightColor(getglobalTextColor1()))
            mBind.hrGragh.setLineColor(ColorUtils.getRightColor(getglobalTextColor1()))

        }else{
            mBind.hrGragh.setLineColor(resources.getColor(R.color.red_heart_color))
        }
        // The selected right-side colour is always the heart red. The line colour follows the
        // theme when one is set.
        mBind.hrGragh.setSelectRightColor(resources.getColor(R.color.red_heart_color))

        // An empty holder, with no value yet, that is handed to the touch listener along with the
        // title container.
        val listener = Ref.ObjectRef<Any?>()
        val rlHrDetailsTitle2 = mBind.rlHrDetailsTitle2
        // Clears any views left in the title container by the previous week before the chart gets
        // its new entries and listener.
        rlHrDetailsTitle2.removeAllViews()
        mBind.hrGragh.setList(weekEntries, chartMode)
        mBind.hrGragh.setListener(
            ChartTouchListener(
                rlHrDetailsTitle2,
                listener,
                this@HeartDetailWeekFragment
            )
        )
        // The chart gets the date passed in, not the adjusted week start. By this point
        // mWeekSelectedDate has moved seven days past the week start.
        mBind.hrGragh.setDate(mWeekSelectedDate1)

        mBind.tvMinHeartData.text = minHeart.toString()
        mBind.tvMaxHeartData.text = maxHeart.toString()
        mBind.tvAverageHeartData.text = (averageHeart).toString()

    }

    /**
     * Chart selection is not handled here. This override does nothing.
     */
    override fun onValueSelected(e: Entry?) {

    }


}
