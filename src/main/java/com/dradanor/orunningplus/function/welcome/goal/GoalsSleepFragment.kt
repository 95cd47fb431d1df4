/*
 * Sets up the welcome-flow screen for choosing a sleep goal. initView wires two click handlers and
 * builds an hours wheel (1 to 12) and a minutes wheel (0 to 59), each with a listener that
 * receives this fragment. It then restyles the screen from theme values inherited from
 * BaseFragment. The mutable fields sleepGoalMinutes, sleepHours and sleepMinutes hold the choice,
 * starting at 8 hours 0 minutes.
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
import com.dradanor.orunningplus.databinding.FragmentGoalsSleepBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView

import com.dradanor.orunningplus.utils.Logger as AppLogger

import com.dradanor.orunningplus.utils.Logger

import java.util.ArrayList

class GoalsSleepFragment : BaseFragment<FragmentGoalsSleepBinding>() {
    /**
     * 480 = 8 × 60, which agrees with the defaults of sleepHours and sleepMinutes and with the
     * wheels' starting positions.
     */
    var sleepGoalMinutes = 480

    var sleepHours = "8"
    var sleepMinutes = "0"

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val hasCustomTheme = Logger.E().c()

    val userInfo = AppLogger.d()

    override fun getLayoutId() = LayoutIds.fragment_goals_sleep

    override fun viewResume() = Unit

    override fun initInjector() = Unit

    override fun initView() {
        // Both controls get the same listener type; only the second argument, 0 or 1, tells the
        // two instances apart.
        mBind.b.b.setOnClickListener(SleepGoalClickListener(this, DEFAULT_INDEX))
        mBind.b.a.setOnClickListener(SleepGoalClickListener(this, 1))
        // These text colours are the unthemed starting state; the theme branches below may
        // overwrite them.
        mBind.d.a.setImageResource(DrawableRes.progress_2_select)
        mBind.d.c.setTextColor(textColor)

        mBind.d.d.setTextColor(bgGrayColor)
        mBind.d.b.setTextColor(bgGrayColor)

        // Hours run 1 to 12, so wheel position n shows n + 1; minutes run 0 to 59, so position n
        // shows n.
        val hours: MutableList<String> = ArrayList()
        for (i in 1..12) {
            hours.add(i.toString())
        }
        val minutes: MutableList<String> = ArrayList()
        for (i in 0..59) {
            minutes.add(i.toString())
        }
        mBind.e.setTextXOffset(10)
        mBind.e.setLineSpacingMultiplier(2f)
        mBind.e.setDividerType(MyWheelView.DividerType.FILL)
        mBind.e.setTextColorCenter(iconColor)

        // Position 7 of the 1..12 list is "8", matching the 8-hour default; the minutes wheel
        // starts at position 0, which is "0".
        mBind.e.setCurrentItem(7)
        mBind.e.setLabel("h")
        mBind.e.setAdapter(ArrayWheelAdapter(hours))
        // Each listener gets the list behind its wheel, with 0 for the hours wheel and 1 for the
        // minutes wheel.
        mBind.e.setOnItemSelectedListener(SleepWheelListener(this, hours, DEFAULT_INDEX))
        mBind.f.setTextXOffset(10)
        mBind.f.setLineSpacingMultiplier(2f)
        mBind.f.setDividerType(MyWheelView.DividerType.FILL)
        mBind.f.setTextColorCenter(iconColor)
        mBind.f.setLabel("min")
        mBind.f.setCurrentItem(DEFAULT_INDEX)
        mBind.f.setAdapter(ArrayWheelAdapter(minutes))
        mBind.f.setOnItemSelectedListener(SleepWheelListener(this, minutes, 1))


        // All theming is skipped when navBackColor1 is empty, leaving the colours set above.
        if (navBackColor1.equals("").not()) {
            if (hasCustomTheme.not()) {
                // A null list or a null or empty first entry fails the check below and falls back
                // to white; for example, a null entry makes equals("") false but isEmpty true.
                val firstBackgroundColor = backGroundColorLists?.get(DEFAULT_INDEX)
                mBind.a.setBackgroundColor(if (firstBackgroundColor.equals("")
                        .not() && TextUtils.isEmpty(
                        firstBackgroundColor
                    )
                        .not()
                ) Color.parseColor(
                    firstBackgroundColor
                ) else ContextCompat.getColor(AppContext.c(), R.color.white))
                mBind.c.setTextColor(ContextCompat.getColor(AppContext.c(), ColorIds.white_bg_color))
                mBind.d.d.setTextColor(ContextCompat.getColor(AppContext.c(), R.color.white))
                mBind.d.c.setTextColor(ContextCompat.getColor(AppContext.c(), R.color.white))
                mBind.d.b.setTextColor(ContextCompat.getColor(AppContext.c(), R.color.white))
            }
            // This stage runs after the one above, so a non-empty global text colour overrides the
            // white text. With exactly two background entries, the background becomes a
            // left-to-right gradient from entry 0 to entry 1; any other size uses entry 0 alone.
            if (getglobalTextColor1().equals("").not()) {
                mBind.c.setTextColor(ColorUtils.d(getglobalTextColor1()))
                mBind.d.d.setTextColor(ColorUtils.d(getglobalTextColor1()))
                mBind.d.c.setTextColor(ColorUtils.d(getglobalTextColor1()))
                mBind.d.b.setTextColor(ColorUtils.d(getglobalTextColor1()))
                if (backGroundColorLists?.size == 2) {
                    val colors = IntArray(2)
                    colors[0] =
                        ColorUtils.d(backGroundColorLists?.get(DEFAULT_INDEX))
                    colors[1] =
                        ColorUtils.d(backGroundColorLists?.get(1))
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        colors
                    )
                    mBind.a.setBackground(gradientDrawable)
                } else {
                    mBind.a.setBackgroundColor(ColorUtils.d(backGroundColorLists?.get(DEFAULT_INDEX)))
                }
            }
        }


    }

    override fun lazyLoadData() = Unit
}
