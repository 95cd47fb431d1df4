/*
 * Shows one month of readings for the current device as one entry per day number 1..31, with the
 * month's min, max and average. As in the day view, initView and each sticky "TodayDate" event
 * call loadMonthHeartRates. That call queries BPRepository for the month, rebuilds
 * heartRateEntries and the three stat fields, and pushes them to mBind.d and to the text views p,
 * q and o. Registration on the event bus happens in onStart and ends only in onDestroy.
 */
package com.dradanor.orunningplus.function.details.heartDetails.month

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.github.mikephil.charting.data.Entry
import com.dradanor.db.model.HeartRateModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.HeartRateEntry
import com.dradanor.orunningplus.bean.ListHeartRate
import com.dradanor.orunningplus.databinding.FragmentHeartDetailsMonthBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger as AppLogger
import com.dradanor.orunningplus.utils.Logger
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import com.github.mikephil.charting.listener.OnChartValueSelectedListener as ChartListener
import org.greenrobot.eventbus.ThreadMode
import event.EventMessage
import collect.ListUtils
import we.ChartDateListener
import we.TimeModelListener
import com.github.mikephil.charting.highlight.Highlight

class HeartDetailMonthFragment : BaseFragment<FragmentHeartDetailsMonthBinding>(), ChartListener {
    /**
     * Only setList reads this field. initView and onGetEvent pass a literal 2 to mBind.b, so
     * changing the value here alone leaves those two calls out of step.
     */
    private val timeModel = 2

    init {
        // The result of this call is not used
        DeviceManager.instance.mCommon.getDeviceType()
    }

    /**
     * Rebuilt on every load with 31 entries, one per day number, even for months with fewer days.
     */
    private val heartRateEntries: ArrayList<HeartRateEntry> = ListUtils.arrayListOf(HeartRateEntry())

