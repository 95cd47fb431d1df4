/*
 * Shows the weight step of the welcome flow. The header is marked as step one, theme colors are
 * applied, and three wheels pick whole kilograms, a tenth part and the unit (kg or lb).
 * setupWheels builds the wheel data and listeners; it runs once from initView and again on each
 * UPDATE_UNIT_SET event, but not on resume. Each wheel reports to a WeightWheelListener that
 * receives this fragment, and the chosen parts live in integerPart and decimalPart. Click
 * listeners on the two buttons are set only once, in initView.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentWeightBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as L
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds

class WeightFragment : BaseFragment<FragmentWeightBinding>() {

    /**
     * Read once when the fragment is built. isMetric only gates theme coloring in initView.
     */
    val userInfo = DeviceManager.getUserInfo()

    val isMetric = ThemeUtils.getInstance().isMetric()

    /**
     * Starting value for the chosen whole part. Unlike on the stride screen, setupWheels does not
     * reset it or decimalPart.
     */
    @JvmField var integerPart = "60"

    @JvmField var decimalPart = ".0"

    companion object {
        const val defaultIndex = 0
    }
    override fun getLayoutId(): Int = com.dradanor.orunningplus.R.layout.fragment_weight



    override fun initInjector() {
    }

    /**
     * Click listeners are attached once here, with index 0 for wwToast and 1 for
     * walkingStrideTvWeight. setupWheels runs before theme coloring so that the colors below apply
     * last.
     */
    override fun initView() {
        registerEventBus(this) //注册eventbus
        // 设置监听器
        mBind.wwToast.setOnClickListener(WeightClickListener(this, 0))
        mBind.walkingStrideTvWeight.setOnClickListener(WeightClickListener(this, 1))
        mBind.frameProgress.progressIv.setImageResource(com.dradanor.orunningplus.R.drawable.progress_1_select)
        mBind.frameProgress.titleTvThree.setTextColor(getBGGrayColor())
        mBind.frameProgress.titleTvTwo.setTextColor(getTextColor())
        mBind.frameProgress.titleTvOne.setTextColor(getBGGrayColor())
        setupWheels()
        if (!"".equals(getNavBackColor1())){
            if (!isMetric){
                val bgColor = getBackGroundColorLists()?.get(0)
                // Falls back to white when the first theme color is null or empty, so
                // Color.parseColor never receives an empty string.
                mBind.toolbar.setBackgroundColor(if (bgColor != "" && !TextUtils.isEmpty(bgColor)) Color.parseColor(bgColor) else ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
                mBind.walkingStrideTxt.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
                mBind.frameProgress.titleTvTwo.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
                mBind.frameProgress.titleTvThree.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
                mBind.frameProgress.titleTvOne.setTextColor(ContextCompat.getColor(OSportApplication.getContext(),R.color.white))
            }
            // The global text color replaces the white above. Two background colors make a
            // left-to-right toolbar gradient, and any other count uses just the first color.
            if (!"".equals(getglobalTextColor1())){
                mBind.walkingStrideTxt.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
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
    }

    override fun lazyLoadData() {
    }

    // 在 Fragment 销毁时取消注册
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus(this)
    }

    // 接收单位改变的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.msg == "UPDATE_UNIT_SET") {
            setupWheels()
        }
    }

    /**
     * Only logs. The wheels are not rebuilt here or in viewResume, so they change only through the
     * unit event.
     */
    override fun onResume() {
        super.onResume()
        L.e("onResume ")
    }

    override fun viewResume() {
    }

    // 设置滚轮
    fun setupWheels() {
        L.e("-------------------------     weight")
        val unit_kg = ArrayList<String>()
        val unit_inDatas = ArrayList<String>()
        // Each call builds fresh lists and listeners. Kilogram values start at 15, and the loop
        // ends once addToListAndSum returns 201 or more.
        var value = 15
        while (value < 201) {
            value = CommonHelpers.addToListAndSum(value, unit_kg, value, 1)
        }
        val unitHeight: List<String?> = listOf(
            OSportApplication.getContext().resources.getString(StringIds.kg),
            OSportApplication.getContext().resources.getString(StringIds.lb)
        )
        for (i in 0 until 10) {
            unit_inDatas.add(".$i")
        }


        mBind.wheelViewLeft!!.setTextXOffset(10)
        mBind.wheelViewLeft!!.setLineSpacingMultiplier(2f)
        mBind.wheelViewLeft!!.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelViewLeft!!.setTextColorCenter(getIconColor())

        // The left wheel opens at index 45 and the decimal wheel at index 0 (".0"). The index is
        // set before the adapter is attached.
        mBind.wheelViewLeft!!.setCurrentItem(45)
        mBind.wheelViewLeft!!.setAdapter(ArrayWheelAdapter(unit_kg))
        mBind.wheelViewLeft!!.setOnItemSelectedListener(WeightWheelListener(0, this@WeightFragment, unit_kg))

        mBind.wheelViewRight!!.setTextXOffset(10)
        mBind.wheelViewRight!!.setLineSpacingMultiplier(2f)
        mBind.wheelViewRight!!.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelViewRight!!.setTextColorCenter(getIconColor())
        mBind.wheelViewRight!!.setCurrentItem(0)
        mBind.wheelViewRight!!.setAdapter(ArrayWheelAdapter(unit_inDatas))
        mBind.wheelViewRight!!.setOnItemSelectedListener(WeightWheelListener(1, this@WeightFragment, unit_inDatas))

        mBind.wheelViewBottom!!.setTextXOffset(10)
        mBind.wheelViewBottom!!.setLineSpacingMultiplier(2f)
        // The unit wheel holds kg then lb, is not cyclic, and gets no start index here. Its
        // listener uses the other WeightWheelListener constructor, which takes the kg list and the
        // fragment but no wheel index.
        mBind.wheelViewBottom!!.setCyclic(false)
        mBind.wheelViewBottom!!.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelViewBottom!!.setTextColorCenter(getIconColor())
        mBind.wheelViewBottom!!.setAdapter(ArrayWheelAdapter(unitHeight))
        mBind.wheelViewBottom!!.setOnItemSelectedListener(WeightWheelListener(unit_kg, this@WeightFragment))
    }

}
