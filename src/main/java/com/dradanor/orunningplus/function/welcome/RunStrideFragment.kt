/*
 * Shows the running-stride step, with wheels i, k and j filled from fixed lists whose content
 * depends on the stored height unit. setupWheels builds the lists, sets defaults and attaches
 * listeners. It runs in initView, on every viewResume and on each UPDATE_UNIT_SET event, so every
 * call resets the selections and the public stride fields. The fragment registers on EventBus in
 * initView and unregisters in onDestroy. Theme colours are applied once in initView, after the
 * wheels exist.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentStrideBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RunStrideFragment : BaseFragment<FragmentStrideBinding>() {

    override fun getLayoutId(): Int = com.dradanor.orunningplus.R.layout.fragment_stride

    override fun initInjector() {
    }

    private val skipThemeTint = ThemeUtils.instance.isSkipThemeTint()

    /**
     * Public fields without accessors, reset by setupWheels from the height unit: metric gives
     * 100, .0 and 100f, while imperial gives 1', 0" and 30.48f, the number of centimetres in one
     * foot.
     */
    @JvmField var decimalSuffix = ".0"

    @JvmField var defaultStride = "100"
    @JvmField var strideValue = 100f

    /**
     * Fetched once when the fragment is constructed and not refreshed on resume.
     */
    @JvmField val userInfo: UserInfoModel? = DeviceManager.instance.getUserInfo()

    companion object {

        const val DEFAULT_CODE = 0

    }

    override fun initView() {
        // Pairs with unRegisterEventBus in onDestroy; without this call onGetEvent would never
        // receive UPDATE_UNIT_SET.
        registerEventBus(this)
        mBind.g.text = OSportApplication.getContext().resources.getString(com.dradanor.orunningplus.R.string.running_stride)
        mBind.toolbar.visibility = View.GONE // the layout's walking stride part belongs to WalkStrideFragment
        mBind.h.a.setImageResource(com.dradanor.orunningplus.R.mipmap.progress_1_select)
        mBind.h.c.setTextColor(bgGrayColor)
        mBind.h.d.setTextColor(textColor)
        mBind.h.b.setTextColor(bgGrayColor)
        setupWheels()
        // Theming runs only when navBackColor1 is non-empty. Unless tinting is skipped,
        // backgrounds use the first theme colour and texts turn white; a non-empty global text
        // colour then overrides those text colours and redraws a's background.
        if (navBackColor1 != "") {
            if (!skipThemeTint) {
                mBind.a
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.f
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.e
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.h.d.setTextColor(
                    ContextCompat.getColor(
                        OSportApplication.getContext(),
                        R.color.white
                    )
                )
                mBind.h.c.setTextColor(
                    ContextCompat.getColor(
                        OSportApplication.getContext(),
                        R.color.white
                    )
                )
                mBind.h.b.setTextColor(
                    ContextCompat.getColor(
                        OSportApplication.getContext(),
                        R.color.white
                    )
                )
                mBind.g.setTextColor(
                    ContextCompat.getColor(
                        OSportApplication.getContext(),
                        R.color.white
                    )
                )
            }
            if (getglobalTextColor1() != "") {
                mBind.g
                    .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.h.d
                    .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.h.c
                    .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.h.b
                    .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                // Exactly two colours give a left-to-right gradient on a; any other count gives a
                // solid first colour.
                if (backGroundColorLists?.size == 2) {
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.parseColor(
                                backGroundColorLists?.get(
                                    0
                                )
                            ), ColorUtils.parseColor(backGroundColorLists?.get(1))
                        )
                    )
                    mBind.a
                        .background = drawable
                } else mBind.a
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }
        //根据包名替换背景图
        if (CommonHelpers.isAppValueEqual(
                OSportApplication,
                ColorUtils,
                "com.example.partnerapp"
            )
        ) {
            // Runs only when the helper check matches; otherwise b's background is left untouched.
            mBind.b.setBackgroundResource(com.dradanor.orunningplus.R.mipmap.welcome_runningstride)
        }
    }

    override fun lazyLoadData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus(this)
    }

    //更新距离单位设置的后的界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // Only UPDATE_UNIT_SET is handled: the wheels are rebuilt from the stored unit, which also
        // resets their selections and the stride fields.
        when (event.message) {
            "UPDATE_UNIT_SET" -> {
                setupWheels()
            }
            else -> {}
        }
    }

    override fun viewResume() {
        Logger.log("viewResume")
        // Rebuilding on each resume discards whatever position the user last scrolled to and
        // restores the defaults for the current unit.
        setupWheels()
    }

    /**
     * Every call replaces the click listeners, adapters and item listeners, so nothing builds up
     * across repeated calls.
     */
    fun setupWheels() {
        mBind.d.setOnClickListener(RunStrideClickListener(this, 0))
        mBind.c.setOnClickListener(RunStrideClickListener(this, 1))

        val list = ArrayList<String>()
        val list1 = ArrayList<String>()
        val list2 = ArrayList<String>()
        val list3 = ArrayList<String>()

        // 121 whole values from 30 to 150 inclusive, because until excludes 151.
        for (i in 30 until 151) {
            list.add(i.toString())
        }


        for (j in 0 until 10) {
            list2.add(".$j")
        }

        // The imperial lists are feet 1' to 7' and inches 0" to 11"; the metric decimals above run
        // from .0 to .9.
        for (k in 1 until 8) {
            list1.add(k.toString() + "'")
        }

        for (l in 0 until 12) {
            list3.add(l.toString() + "\"")
        }

        val unitList = listOf(
            OSportApplication.getContext().resources.getString(
                com.dradanor.orunningplus.R.string.sport_unit_cm
            ),
            OSportApplication.getContext().resources.getString(com.dradanor.orunningplus.R.string.ftin)
        )

        mBind.i.setTextXOffset(10)
        mBind.i.setLineSpacingMultiplier(2f)
        mBind.i.setDividerType(MyWheelView.DividerType.FILL)
        mBind.i.setTextColorCenter(iconColor)


        // A stored CURR_UNIT_HEIGHT of 0 means metric; any other value selects the imperial lists
        // and defaults.
        val metric = SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0
        defaultStride = if (metric) "100" else "1'"
        decimalSuffix = if (metric) ".0" else "0\""
        strideValue = if (metric) 100f else 30.48f
        if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            // Index 70 of the 30..150 list is "100", matching defaultStride and strideValue; the
            // imperial branch starts at index 0, which is 1'.
            mBind.i.setCurrentItem(70)
            mBind.i.setAdapter(ArrayWheelAdapter(list.toList()))
        } else {
            mBind.i.setCurrentItem(0)
            mBind.i.setAdapter(ArrayWheelAdapter(list1.toList()))
        }
        // This listener gets both candidate lists plus index 0; k's listener below gets index 1,
        // and the unit wheel's listener receives all four lists.
        mBind.i.setOnItemSelectedListener(RunStrideWheelListener(this, list, list1, 0))


        mBind.k.setTextXOffset(10)
        mBind.k.setLineSpacingMultiplier(2f)
        mBind.k.setDividerType(MyWheelView.DividerType.FILL)
        mBind.k.setTextColorCenter(iconColor)
        mBind.k.setCurrentItem(0)
        if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            mBind.k.setAdapter(ArrayWheelAdapter(list2.toList()))
        } else {
            mBind.k.setAdapter(ArrayWheelAdapter(list3.toList()))
        }
        mBind.k.setOnItemSelectedListener(RunStrideWheelListener(this, list2, list3, 1))


        mBind.j.setTextXOffset(10)
        mBind.j.setLineSpacingMultiplier(2f)
        mBind.j.setCyclic(false)
        mBind.j.setDividerType(MyWheelView.DividerType.FILL)
        mBind.j.setTextColorCenter(iconColor)
        // The unit wheel index mirrors the stored unit: 0 for cm and 1 for ft-in, the order of
        // unitList.
        if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
            mBind.j.setCurrentItem(0)
        } else {
            mBind.j.setCurrentItem(1)
        }
        mBind.j.setAdapter(ArrayWheelAdapter(unitList))
        mBind.j.setOnItemSelectedListener(UnitWheelListener(this, list, list2, list1, list3, 1))


    }


}
