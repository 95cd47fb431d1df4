/*
 * Day view of the distance detail, which in the shown code only applies theme colors and tracks
 * the selected date; no chart data is loaded. The colors are set in initView when navBackColor1 is
 * non-empty. The date comes from a sticky "TodayDate" EventBus message, received while the
 * fragment is registered between onStart and onStop, and the day picker is moved to match it.
 */
package com.dradanor.orunningplus.function.details.distanceDeatails.day

import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.data.Entry
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDistanceDeatailDayBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as LogTag
import event.EventMessage
import java.util.ArrayList
import java.util.Date
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.github.mikephil.charting.highlight.Highlight

class DistanceDetailDayFragment : BaseFragment<FragmentDistanceDeatailDayBinding>(),
    OnChartValueSelectedListener {

    private var distance: Float = 0f
    private val commandValue: String = CommonHelpers.getLogTag()
    private val entries: ArrayList<Any> = ArrayList()
    /**
     * Read once from DeviceManager when the fragment is constructed.
     */
    private val goal = DeviceManager.getInstance().getGoal().getDistanceGoal()

    private var date: Date = Date()
    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_day
    }

    override fun initInjector() {
    }

    override fun initView() {
        mBind.dayTimeView.setListener { v, date_year, date_month, choosed_date_type ->
        }
        updateColor()
    }

    /**
     * The check is on navBackColor1, but the text colors come from the global and gray text
     * colors.
     */
    private fun updateColor() {
        if (navBackColor1 != "") {
            mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvDistanceValue.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvDistanceUnit.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.tvGrayLeft.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvGrayMiddle.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            mBind.tvGrayRight.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            // Two background colors give a left-to-right gradient; otherwise only the first color
            // is used as a solid fill.
            if (backGroundColorLists?.size == 2) {
                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1)),
                    )
                )
                mBind.vBackground.background = gradient
            } else {
                mBind.vBackground.setBackgroundColor(
                    ColorUtils.parseColor(backGroundColorLists?.get(0))
                )
            }
        }
    }

    override fun onNothingSelected() {
    }

    override fun viewResume() {
    }

    /**
     * Nothing is loaded lazily here, so the view shows only what the event handler and the styling
     * set.
     */
    override fun lazyLoadData() {
    }

    override fun onValueSelected(entry: Entry?, h: Highlight?) {

    }

    /**
     * Registration in onStart replays the last sticky message, so the day view starts on that
     * date. Each later message moves it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        if (event.key == "TodayDate") {
            date = event.data as Date
            mBind.dayTimeView.setDayTime(date)
            LogTag.log("onGetEvent $date")
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

}
