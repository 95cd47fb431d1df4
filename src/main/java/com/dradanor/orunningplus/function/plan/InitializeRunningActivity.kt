/*
 * Sets up the screen that starts a running plan. It picks a title from the TodayDataType extra,
 * stores that choice in preferences and paints the views with the current theme colors. It then
 * wires the calendar, weekday and button listeners. Those external listeners receive this activity
 * and handle all input, while initData, initInfo and onClick do nothing. toggleBit sets or clears
 * one bit of an int mask.
 */
package com.dradanor.orunningplus.function.plan

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityInitializeRunningBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import app.log.CalendarChangeListener
import app.log.CalendarDateClickListener
import app.log.InitializeClickListener
import listeners.WeekdayClickListener
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

class InitializeRunningActivity : BaseActivity<ActivityInitializeRunningBinding>() {
    /**
     * None of these flags are read or written inside this class; they are public so that code
     * holding the activity, such as the listeners built with this in initView, can reach them.
     */
    var hasPlanSet = false
    var isRemindEnabled = false
    var isWeekSelected = false
    var isMonthSelected = false
    var isDaySelected = false
    var isTimeSet = false
    var isSaved = false
    var dateFormat = "yyyy-MM-dd"

    init {
        ArrayList<Any>()
    }

    /**
     * Sets or clears bit number index. With bitField 1 and index 2, on gives 1 or 4 = 5, and off
     * on 5 gives 5 and not 4 = 1. The shift count uses only its low five bits, so index 32 acts
     * like index 0.
     */
    fun toggleBit(index: Int, bitField: Int, on: Boolean): Int {
        return if (on) bitField or ( 1 shl index) else bitField and ( 1 shl index).inv()
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_initialize_running
    }

    override fun initData() {

    }

    override fun initInfo() {

    }


    override fun initView() {
        // A missing extra defaults to 0, the first beginner plan.
        val todayDataType =
            intent.getIntExtra("TodayDataType", 0)

        // Each known type sets its own title and stores the same number under
        // select_weeks_km_goals. Any other value keeps the layout's title and stores nothing.
        when (todayDataType) {
            0 -> {
                mBind.actionbar.tvTitle.text =
                    AppContext.getContext().resources.getString(StringIds.plan_beginner_content1)
                SpUtils.put(0, "select_weeks_km_goals")
            }
            1 -> {
                mBind.actionbar.tvTitle.text =
                    AppContext.getContext().resources.getString(StringIds.plan_beginner_content2)
                SpUtils.put(1, "select_weeks_km_goals")
            }
            2 -> {
                mBind.actionbar.tvTitle.text =
                    AppContext.getContext().resources.getString(StringIds.plan_competitive_content1)
                SpUtils.put(2, "select_weeks_km_goals")
            }
        }
        // The back button and the confirm button share one listener class, distinguished by the
        // second argument: 0 for back, 1 for confirm.
        mBind.actionbar.ivBack.setOnClickListener(InitializeClickListener(this, 0))
        // The whole theme block runs only when the theme defines a text color; otherwise the
        // layout's own colors remain.
        if (themeColor?.getTextColor() != null) {
            val themeEnabled = Logger.getThemeState().isEnabled()
            // The title bar is recolored unless the theme is named white and the theme state is
            // enabled at the same time. Either condition failing alone still recolors it.
            if (themeColor?.getThemeName() != "white" || !themeEnabled) {
                mBind.actionbar.tvTitle.setTextColor(
                    themeColor?.getTitleColor().let {
                        // An empty or blank color string falls back to white rather than reaching
                        // Color.parseColor.
                        if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(
                            it
                        ) else Color.WHITE
                    }
                )
                mBind.actionbar.viewTitleBar.setBackgroundColor(
                    themeColor?.getTitleBarColor().let {
                        if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(
                            it
                        ) else Color.WHITE
                    }
                )
            }
            // Every label and weekday header takes the same theme text color through
            // ColorUtils.toColor.
            mBind.tvLabel12.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel10.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel1.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel5.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel3.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel7.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel8.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel6.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel2.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel4.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel11.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvSunday.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvMonday.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvTuesday.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvWednesday.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvThursday.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvFriday.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvSaturday.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))
            mBind.tvLabel9.setTextColor(ColorUtils.toColor(themeColor?.getTextColor()))

            mBind.viewLine.setBackgroundColor(ColorUtils.toColor(themeColor?.getLineColor()))
            // Exactly two background colors produce a left-to-right gradient. Any other count
            // falls through to a solid color taken from the first entry.
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                val colors =
                    intArrayOf(
                        ColorUtils.toColor(backGroundColorLists?.get(0)),
                        ColorUtils.toColor(backGroundColorLists?.get(1))
                    )

                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.layoutBackground.background = gradientDrawable

            } else {
                mBind.layoutBackground.setBackgroundColor(ColorUtils.toColor(backGroundColorLists?.get(0)))
            }
        }
        // The back icon tint is checked apart from the text-color block, so it applies whenever an
        // icon color exists and the theme is not named white.
        if (!TextUtils.isEmpty(themeColor?.getIconColor()) && themeColor?.getThemeName() != "white")
            mBind.actionbar.ivBack.setColorFilter(
                themeColor?.getIconColor().let {
                    if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(
                        it
                    ) else Color.WHITE
                }
            )
        mBind.calendarView.setOnCalendarChangeListener(CalendarChangeListener())
        mBind.calendarView.setOneCalendarClickListener(CalendarDateClickListener(this))
        // One tinted drawable instance is shared by all seven weekday listeners. The `!!` throws
        // if the resource cannot be loaded.
        val weekDrawble: Drawable =
            ContextCompat.getDrawable(AppContext.getContext(), DrawableRes.reminder_custom_select)!!
        weekDrawble.setTint(
            ContextCompat.getColor(AppContext.getContext(), ColorIds.remind_repeat_selected)
        )
        // Weekday indexes run from 0 for Sunday to 6 for Saturday, matching the order of the day
        // views.
        mBind.tvSunday.setOnClickListener(WeekdayClickListener(this, weekDrawble, 0))
        mBind.tvMonday.setOnClickListener(WeekdayClickListener(this, weekDrawble, 1))
        mBind.tvTuesday.setOnClickListener(WeekdayClickListener(this, weekDrawble, 2))
        mBind.tvWednesday.setOnClickListener(WeekdayClickListener(this, weekDrawble, 3))
        mBind.tvThursday.setOnClickListener(WeekdayClickListener(this, weekDrawble, 4))
        mBind.tvFriday.setOnClickListener(WeekdayClickListener(this, weekDrawble, 5))
        mBind.tvSaturday.setOnClickListener(WeekdayClickListener(this, weekDrawble, 6))
        mBind.btnConfirm.setOnClickListener(InitializeClickListener(this, 1))
    }

    /**
     * Clicks are handled by the listeners set in initView, so this override is left empty.
     */
    override fun onClick(v: View) {

    }


}
