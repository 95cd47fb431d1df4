/*
 * Shows the day view of pressure details. initView wires a date picker, shows a time row when
 * either of two stored flags is set, and recolors the labels and header from theme colors. While
 * the fragment is started it takes sticky EventBus messages, and a "TodayDate" message replaces
 * dayTime and pushes it to the picker. The chart selection callbacks and the data loading hooks
 * have empty bodies.
 */
package com.dradanor.orunningplus.function.details.pecificDetails.day

import android.graphics.drawable.GradientDrawable
import android.view.View

import chart.ChartListener

import com.github.mikephil.charting.data.Entry
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentPressureDayBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils

import event.EventMessage

import java.util.Date

import com.dradanor.orunningplus.utils.Logger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import picker.DatePickerListener

import holder.ThemeHolder

/**
 * Registers as the ChartListener, but both of its callbacks, onValueSelected and
 * onNothingSelected, do nothing.
 */
class PressureDetailDayFragment : BaseFragment<FragmentPressureDayBinding>(), ChartListener {
    // Results of these lookups are not kept
    init {
        val themeHolder: ThemeHolder = DeviceManager.themeHolder
        Logger.instance().config().init()
    }
    @JvmField
    val dataList = ArrayList<Any>()
    init {
        Logger.instance()
        DeviceManager.themeHolder.value
    }
    /**
     * Starts as the moment the fragment is built; every "TodayDate" event overwrites it with the
     * event's date.
     */
    @JvmField
    var dayTime = Date()
    companion object {
        // With @JvmField, Java callers see this as a static field whose value is 0.
        @JvmField
        val DAY_TYPE = 0
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_pressure_day
    }

    override fun initView() {
        // The picker's listener wraps this fragment, so picker callbacks route back here.
        mBind.historicalData.setListener(DatePickerListener(this))

        // Either flag is enough, and a missing key counts as false; otherwise llTime keeps
        // whatever visibility the layout gives it.
        if (SpUtils.getBoolean("device_active_measurement", false) ||
            SpUtils.getBoolean("device_ring", false)
        ) {
            mBind.llTime.visibility = View.VISIBLE
        }
        // The handler is empty, but setting it still makes the row clickable.
        mBind.llTime.setOnClickListener {
        }
            if (navBackColor1 != "") {
                // Value labels take the global text color, while the time labels below take the
                // gray text color.
                mBind.tvMaxPress.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValueMin.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvAvgPress.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvMinPress.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValueMax.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValue0.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValue1.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValue2.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValue3.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValue4.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvValueAvg.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvRange.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvTimeMax.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTimeMin.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTime0.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTime1.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTime2.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTime3.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTime4.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTimeAvg.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTimeAvgValue.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                mBind.tvTimeAvgStr.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
                // A gradient is used only for exactly two colors. A null list gives size null,
                // which is not 2, and a three-color list also falls to the else branch, which uses
                // only the first color.
                if (getBackGroundColorLists()?.size == 2) {
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                        )
                    )
                    mBind.ivHealthExerciseRecord.background = gradientDrawable
                } else {
                    mBind.ivHealthExerciseRecord.setBackgroundColor(
                        ColorUtils.parseColor(
                            getBackGroundColorLists()?.get(0)
                        )
                    )
                }
            }


    }

    override fun onNothingSelected() {

    }

    override fun lazyLoadData() {



    }
    /**
     * Because it is sticky, the last posted EventMessage is delivered on registration, so a date
     * posted before onStart still arrives. POSTING runs this on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        when (event.type) {
            "TodayDate" -> {
                // For this type, obj must be a Date, or the cast throws.
                dayTime = event.obj as Date
                mBind.historicalData.setDayTime(dayTime)
                val tag = LogConfig.TAG
                val message = "onGetEvent $dayTime"
            }
        }
    }
    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events arrive only between onStart and onStop.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    override fun viewResume() {

    }

    override fun initInjector() {

    }

    override fun onValueSelected(entry: Entry?) {

    }
}
