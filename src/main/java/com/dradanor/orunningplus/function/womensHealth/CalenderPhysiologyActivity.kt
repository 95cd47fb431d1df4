/*
 * Sets up the women's-health calendar screen and marks the stored menstrual cycle on it.
 * Constructing the activity first stores 0 under the MENSTRUAL_CYCLE_SETTING preference key and
 * reloads the logger's config. initView then titles the toolbar and recolors the toolbar and the
 * calendar view's parts from the current theme, with overrides for one package name. It registers
 * change and click listeners on the calendar and installs a day marker. The marker and the two
 * legend views share one pair of colors, so the legend swatches match the marked cells.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.view.View
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityCalenderPhysiologyBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import res.StringIds
import com.dradanor.orunningplus.utils.Logger
import java.util.Date

class CalenderPhysiologyActivity :
    BaseActivity<ActivityCalenderPhysiologyBinding>() {
        /**
         * Runs when the object is constructed, before any method can be called on it, so the
         * preference write and both config loads happen on every opening of this screen, ahead of
         * initView.
         */
        init {
            SpUtils.put(0, "MENSTRUAL_CYCLE_SETTING")

            val theme = DeviceManager.themeHolder
            val initMensLong =
                Logger.getDatabase().menstruation.lastPeriodStart * 1000
            val currentMensTime = initMensLong.toLong()
            val currentMensDate = Date(currentMensTime)
            Logger.getInstance().config.loadSettings();
            Logger.getInstance().config.load()
        }

        override fun getLayoutId(): Int {
        return LayoutIds.activity_calender_physiology
    }
    override fun initView() {
        initToolbar(
            mBind.includeToolbar,
            AppContext.getContext().resources.getString(StringIds.settings_womensHealth),
            true
        )
        // Compared twice below, once for the toolbar colors and once for the back icon tint.
        val pkgname = ResourceStrings.getAppPackageName(
            OSportApplication.appCompanion,
            ColorUtils
        )

        //动态改变主题色
        if (themeColor?.textColor != null) {
         // A theme counts as loaded when its textColor is non-null; without one, the root and
         // toolbar keep the colors from the layout.
         mBind.rootBackground.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
            // The white theme on this one package gets a fixed black toolbar and white title;
            // every other loaded theme uses its own titleColor and backgroundColor.
            if (themeColor?.themeName == "white" && pkgname == "com.dradanor.crivitwatch") {
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        com.just.agentweb.R.color.black
                    )
                )
               mBind.includeToolbar.titleView.setTextColor(ContextCompat.getColor(AppContext.getContext(),
                    com.just.agentweb.R.color.white))
            } else {
               mBind.includeToolbar.titleView.setTextColor(ColorUtils.parseColor(themeColor?.titleColor))
               mBind.includeToolbar.toolbarBackground.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
            }
        }
        //图标颜色动态修改
        if (themeColor?.iconColor != "") {
            // Skipped for an empty iconColor and for the white theme, so in those cases the back
            // icon and every calendar part keep their layout colors.
            if (themeColor?.themeName != "white") {
                mBind.includeToolbar.backIcon.setColorFilter(ColorUtils.parseColor(themeColor?.iconColor))
                mBind.calendarView.getMBind().ivPre.setColorFilter(ColorUtils.parseColor(themeColor?.iconColor))
                mBind.calendarView.getMBind().ivNext.setColorFilter(ColorUtils.parseColor(themeColor?.iconColor))
                mBind.calendarView.getMBind().footerBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        themeColor?.backgroundColor
                    )
                )
                mBind.calendarView.getMBind().weekBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        themeColor?.backgroundColor
                    )
                )
                mBind.calendarView.getMBind().bottomBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        themeColor?.backgroundColor
                    )
                )
                // All calendar texts share the theme's textColor; only the backgrounds above use
                // backgroundColor.
                mBind.calendarView.getMBind().calendarTvMonth.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().leftDateText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().weekText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().dayText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().lunarText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().todayText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().selectedText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().yearText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.calendarView.getMBind().clMonth.setBackgroundColor(
                    ColorUtils.parseColor(
                        themeColor?.backgroundColor
                    )
                )
            }
        }

        // Runs after the theme tinting, so on this package the back icon ends up white even when
        // the block above had tinted it.
        if (pkgname == "com.dradanor.crivitwatch") {
            com.valbelia.command.CommonHelpers.applyColorFilter(
                com.just.agentweb.R.color.white,
                mBind.includeToolbar.backIcon
            )
        }

        // These fall back to resource colors when no theme is loaded. Both are captured by the day
        // marker and reused for the legends below.
        val textColor: Int
        val selectedColor: Int
        if (themeColor?.textColor != null) {
            selectedColor = ColorUtils.parseColor(themeColor?.accentColor)
            textColor = ColorUtils.parseColor(themeColor?.textColor)
        } else {
            selectedColor = ContextCompat.getColor(this, ColorIds.colorPrimary)
            textColor = ContextCompat.getColor(this, ColorIds.white_date_text_color)
        }

        binding@ run {}
        mBind.calendarView.setOnCalendarChangeListener(
            CalendarChangeListener(this))
        //点击事件
        mBind.calendarView.setOneCalendarClickListener(CalendarClickListener())
        // The stored cycle as the period reminder counts it: a period of menstrualLength days from
        // the last period's first day and again every cycleLength days; the ones after it are
        // predicted.
        val cycle = Logger.getDatabase().menstruation
        // An alpha of 0x55 is 85 of 255, about a third opaque, so predicted days show a faint
        // version of selectedColor.
        val predictedColor = androidx.core.graphics.ColorUtils.setAlphaComponent(selectedColor, 0x55)
        mBind.calendarView.setDayMarker { date, cell ->
            val day = Math.round((date.time - cycle.lastPeriodStart * 1000) / 86_400_000.0).toInt()
            // A zero start means nothing is stored, negative days come before the start, and a
            // cycleLength above 0 keeps the modulo from dividing by zero. With a cycle of 28 and a
            // period of 5, days 0–4 are marked, day 10 is not, and day 30 (30 % 28 = 2) is marked
            // again.
            if (cycle.lastPeriodStart != 0L && day >= 0 && cycle.cycleLength() > 0 && day % cycle.cycleLength() < cycle.menstrualLength()) {
                // Only days in the first cycle get textColor and the solid selectedColor. Later
                // matches are predicted, so they get predictedColor and keep their text color.
                if (day < cycle.cycleLength()) cell.setTextColor(textColor)
                cell.setBackgroundColor(if (day < cycle.cycleLength()) selectedColor else predictedColor)
            }
        }
        // The period legend copies the first-cycle cell style and the predicted legend copies the
        // faint background, so each swatch reads like the cells it explains.
        mBind.tvPeriodLegend.setBackgroundColor(selectedColor)
        mBind.tvPeriodLegend.setTextColor(textColor)
        mBind.tvPredictedLegend.setBackgroundColor(predictedColor)

        // Set last, on the title view that initToolbar leaves alone.
        mBind.includeToolbar.titleView.text =   AppContext.getContext().resources.getString(StringIds.settings_womensHealth)
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {

    }

    override fun initData() {
    }
}
