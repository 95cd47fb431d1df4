/*
 * Shows one day of readings for the current device, grouped into 24 hourly buckets, with the day's
 * min, max and average. Both initView and each sticky "TodayDate" event end in loadDayHeartRates.
 * That call queries BPRepository, rebuilds heartRateEntries and the three stat fields, and pushes
 * them to mBind.d and to the text views p, q and o. Event delivery starts with registration in
 * onStart and lasts until onDestroy. Because the subscription is sticky, the last posted date is
 * handed over again each time it registers.
 */
package com.dradanor.orunningplus.function.details.heartDetails.day

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.github.mikephil.charting.data.Entry
import com.dradanor.db.model.HeartRateModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.HeartRateEntry
import com.dradanor.orunningplus.bean.ListHeartRate
import com.dradanor.orunningplus.databinding.FragmentHeartDetailsDayBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import com.github.mikephil.charting.listener.OnChartValueSelectedListener as ChartListener
import org.greenrobot.eventbus.ThreadMode
import event.EventMessage
import collect.ListUtils
import ve.ChartDateListener
import ve.DetailClickListener
import ve.TimeModelListener
import com.github.mikephil.charting.highlight.Highlight

class HeartDetailDayFragment : BaseFragment<FragmentHeartDetailsDayBinding>(), ChartListener {
    init {
        // The result of this call is not used
        DeviceManager.instance.mCommon.getDeviceType()
    }

    /**
     * Rebuilt on every load with exactly 24 entries, one per hour 0..23. The single default entry
     * from construction is cleared before any load reads the list.
     */
    private val heartRateEntries: ArrayList<HeartRateEntry> =
        ListUtils.arrayListOf(HeartRateEntry())

