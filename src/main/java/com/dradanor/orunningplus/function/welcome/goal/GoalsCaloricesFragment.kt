/*
 * Shows the calorie-goal step of the welcome flow. It has a wheel of goal values from 100 to 800
 * in steps of 100, next and skip buttons, and a progress bar marking the second step. Button taps
 * go to GoalClickListener and wheel selections go to CaloriesSelectListener; both receive this
 * fragment, so any goal state they change is held on it. After the widgets are set up, initView
 * applies optional theme colors in a fixed order: dark-theme defaults first, then a global text
 * color and a background that override them.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentCaloricesBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView

import com.dradanor.orunningplus.utils.Logger as AppLogger

import com.dradanor.orunningplus.utils.Logger

import res.StringIds

/**
 * Describe: 卡路里目标
 */
class GoalsCaloricesFragment : BaseFragment<FragmentCaloricesBinding>() {
    /**
     * Evaluated once when the fragment instance is constructed; initView reads this stored value
     * and does not query the theme manager again.
     */
    val isLightTheme = Logger.getThemeManager().isLightTheme()

    companion object {
        const val DEFAULT_TYPE = 0
    }
    override fun getLayoutId() = LayoutIds.fragment_calorices
    override fun initInjector() {
    }

    /**
     * Fetched once at construction time, like isLightTheme.
     */
    val userInfo = AppLogger.getUserInfo()
    /**
     * Starting calorie goal; initView does not read it, and the wheel's opening row is set
     * separately through currentItem.
     */
    var defaultGoal = 350f
    override fun initView() {
        // Next reports type 0 and skip reports type 1; GoalsFragment uses the opposite mapping.
        mBind.buttonLayout.btnNext.setOnClickListener(GoalClickListener(this, 0))
        mBind.buttonLayout.btnSkip.setOnClickListener(GoalClickListener(this, 1))
        mBind.progressLayout.ivProgress.setImageResource(DrawableRes.progress_2_select)
        mBind.progressLayout.tvStepTwo.setTextColor(getTextColor())
        mBind.progressLayout.tvStepThree.setTextColor(getBGGrayColor())
        mBind.progressLayout.tvStepOne.setTextColor(getBGGrayColor())

        val zoneData: ArrayList<String> = ArrayList()
        // Produces eight strings, "100" through "800"; for example, index 3 gives 100 * 3 = "300",
        // which lands at list position 2.
        for (index in 1..8) {
            zoneData.add((100 * index).toString())
        }
        mBind.wheelCalories.setTextXOffset(10)
        mBind.wheelCalories.setLineSpacingMultiplier(2.0f)
        mBind.wheelCalories.setDividerType(MyWheelView.DividerType.FILL)
        mBind.wheelCalories.setTextColorCenter(getIconColor())
        // Position 2 of the list built above is "300", so the wheel opens on 300.
        mBind.wheelCalories.currentItem = 2
        mBind.wheelCalories.setLabel(getString(StringIds.caloriesunit))
        mBind.wheelCalories.adapter = ArrayWheelAdapter(zoneData)
        // The listener gets the same list the adapter shows, so positions it receives refer to
        // these strings.
        mBind.wheelCalories.setOnItemSelectedListener(CaloriesSelectListener(this, zoneData, DEFAULT_TYPE))

        // An empty navigation color skips all remaining theming and keeps the step colors set
        // above.
        if (getNavBackColor1() == "") return
        // In dark theme the background takes the first configured color, or white when the list is
        // null or its first entry is empty, and the title and step labels switch to light colors.
        if (!isLightTheme) {
            val navBackColor =
                if (backGroundColorLists != null && !TextUtils.isEmpty(backGroundColorLists!![0])) Color.parseColor(backGroundColorLists!![0]) else ContextCompat.getColor(
                    AppContext.getContext(),
                    R.color.white
                )
            mBind.rootLayout.setBackgroundColor(navBackColor)
            //内容颜色管控
            mBind.tvTitle.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                ColorIds.white_bg_color
            ))

            //内容小字颜色管控
            mBind.progressLayout.tvStepThree.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                R.color.white
            ))
            //内容小字颜色管控
            mBind.progressLayout.tvStepTwo.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                R.color.white
            ))
            mBind.progressLayout.tvStepOne.setTextColor(ContextCompat.getColor(
                AppContext.getContext(),
                R.color.white
            ))


        }
        // Without a global text color the method stops here and the dark-theme colors above
        // remain; otherwise the calls below override them.
        if (getglobalTextColor1() == "") return
        mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepThree.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepTwo.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepOne.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

        // Exactly two configured colors give a left-to-right gradient; a list of one, or of three
        // or more, falls through to a solid fill from the first entry.
        if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
            val colors = intArrayOf(
                ColorUtils.parseColor(
                    backGroundColorLists!![0]
                ),
                ColorUtils.parseColor(
                    backGroundColorLists!![1]
                )
            )
            // 创建一个水平渐变的 GradientDrawable 对象
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors
            )
            mBind.rootLayout.background = gradientDrawable
        } else {
            mBind.rootLayout.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }
}