    /**
     * Written only by onGetEvent; initView loads the current date directly.
     */
    internal var selectedDate = Date()
    /**
     * Shown in p, q and o. Each load resets all three to 0, and 0 remains when the month has no
     * positive reading.
     */
    private var maxHeartRate: Int = defaultHeartRate
    private var minHeartRate: Int = defaultHeartRate
    private var avgHeartRate: Int = defaultHeartRate

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_heart_details_month
    }

    override fun initInjector() {

    }

    override fun initView() {
        // Loads the current month first; a sticky event delivered on registration in onStart then
        // reloads with that event's date.
        mBind.b.setTimeModel(2)
        loadMonthHeartRates(Date())
        mBind.b.setListener(TimeModelListener(this))

        if (SpUtils.getBoolean(
                "device_active_measurement", false
            ) || SpUtils.getBoolean(
                "device_ring", false
            )
        ) {
            mBind.a.visibility = View.VISIBLE
        }
        // Click handler of the measurement button
        mBind.a.setOnClickListener(com.google.android.material.datepicker.MeasureClickListener(this, 20))
        // Skipped entirely when globalTextColor1 is empty, leaving the layout's own colors and
        // background.
        if (globalTextColor1 != "") {
            mBind.p.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.n.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.o.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.j.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.k.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.l.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.m.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.q.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.i.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.g.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.f.setTextColor(ColorUtils.parseColor(grayTextColor1))
            mBind.h.setTextColor(ColorUtils.parseColor(grayTextColor1))
            // Exactly two colors give a left-to-right gradient; any other count uses only the
            // first.
            if (backGroundColorLists?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1)),
                    )
                )
                mBind.c.background = gradientDrawable
            } else {
                mBind.c.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }

        }
    }

    override fun initData() {

    }

    override fun lazyLoadData() {

    }

    /**
     * Unregistered here rather than in onStop, so events still arrive while the fragment is
     * stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus(this)
    }

    /**
     * POSTING runs the handler on the posting thread, and that thread must be one where the mBind
     * views may be touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate") {
            // The cast assumes every "TodayDate" event carries a Date; any other data type throws
            // ClassCastException.
            selectedDate = event.data as Date
            Logger.log("onGetEvent $selectedDate")
            mBind.b.setDayTime(selectedDate)
            loadMonthHeartRates(selectedDate!!)
            mBind.b.setTimeModel(2)
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun viewResume() {

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    // Function to load month data and update UI
    internal fun loadMonthHeartRates(date: Date) {
        // Example: a() values 60 and 75 on day 3 and 91 on day 4 give min 60, max 91 and average
        // 226 / 3 = 75. Days without readings get entries with 0 for both min and max.
        val heartRateModels = BPRepository.queryHeartRatesForMonth(
            DeviceManager.instance.mCommon.getDeviceId(), date
        )
        maxHeartRate = defaultHeartRate
        minHeartRate = defaultHeartRate
        avgHeartRate = defaultHeartRate
        heartRateEntries.clear()
        val listHeartRates: ArrayList<ListHeartRate> = ArrayList()
        val calendar = Calendar.getInstance()
        var total = 0
        var count = 0
        // Always 31 passes, each scanning the whole month's list; days past the month's end find
        // no matches and get empty entries.
        for (day in 1..31) { // Loop through each day of the month
            val heartRateModelsForDay: ArrayList<HeartRateModel> = ArrayList()
            for (heartRate in heartRateModels) {
                // Calculate the day of the month from the timestamp
                val heartRateDay =
                    AppLogger.getCalendarField(
                        1000,
                        heartRate.c(),
                        calendar, Calendar.DAY_OF_MONTH
                    )
                // Only readings on this day with a positive a() are kept, so every later step for
                // the day sees positive values only.
                if (heartRateDay == day && heartRate.a() > 0) {
                    heartRateModelsForDay.add(heartRate)
                }
            }

            if (heartRateModelsForDay.isNotEmpty()) {
                // The list is non-empty in this branch, so minByOrNull and maxByOrNull return a
                // model and the !! does not throw.
                val minHeartRateForDay: Int = heartRateModelsForDay
                    .minByOrNull { it.a() }!!
                    .a()
                val maxHeartRateForDay: Int = heartRateModelsForDay
                    .maxByOrNull { it.a() }!!
                    .a()
                // Every kept value is already positive, so this list holds all of the day's values
                // in list order.
                val heartRateAmplitudeForDay: List<Int> =
                    heartRateModelsForDay.map { it.a() }.filter { it > 0 }
                // The entry starts with an empty list; the ranges are appended to it below through
                // last(), which is this entry.
                heartRateEntries.add(
                    HeartRateEntry(
                        day, minHeartRateForDay, maxHeartRateForDay,
                        ArrayList()
                    )
                )
                // listHeartRates is one list reused across days. addAll below copies the day's
                // ranges into the entry, so clearing it here does not touch earlier days.
                listHeartRates.clear()
                var i = 0
                // Groups consecutive values into ranges. A value joins while it lies less than 5
                // beyond the range's min or max, otherwise a new range starts there. E.g. 60, 63,
                // 70, 66 gives 60..63 and 66..70.
                while (i < heartRateAmplitudeForDay.size) {
                    var maxValue = heartRateAmplitudeForDay[i]
                    var minValue = heartRateAmplitudeForDay[i]
                    for (j in i + 1 until heartRateAmplitudeForDay.size) {
                        val value = heartRateAmplitudeForDay[j]
                        if (value - maxValue >= 5 || minValue - value >= 5) break // Step is 5
                        maxValue = maxOf(maxValue, value)
                        minValue = minOf(minValue, value)
                        // i moves to the last joined index so that the i++ below starts the next
                        // range after it.
                        i = j
                    }
                    listHeartRates.add(ListHeartRate(day, minValue, maxValue))
                    i++
                }

                heartRateEntries.last().listHr.addAll(listHeartRates)
            } else {
                // Add an empty entry for the day if there is no heart rate data
                heartRateEntries.add(
                    HeartRateEntry(
                        day, 0, 0, ArrayList()
                    )
                )
            }
            // Also runs for days with no readings, where the list is empty and nothing changes.
            for (elem in heartRateModelsForDay) {
                val heartRateValue = elem.a()
                // minHeartRate starts at 0, so the month's first value sets it and the check below
                // only lowers it from then on.
                if (minHeartRate == 0) {
                    minHeartRate = heartRateValue
                }
                if (heartRateValue > 0) {
                    if (heartRateValue < minHeartRate) {
                        minHeartRate = heartRateValue
                    }
                    if (heartRateValue > maxHeartRate) {
                        maxHeartRate = heartRateValue
                    }
                    total += heartRateValue
                    ++count
                }
            }
        }
        // Integer division truncates: total 226 over count 3 gives 75. With no readings the
        // average is 0.
        avgHeartRate = if (count > 0) {
            total / count
        } else {
            0
        }
        // Without a theme color only the line color is set; the select-right color below is red in
        // both cases.
        if (globalTextColor1 != "") {
            mBind.d.setRightColorBottom(ColorUtils.parseColor(globalTextColor1))
            mBind.d.setSelectLeftColor(ColorUtils.parseColor(globalTextColor1))
            mBind.d.setLineColor(ColorUtils.parseColor(globalTextColor1))
        } else {
            mBind.d.setLineColor(resources.getColor(ColorIds.red_heart_color))
        }
        mBind.d.setSelectRightColor(resources.getColor(ColorIds.red_heart_color))

        val linearLayout = mBind.e
        // mBind.e is emptied before ChartDateListener receives it, so nothing from an earlier load
        // remains in it.
        linearLayout.removeAllViews()
        mBind.d.setList(heartRateEntries, timeModel)
        mBind.d.setListener(ChartDateListener(linearLayout, Ref.ObjectRef(), this))
        mBind.d.setDate(date)
        // With no readings in the month, all three views show 0.
        mBind.p.text = "$maxHeartRate"
        mBind.q.text = "$minHeartRate"
        mBind.o.text = "$avgHeartRate"
    }

    companion object {
        private const val defaultHeartRate = 0
    }

}