    /**
     * Written only by onGetEvent; initView loads the current date directly instead of reading this
     * field.
     */
    internal var selectedDate = Date()
    /**
     * Shown in p, q and o. Each load resets all three to 0 before recomputing, and 0 remains when
     * no positive reading exists.
     */
    private var maxHeartRate: Int = defaultHeartRate
    private var minHeartRate: Int = defaultHeartRate
    private var avgHeartRate: Int = defaultHeartRate

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_heart_details_day
    }

    override fun initInjector() {

    }

    override fun initView() {
        // Day mode 0, the same mode loadDayHeartRates passes to mBind.d.setList.
        mBind.b.setTimeModel(0)
        // Loads today first; a sticky "TodayDate" event delivered on registration in onStart then
        // reloads with that event's date.
        loadDayHeartRates(Date())
        mBind.b.setListener(TimeModelListener(this))

        // mBind.a is only ever made visible here, never hidden, so it keeps its layout visibility
        // unless either stored flag is true.
        if (SpUtils.getBoolean(
                "device_active_measurement", false
            ) || SpUtils.getBoolean(
                "device_ring", false
            )
        ) {
            mBind.a.visibility = View.VISIBLE
        }
        // The int argument tells the two DetailClickListener instances apart: 0 for mBind.a, 1 for
        // mBind.r.
        mBind.a.setOnClickListener(DetailClickListener(this, 0))
        mBind.r.setOnClickListener(DetailClickListener(this, 1))
        mBind.r.paintFlags = mBind.r.paintFlags or Paint.UNDERLINE_TEXT_FLAG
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
            mBind.r.setTextColor(ColorUtils.parseColor(globalTextColor1))
            mBind.g.setTextColor(ColorUtils.parseColor(globalTextColor1))
            // f and h are the only views here that take grayTextColor1 instead.
            mBind.f.setTextColor(ColorUtils.parseColor(grayTextColor1))
            mBind.h.setTextColor(ColorUtils.parseColor(grayTextColor1))
            // Exactly two colors give a left-to-right gradient; any other count uses the first
            // color alone, so a third color is ignored.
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
     * POSTING runs the handler on whatever thread posted the event, and that thread must be one
     * where the mBind views may be touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "TodayDate") {
            // The cast assumes every "TodayDate" event carries a Date; any other data type throws
            // ClassCastException.
            selectedDate = event.data as Date
            Logger.log("onGetEvent $selectedDate")
            mBind.b.setDayTime(selectedDate)
            loadDayHeartRates(selectedDate!!)
            mBind.b.setTimeModel(0)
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

    /**
     * Example: a() values 70 and 80 at 08:00 and 90 at 09:00 give max 90, min 70 and average 240 /
     * 3 = 80. Hours without a positive reading get entries with 0 for both min and max.
     */
    internal fun loadDayHeartRates(date: Date) {
        maxHeartRate = defaultHeartRate
        minHeartRate = defaultHeartRate
        avgHeartRate = defaultHeartRate
        val heartRateModels = BPRepository.queryHeartRatesForDay(
            DeviceManager.instance.mCommon.getDeviceId(), date, true
        )
        heartRateEntries.clear()
        var positiveReadingCount = 0
        // Each hour scans the whole day's list again, so the work is 24 times the number of
        // readings.
        for (hour in 0..23) { // Loop through 24 hours
            val heartRateModelsForHour = ArrayList<HeartRateModel>()
            for (heartRateModel in heartRateModels) {
                val calendar = Calendar.getInstance()
                // c() is treated as seconds since the epoch and bucketed by hour in the default
                // time zone of Calendar.getInstance.
                calendar.timeInMillis =
                    heartRateModel.c() * 1000 // Multiply by 1000 to convert to milliseconds
                // This local date holds an hour and shadows the parameter only inside the loop;
                // setDate below still receives the parameter.
                val date = DateHelper.getHourOfDay(calendar.time)
                if (date == hour) {
                    heartRateModelsForHour.add(heartRateModel)
                }
            }

            val heartRateAmplitude = ArrayList<Int>()
            for (heartRateModel in heartRateModelsForHour) {
                val heartRate = heartRateModel.a()
                // Only positive a() values count toward the hour's min and max and the day's
                // average.
                if (heartRate > 0) {
                    heartRateAmplitude.add(heartRate)
                }
            }

            val minHeartRateForHour = heartRateAmplitude.minOrNull()
            val maxHeartRateForHour = heartRateAmplitude.maxOrNull()

            val listHeartRates = ArrayList<ListHeartRate>()
            var i = 0
            // Groups consecutive readings into ranges. A reading joins while it lies less than 5
            // beyond the range's min or max; otherwise a new range starts there. E.g. 70, 72, 80, 77
            // gives 70..72 and 77..80.
            while (i < heartRateModelsForHour.size) {
                // Ranges are built from every reading of the hour, including a() values of 0 or
                // below, while min, max and average use only positive ones.
                var maxValue =
                    heartRateModelsForHour[i].a() // defaults to the current heart rate
                var minValue =
                    heartRateModelsForHour[i].a() // defaults to the current heart rate
                for (j in i + 1 until heartRateModelsForHour.size) {
                    val value = heartRateModelsForHour[j].a()
                    if (value - maxValue >= 5 || minValue - value >= 5) break // Step is 5
                    maxValue = maxOf(maxValue, value)
                    minValue = minOf(minValue, value)
                    // i moves to the last joined index so that the i++ below starts the next range
                    // right after it. If the first neighbour breaks, the range holds a single
                    // reading.
                    i = j
                }
                listHeartRates.add(ListHeartRate(hour, minValue, maxValue))
                i++
            }

            heartRateEntries.add(
                HeartRateEntry(
                    hour, minHeartRateForHour ?: 0, maxHeartRateForHour ?: 0,
                    listHeartRates
                )
            )
            if (minHeartRateForHour != null) {
                // minHeartRate starts at 0, so the first hourly min always replaces it; later ones
                // replace it only when smaller.
                if (minHeartRateForHour < minHeartRate || minHeartRate == 0) {
                    minHeartRate = minHeartRateForHour
                }
            }
            if (maxHeartRateForHour != null) {
                if (maxHeartRateForHour > maxHeartRate) {
                    maxHeartRate = maxHeartRateForHour
                }
            }

            val sum = heartRateAmplitude.sum()
            // avgHeartRate holds the running sum of positive values until the division below.
            avgHeartRate += sum
            positiveReadingCount += heartRateAmplitude.size
        }

        // Integer division truncates. The divisor is the count of positive readings. With no
        // positive readings the average stays 0.
        if (positiveReadingCount > 0) {
            avgHeartRate /= positiveReadingCount
        }
        // Without a theme color only the line color is set; the other two setters are not called.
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
        mBind.d.setList(heartRateEntries, 0)
        mBind.d.setListener(ChartDateListener(linearLayout, Ref.ObjectRef(), this))
        mBind.d.setDate(date)
        mBind.p.text = "$maxHeartRate"
        mBind.q.text = "$minHeartRate"
        mBind.o.text = "$avgHeartRate"
    }

    companion object {
        private const val defaultHeartRate = 0
    }

}
