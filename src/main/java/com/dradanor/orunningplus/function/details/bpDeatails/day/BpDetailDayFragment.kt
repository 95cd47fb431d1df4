/*
 * Shows one day of blood pressure readings in a fragment with a summary, a list and a chart.
 * updateData is the central path: it loads the day's readings from BPRepository, selects the
 * reading with the highest systolic value and the one with the lowest diastolic value for the
 * summary, and refills dataList for the adapter and the chart. A new day arrives either through
 * the date switch listeners or through a sticky EventBus message keyed TodayDate. The fragment
 * registers for EventBus in onStart and unregisters in onDetach. initView applies theme colours
 * only when the global text colour is non-empty.
 */
package com.dradanor.orunningplus.function.details.bpDeatails.day

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.data.Entry
import com.dradanor.db.model.BPModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentBpDeatailDayBinding
import com.dradanor.orunningplus.function.details.bpDeatails.BPDetailsAdapter
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils

import com.dradanor.orunningplus.utils.Logger
import database.DatabaseHolder

import bpday.DayPickerAction
import bpday.DayPickerListener

import org.greenrobot.eventbus.Subscribe

import chart.ChartListener

import res.StringIds

import org.greenrobot.eventbus.ThreadMode

import event.EventMessage

import com.dradanor.orunningplus.utils.DateUtils

import java.util.Date

class BpDetailDayFragment :
    BaseFragment<FragmentBpDeatailDayBinding>(), ChartListener {

    /**
     * Starts as now and is replaced by the date carried in each TodayDate event.
     */
    var selectedDate = Date()
    /**
     * The adapter and the chart both receive this list, and updateData empties and refills it each
     * time it runs.
     */
    val dataList = ArrayList<BPModel>()
    var adapter: BPDetailsAdapter? = null

    companion object {
        const val DEFAULT_CODE = 0

    }

    init {
        Logger.getThemeManager().getCurrentTheme()
        SpUtils.getBoolean("IS_NIGHT", false)
        DatabaseHolder.db
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_bp_deatail_day
    }



    override fun initView() {

        if (getglobalTextColor1() != ""){
            Logger.getThemeManager().isNightMode()

            mBind.tvMinBp.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvMaxBp.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvMaxTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvListTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMinBpTime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMinTitle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvMaxBpTime.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            // Exactly two background entries give a left-to-right gradient; any other count uses
            // the first entry as a solid colour.
            if(getBackGroundColorLists()?.size==2){
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1)))
                )

                mBind.layoutBackground.setBackground(gradientDrawable)

            }else{

                mBind.layoutBackground.setBackgroundColor(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        mBind.dateSwitch.setDayTime(selectedDate)

        mBind.recyclerView.layoutManager = LinearLayoutManager(AppContext.getContext())
        adapter = BPDetailsAdapter(LayoutIds.item_blood_pressure, dataList)
        adapter?.openLoadAnimation(4)
        mBind.recyclerView.adapter = adapter
        // initInjector also installs a listener on this same date switch.
        mBind.dateSwitch.setListener(DayPickerAction(this))
        updateData(selectedDate)

        // The button is made visible when either preference is true, but its click listener is
        // attached in every case.
        if (SpUtils.getBoolean("device_active_measurement", false) || SpUtils.getBoolean(
                "device_ring",
                false
            )
        ) {
            mBind.btnMeasure.visibility = View.VISIBLE
        }
        mBind.btnMeasure.setOnClickListener(com.google.android.material.datepicker.MeasureClickListener(this, 17))
    }

    override fun initInjector() {
        mBind.dateSwitch.setListener(DayPickerListener(this))
    }

    override fun onDetach() {
        super.onDetach()
        unRegisterEventBus(this)
    }

    /**
     * The bp unit string is appended to both values after a space, and a null value is shown as
     * the text null.
     */
    fun setBpTexts(
        maxBp: String?,
        maxBpTime: String?,
        minBp: String?,
        minBpTime: String?,
    ) {
        mBind.tvMinBp.text = minBp + " " + AppContext.getContext().resources.getString(StringIds.unit_bp)
        mBind.tvMinBpTime.text = minBpTime
        mBind.tvMaxBp.text = maxBp + " " + AppContext.getContext().resources.getString(StringIds.unit_bp)
        mBind.tvMaxBpTime.text = maxBpTime
    }

    /**
     * Recomputes the summary and list for the given date; both the date switch and the sticky
     * event call it.
     */
    public fun updateData(date: Date?) {

        var bpList = BPRepository.getDayData(DatabaseHolder.db, date)

        // First reading with the highest systolic value
        fun findMaxRecord(sportList: List<BPModel>): BPModel? {
            if (sportList.isEmpty()) return null

            return sportList.reduce { acc, item -> if (acc.systolic >= item.systolic) acc else item }
        }
        // First reading with the lowest diastolic value
        fun findMinRecord(sportList: List<BPModel>): BPModel?{
            if (sportList.isEmpty()) return null

            return sportList.reduce{acc, item -> if (acc.diastolic > item.diastolic) item else acc}
        }

        var highest = findMaxRecord(bpList)
        var lowest = findMinRecord(bpList)

        // Both helpers return null only for an empty list, so the placeholder branch covers a day
        // with no readings.
        when {
            highest != null && lowest != null -> {
                setBpTexts(
                    highest.systolic.toString() + "/" + highest.diastolic.toString(),
                    DateUtils.format(
                        "HH:mm",
                        Date(highest.timestamp * 1000)
                    ),
                    lowest.systolic.toString() + "/" + lowest.diastolic.toString(),
                    DateUtils.format(
                        "HH:mm",
                        Date(lowest.timestamp * 1000)
                    )
                )
            }

            else -> {
                setBpTexts(
                    "00.00 ", "-- : --",
                    "00.00 ", "-- : --"
                )
            }

        }
        // dataList is the same list the adapter was built on, so setNewData gets that same list
        // back after the clear and refill.
        dataList.clear()
        dataList.addAll(bpList)
        adapter?.setNewData(dataList)
        mBind.bpChart.setBPData(dataList)
    }



    override fun viewResume() {

    }

    override fun lazyLoadData() {
    }

    override fun onNothingSelected() {
    }

    override fun onValueSelected(entry: Entry?) {}

    /**
     * Sticky, so a date posted before registration is delivered once onStart registers. It moves
     * the date switch and shows that day's readings.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public fun onGetEvent(event: EventMessage) {
        // Only the TodayDate key is handled, and its value must be a Date because of the cast; any
        // other key is ignored.
        when (event.key) {
            "TodayDate" -> {
                selectedDate = event.value as Date
                mBind.dateSwitch.setDayTime(selectedDate)
                updateData(selectedDate)
            }
        }
    }

    /**
     * Registering here, paired with unregistering in onDetach, lets a sticky date posted while the
     * fragment was not registered reach onGetEvent.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

}
