/*
 * Sets up the welcome-flow screen for choosing a daily step goal. initView wires two click
 * handlers and fills a single wheel with step counts from 3000 to 50000 in steps of 1000. It then
 * restyles the screen from theme values inherited from BaseFragment. stepGoal holds the choice,
 * starting at 7000, and the wheel and click listeners each receive this fragment.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentGoalsStepBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView

import com.dradanor.orunningplus.utils.Logger as AppLogger

import com.dradanor.orunningplus.utils.Logger

import res.StringIds

import java.util.ArrayList

class GoalsStepFragment : BaseFragment<FragmentGoalsStepBinding>() {

    companion object {
        const val STEP_DEFAULT_INDEX = 0
    }

    val hasCustomTheme = Logger.E().c()

    val userInfo = AppLogger.d()
    /**
     * 7000 is the value at the wheel's starting position 4, so the field and the wheel agree
     * before any selection.
     */
    var stepGoal = 7000

    override fun getLayoutId() = LayoutIds.fragment_goals_step

    override fun initInjector() = Unit

    override fun viewResume() = Unit

    override fun initView() {
        // Both controls get the same listener type; only the second argument, 0 or 1, tells them
        // apart.
        mBind.c.setOnClickListener(StepGoalClickListener(this, STEP_DEFAULT_INDEX))
        mBind.b.setOnClickListener(StepGoalClickListener(this, 1))
        mBind.e.a.setImageResource(DrawableRes.progress_2_select)
        mBind.e.c.setTextColor(textColor)

        mBind.e.d.setTextColor(bgGrayColor)
        mBind.e.b.setTextColor(bgGrayColor)

        // i runs from 3 to 50, giving 48 entries, so wheel position n shows (n + 3) × 1000.
        val nums: MutableList<String> = ArrayList()
        for (i in 3..50) {
            nums.add((i * 1000).toString())
        }
        mBind.f.setTextXOffset(10)
        mBind.f.setLineSpacingMultiplier(2f)
        mBind.f.setDividerType(MyWheelView.DividerType.FILL)
        mBind.f.setTextColorCenter(iconColor)
        // Position 4 shows (4 + 3) × 1000 = 7000, the default of stepGoal.
        mBind.f.setCurrentItem(4)
        mBind.f.setLabel(getString(StringIds.welcome_setmysetp_title))
        mBind.f.setAdapter(ArrayWheelAdapter(nums))
        // The listener receives the same list that backs the wheel, together with 1.
        mBind.f.setOnItemSelectedListener(CaloriesSelectListener(this, nums, 1))


        // All theming is skipped when navBackColor1 is empty, leaving the starting text colours.
        if (navBackColor1.equals("").not()) {
            if (hasCustomTheme.not()) {
                // A null list or a null or empty first entry falls back to white, because the
                // isEmpty check below also covers null; in this branch all text turns white.
                val firstBackgroundColor = backGroundColorLists?.get(STEP_DEFAULT_INDEX)
                mBind.a.setBackgroundColor(if (firstBackgroundColor.equals("")
                        .not() && TextUtils.isEmpty(
                        firstBackgroundColor
                    )
                        .not()
                ) Color.parseColor(
                    firstBackgroundColor
                ) else ContextCompat.getColor(AppContext.c(), R.color.white))
                mBind.d.setTextColor(ContextCompat.getColor(AppContext.c(), ColorIds.white_bg_color))
                mBind.e.d.setTextColor(ContextCompat.getColor(AppContext.c(), R.color.white))
                mBind.e.c.setTextColor(ContextCompat.getColor(AppContext.c(), R.color.white))
                mBind.e.b.setTextColor(ContextCompat.getColor(AppContext.c(), R.color.white))
            }
            // This stage runs after the one above, so a non-empty global text colour overrides the
            // white text. Exactly two background entries give a left-to-right gradient from entry
            // 0 to entry 1; any other size uses entry 0 alone.
            if (getglobalTextColor1().equals("").not()) {
                mBind.d.setTextColor(ColorUtils.d(getglobalTextColor1()))
                mBind.e.d.setTextColor(ColorUtils.d(getglobalTextColor1()))
                mBind.e.c.setTextColor(ColorUtils.d(getglobalTextColor1()))
                mBind.e.b.setTextColor(ColorUtils.d(getglobalTextColor1()))
                if (backGroundColorLists?.size == 2) {
                    val colors = IntArray(2)
                    colors[0] =
                        ColorUtils.d(backGroundColorLists?.get(STEP_DEFAULT_INDEX))
                    colors[1] =
                        ColorUtils.d(backGroundColorLists?.get(1))
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        colors
                    )
                    mBind.a.setBackground(gradientDrawable)
                } else {
                    mBind.a.setBackgroundColor(ColorUtils.d(backGroundColorLists?.get(STEP_DEFAULT_INDEX)))
                }
            }
        }


    }

    override fun lazyLoadData() = Unit
}
