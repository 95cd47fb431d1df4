/*
 * Shows the walking-stride step of the welcome flow. The header is marked as step one, colors come
 * from the theme, and three wheel pickers let the user choose a whole value, a decimal or inch
 * part, and a unit. setupWheels rebuilds all wheel data and listeners from the stored
 * CURR_UNIT_HEIGHT preference. It runs from initView, on every viewResume and on each
 * UPDATE_UNIT_SET event, so a unit change made elsewhere redraws the wheels. The chosen parts are
 * kept in integerPart and decimalPart, and the fragment passes itself to each listener object.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentStrideBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as L
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds

class WalkStrideFragment : BaseFragment<FragmentStrideBinding>() {


    @JvmField var integerPart = "60"
    /**
     * Default for the fractional part. It is reset together with integerPart, to ".0" for
     * centimetres or "0\"" (zero inches) for feet.
     */
    @JvmField var decimalPart = ".0"

    /**
     * Read once when the fragment is built, so a later change to the theme unit does not update
     * it. In initView it only decides whether the flat theme background and white header text are
     * applied.
     */
    val isMetric = ThemeUtils.getInstance().isMetric()

    @JvmField val userInfo = DeviceManager.getUserInfo()

    @JvmField var strideLength = 55.0f

    companion object{
        const val defaultIndex = 0
    }

    override fun getLayoutId(): Int = com.dradanor.orunningplus.R.layout.fragment_stride

    override fun initInjector() {

    }

    /**
     * Header texts get their default colors first, then setupWheels runs, then theme colors may
     * override them. Later setTextColor calls win, so the global text color beats both the gray
     * and text defaults and the white from the non-metric branch.
     */
    override fun initView() {
        registerEventBus(this) //注册eventbus

        mBind.progress.text = OSportApplication.getContext().resources.getString(StringIds.welcome_stride_title)
        mBind.a.visibility = View.GONE // the layout's running stride part belongs to RunStrideFragment
        mBind.frameProgress.progressIv.setImageResource(com.dradanor.orunningplus.R.drawable.progress_1_select)
        mBind.frameProgress.titleTvThree.setTextColor(getBGGrayColor())
        mBind.frameProgress.titleTvTwo.setTextColor(getTextColor())
        mBind.frameProgress.titleTvOne.setTextColor(getBGGrayColor())
        setupWheels()
        // Theme coloring applies only when a navigation background color is configured. Otherwise
        // the default colors set above stay.
        if (!"".equals(getNavBackColor1())){
            if (!isMetric){
                mBind.toolbar.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                mBind.rlFirst.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                mBind.rlSecond.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                mBind.progress.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),com.dradanor.orunningplus.R.color.white_bg_color))
                mBind.frameProgress.titleTvTwo.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
                mBind.frameProgress.titleTvThree.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
                mBind.frameProgress.titleTvOne.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
            }
            // A global text color overrides the white set just above. With exactly two background
            // colors, for example [c0, c1], the toolbar gets a left-to-right gradient that fades
            // c0 into c1; any other count uses only the first color.
            if (!"".equals(getglobalTextColor1())){
                mBind.progress.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.frameProgress.titleTvTwo.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.frameProgress.titleTvThree.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.frameProgress.titleTvOne.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                if (getBackGroundColorLists()?.size == 2){
                    val colors = intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                    // 创建渐变色的 drawable
                    val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    mBind.toolbar.background = gradientDrawable
                }else{
                    mBind.toolbar.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                }
            }

        }
        // The welcome image gets the walking-stride background only when this app-value check
        // matches the given package string. Otherwise the layout's own image stays.
        if (CommonHelpers.isAppValueEqual(OSportApplication, ColorUtils, "com.timeproducts.limitsmart")) {
            mBind.image.setBackgroundResource(com.dradanor.orunningplus.R.drawable.welcome_walkingstride)
        }
    }

    override fun lazyLoadData() {
    }


    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus(this)
    }

    /**
     * Delivered on the main thread because setupWheels touches views. The subscriber is registered
     * in initView and unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.msg == "UPDATE_UNIT_SET") {
            setupWheels()
        }
    }

    /**
     * Rebuilding on every resume re-reads the stored unit, so a change made while the fragment was
     * hidden shows up.
     */
    override fun viewResume() {
        L.e("viewResume")
        setupWheels()
    }

    /**
     * Builds the picker data anew on each call and resets the wheels and both parts to their
     * defaults, so any earlier selection is dropped. Click listeners are attached again on every
     * call.
     */
    fun setupWheels() {
        // 设置监听器
        mBind.wwToast.setOnClickListener(WalkStrideClickListener(this, 0))
        mBind.walkingStrideTvWeight.setOnClickListener(WalkStrideClickListener(this, 1))

        val unit_cm = ArrayList<String>()
        val unit_ft = ArrayList<String>()
        val unit_inDatas = ArrayList<String>()
        val unit_in = ArrayList<String>()
        // Fills unit_cm starting at 30. The loop stops once the value returned by addToListAndSum
        // reaches 151 or more.
        var value = 30
        while (value < 151) {
            value = CommonHelpers.addToListAndSum(value, unit_cm, value, 1)
        }
        // Builds decimal steps ".0" to ".9" (10 items), feet "1'" to "7'" (7 items), and inches 0"
        // to 11" (12 items) for the imperial right wheel.
        for (i in 0 until 10) {
            unit_inDatas.add(".$i")
        }
        for (i in 1 until 8) {
            unit_ft.add("$i'")
        }
        for (i in 0 until 12) {
            unit_in.add("$i\"")
        }

        val unitHeight: List<String?> = listOf(
            OSportApplication.getContext().resources.getString(StringIds.sport_unit_cm),
            OSportApplication.getContext().resources.getString(StringIds.ftin)
        )

        mBind.wheelViewLeft!!.setTextXOffset(10)
        mBind.wheelViewLeft!!.setLineSpacingMultiplier(2f)
        mBind.wheelViewLeft!!.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelViewLeft!!.setTextColorCenter(getIconColor())

        // A CURR_UNIT_HEIGHT of 0 means centimetres, and any other value means feet and inches. A
        // key that was never set counts as centimetres.
        val metric = SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0
        integerPart = if (metric) "60" else "1'"
        decimalPart = if (metric) ".0" else "0\""
        val leftData: ArrayList<String>
        if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0){
            // Start position is 30 for the centimetre list and 0, which is 1', for feet. The index
            // is set before the adapter is attached.
            mBind.wheelViewLeft!!.currentItem = 30
            leftData = unit_cm
        }else{
            mBind.wheelViewLeft!!.currentItem = 0
            leftData = unit_ft
        }
        mBind.wheelViewLeft!!.setAdapter(ArrayWheelAdapter(leftData.toList()))

        // Both left-wheel lists go to the listener with index 0. The right wheel below gets the
        // decimal and inch lists with index 1, and the unit wheel gets all four lists with index
        // 2.
        mBind.wheelViewLeft!!.setOnItemSelectedListener(WalkStrideWheelListener(this, unit_cm, unit_ft, 0))


        mBind.wheelViewRight!!.setTextXOffset(10)
        mBind.wheelViewRight!!.setLineSpacingMultiplier(2f)
        mBind.wheelViewRight!!.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelViewRight!!.setTextColorCenter(getIconColor())
        mBind.wheelViewRight!!.currentItem = 0
        // Centimetres pair with the .0 to .9 decimal wheel, and feet with the 0" to 11" inch
        // wheel. The right wheel always starts at its first entry.
        val rightData = if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) unit_inDatas else unit_in
        mBind.wheelViewRight!!.setAdapter(ArrayWheelAdapter(rightData.toList()))

        mBind.wheelViewRight!!.setOnItemSelectedListener(WalkStrideWheelListener(this, unit_inDatas, unit_in, 1))

        mBind.wheelViewBottom!!.setTextXOffset(10)
        mBind.wheelViewBottom!!.setLineSpacingMultiplier(2f)
        // Not cyclic, so the two-item unit list does not wrap around.
        mBind.wheelViewBottom!!.setCyclic(false)
        mBind.wheelViewBottom!!.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelViewBottom!!.setTextColorCenter(getIconColor())
        // Unit wheel index 0 is cm and index 1 is ft/in, matching the order of unitHeight, so the
        // wheel opens on the stored unit.
        if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0){
            mBind.wheelViewBottom!!.currentItem = 0
        }else{
            mBind.wheelViewBottom!!.currentItem = 1
        }
        mBind.wheelViewBottom!!.setAdapter(ArrayWheelAdapter(unitHeight))

        mBind.wheelViewBottom!!.setOnItemSelectedListener(UnitWheelListener(this, unit_cm, unit_inDatas, unit_ft, unit_in, 2))

    }


}
