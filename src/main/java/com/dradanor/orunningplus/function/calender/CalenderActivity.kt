/*
 * Sets up a date-pick screen. The theme flags are read once, when the activity is constructed.
 * initView then titles the toolbar and attaches month-change and date-click listeners to the
 * calendar. It then tints the toolbar, month header, arrows and weekday labels from themeColor and
 * backGroundColorLists, using those flags to pick a branch. The remaining overrides do nothing.
 */
package com.dradanor.orunningplus.function.calender

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import app.calendar.CalendarDateClickListener
import app.calendar.CalendarMonthListener
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityCalenderBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import res.StringIds
import com.dradanor.orunningplus.utils.ThemeUtils as ThemeManager

/**
 * Date picker screen with a calendar view tinted by the current theme colours.
 */
class CalenderActivity : BaseActivity<ActivityCalenderBinding>(){

    /**
     * Fixed once at construction because it is a val, so a theme switch while this screen is open
     * does not change it.
     */
    val isDarkTheme: Boolean
    /**
     * Comes from the stored "IS_NIGHT" preference and falls back to false when the key is absent.
     */
    val isNightMode: Boolean

    /**
     * Runs during construction, before any lifecycle callback, so both flags reflect the theme and
     * preference state at the moment the activity object is created.
     */
    init {
        ThemeManager.getInstance().isCustomTheme()
        isDarkTheme = ThemeManager.getInstance().isDarkTheme()
        ThemeManager.getInstance().isDefaultTheme()
        isNightMode = SpUtils.getBoolean("IS_NIGHT", false)
    }

    override fun getLayoutId(): Int = LayoutIds.activity_calender

    override fun initView() {
        initToolbar(mBind.includeToolbar, AppContext.getContext().resources.getString(StringIds.profile_date_pick), true)
        intent.getStringExtra("SELECT_DATE")
        // Month changes go to a listener built without arguments, while date taps go to a listener
        // that receives this activity.
        mBind.calendatView.setOnCalendarChangeListener(CalendarMonthListener())
        mBind.calendatView.setOneCalendarClickListener(CalendarDateClickListener(this))

        // The whole first tinting pass is skipped when textColor is null, so the toolbar, header
        // and backgrounds keep their layout colours.
        if (themeColor?.textColor != null){
            val isCustomTheme = ThemeManager.getInstance().isCustomTheme()
            // The toolbar is recoloured unless the theme is named "white" and is also a custom
            // theme; a "white" theme that is not custom is still recoloured.
            if (themeColor?.themeName != "white" || !isCustomTheme) {
                // A null or empty colour string falls back to the white resource; any other value
                // goes to Color.parseColor, which throws IllegalArgumentException for a string it
                // cannot parse.
                mBind.includeToolbar.clTop.setBackgroundColor(if(themeColor?.titleBackgroundColor == "" || TextUtils.isEmpty(themeColor?.titleBackgroundColor)) resources.getColor(R.color.white) else Color.parseColor(themeColor?.titleBackgroundColor))
                mBind.includeToolbar.tvTitle.setTextColor(if(themeColor?.titleTextColor == "" || TextUtils.isEmpty(themeColor?.titleTextColor)) resources.getColor(R.color.white) else Color.parseColor(themeColor?.titleTextColor))
            }

            mBind.calendatView.mBind.clMonth.setBackgroundColor(ColorUtils.parseColor(   themeColor?.headerBackgroundColor))
            mBind.calendatView.mBind.calendarTvMonth.setTextColor(ColorUtils.parseColor(   themeColor?.textColor))
            mBind.calendatView.mBind.ivPre.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))
            mBind.calendatView.mBind.ivNext.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))

            // With exactly two entries, one left-to-right gradient drawable instance becomes the
            // background of both the top view and the calendar. With one or three entries, and a
            // non-empty theme name, the first entry is applied as a solid colour instead.
            if (backGroundColorLists?.size == 2){
                val colors = intArrayOf(ColorUtils.parseColor(backGroundColorLists?.get(0)), ColorUtils.parseColor( backGroundColorLists?.get(1)))
                val gd =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.viewTop.background = gd
                mBind.calendatView.background = gd
            }else if (themeColor?.themeName != ""){
                mBind.viewTop.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.calendatView.setBackgroundColor( ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }

        }

        // A null iconColor also passes this check. This pass reapplies the arrow and month
        // colours, adds the back icon tint, and colours all seven weekday labels with textColor.
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                // Taken for a light theme with night mode off; dark theme or night mode goes to
                // the else branch.
                if (!isDarkTheme && !isNightMode) {
                    mBind.calendatView.mBind.ivPre.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))
                    mBind.calendatView.mBind.ivNext.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))

                    mBind.includeToolbar.ivBack.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))

                    mBind.calendatView.mBind.calendarTvMonth.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvMonday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvTuesday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvWednesday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvThursday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvFriday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvSaturday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvSunday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                }else{
                    mBind.includeToolbar.ivBack.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))

                    mBind.calendatView.mBind.ivPre.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))
                    mBind.calendatView.mBind.ivNext.setColorFilter(ColorUtils.parseColor( themeColor?.iconColor))

                    mBind.calendatView.mBind.calendarTvMonth.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvMonday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvTuesday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvWednesday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvThursday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvFriday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvSaturday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                    mBind.calendatView.mBind.tvSunday.setTextColor(ColorUtils.parseColor( themeColor?.textColor))
                }
            }
        }
    }

    /**
     * Clicks are ignored here; date taps are handled by the calendar's click listener set in
     * initView.
     */
    override fun onClick(v: View) {
    }

    /**
     * Left empty, as is initData, so all setup happens in initView.
     */
    override fun initInfo() {

    }

    override fun initData() {

    }

}
