/*
 * Shows the plan settings screen. It reads the saved plan switch state and the saved weekly goal
 * index from SpUtils, picks a description string from that index, wires the click listeners, and
 * tints the header, title, texts, level panel and back icon from the base activity's theme
 * colours. The init block runs at construction and seeds planSwitchEnabled and a default
 * planContent. initView runs later, replaces planContent, and pushes planSwitchEnabled into the
 * switch before attaching the switch's change callback.
 */
package com.dradanor.orunningplus.function.plan

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPlanSettingBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import app.dispatch.MultiplexCallback
import app.log.PlanClickListener
import com.dradanor.orunningplus.utils.Logger
import res.StringIds

class PlanSettingsActivity : BaseActivity<ActivityPlanSettingBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    var planSwitchEnabled = false
    var planContent: String

    /**
     * Runs at construction, so planContent always holds a string before initView replaces it.
     */
    init {
        planSwitchEnabled = SpUtils.getBoolean("setting_switch_plan", false)

        planContent =
            AppContext.getContext().resources.getString(StringIds.plan_beginner_content)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_plan_setting
    }

    override fun initView() {
        // A saved index of 0 selects content1 and 1 selects content2. Every other value, including
        // 2 or a negative number, falls through to the competitive text.
        val index = SpUtils.getInt("select_weeks_km_goals", 0)
        if (index == 0) {
            planContent =
                AppContext.getContext().resources.getString(StringIds.plan_beginner_content1)
        } else if (index == 1) {
            planContent =
                AppContext.getContext().resources.getString(StringIds.plan_beginner_content2)
        } else {
            planContent =
                AppContext.getContext().resources.getString(StringIds.plan_competitive_content1)
        }
        mBind.ivPlanLevel1.setOnClickListener(PlanClickListener(this, 0))
        mBind.ivPlanLevel2.setOnClickListener(PlanClickListener(this, 1))
        mBind.ivBack.setOnClickListener(PlanClickListener(this, 2))
        // All tinting in this block, including the level panel background, is skipped when the
        // theme has no text colour.
        if (getThemeColor()?.textColor != null) {
            val themeHolder = ThemeUtils.holder
            val isDark = Logger.getInstance().isDarkMode()
            // The header and title are recoloured unless the theme is named "white" and dark mode
            // is on. For example, a white theme in light mode is still recoloured.
            if (getThemeColor()?.themeName != "white" || !isDark) {
                val headerHex = getThemeColor()?.headerColor
                // A null or empty hex falls back to white. Any other value goes to
                // Color.parseColor, which throws IllegalArgumentException on a string it cannot
                // parse.
                val bg =
                    if (headerHex == "" || TextUtils.isEmpty(headerHex)) Color.WHITE else {
                        Color.parseColor(headerHex)
                    }
                mBind.presentLayout.setBackgroundColor(bg)
                val titleHex = getThemeColor()?.titleColor
                val titleBg =
                    if (titleHex == "" || TextUtils.isEmpty(titleHex)) Color.WHITE else {
                        Color.parseColor(titleHex)
                    }
                mBind.tvTitle.setTextColor(titleBg)
            }
            mBind.tvPlanContent1.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.tvPlanContent2.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.tvTips.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            // Exactly two background entries give a left-to-right gradient from the first colour
            // to the second. Any other count paints only the first entry as a flat colour.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1)),
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,    // 渐变方向 由左向右
                    colors
                )
                mBind.clectPlanLevel.background= gradientDrawable
            } else {
                mBind.clectPlanLevel.setBackgroundColor(
                    ColorUtils.parseColor(
                        getBackGroundColorLists()?.get(
                            0
                        )
                    )
                )
            }
        }
        // A null icon colour passes this check and then falls back to white below, so on a
        // non-white theme the back icon is tinted white.
        if (getThemeColor()?.iconColor != "") {
            if (getThemeColor()?.themeName != "white") {
                val navBarHex = getThemeColor()?.iconColor
                val navBg =
                    if (navBarHex == "" || TextUtils.isEmpty(navBarHex)) Color.WHITE else {
                        Color.parseColor(navBarHex)
                    }
                mBind.ivBack.setColorFilter(navBg)
            }
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // fire callback 13.
        mBind.tvPlanSwitch.isChecked = planSwitchEnabled
        mBind.tvPlanSwitch.setOnCheckedChangeListener(MultiplexCallback(this, 13))
    }

    override fun initData() {

    }

    override fun initInfo() {

    }

    override fun onClick(v: View) {

    }

    /**
     * Reads bit number index of flags. With flags 6 (binary 110), index 1 gives true and index 0
     * gives false.
     */
    fun isBitSet(index: Int, flags: Int): Boolean {
        return flags shr index and 0x01 == 1
    }
}
