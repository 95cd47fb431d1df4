/*
 * Shows the display settings screen, with a night mode switch, a display mode row and a theme row.
 * initView reads stored preferences, a configuration property and the app package name to decide
 * which rows are visible and enabled. It then applies the toolbar and background colours supplied
 * by getThemeColor and getBackGroundColorLists. Clicks and switch changes go to CallbackDispatcher
 * and DisplayClickListener objects, each built with this activity and a numeric code.
 * updateIconSelection swaps the drawables of the nullable icon fields so that the chosen mode
 * appears highlighted.
 */
package com.dradanor.orunningplus.function.display

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.callback.CallbackDispatcher
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityDisplaySetBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import listeners.DisplayClickListener
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

class DisplaySetActivity : BaseActivity<ActivityDisplaySetBinding>() {

    val supportRemoteTheme = Logger.getInstance().isRemoteThemeSupported()

    /**
     * The popup spans the full width and wraps its height; no content is set on it here.
     */
    val popupWindow: PopupWindow =
        PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * When nothing is stored, the type defaults to 3.
     */
    var todayType = SpUtils.getInt(
        "TODAY_TYPE",
        3
    )

    /**
     * There are four titles; indices 2 and 3 map to the same string.
     */
    val modeTitles = listOf(
        ResourceUtils.getString(StringIds.row),
        ResourceUtils.getString(StringIds.display_cic),
        ResourceUtils.getString(StringIds.display_card),
        ResourceUtils.getString(StringIds.display_card)
    )

    init {
        // the stored theme is read, its value is not used
        SpUtils.getInt("THEME", 2)
    }

    /**
     * These icons are nullable, so the safe calls in updateIconSelection skip any that are still
     * unset.
     */
    var rowsIcon: ImageView? = null
    var circlesIcon: ImageView? = null
    var squaresIcon: ImageView? = null
    var detailIcon: ImageView? = null
    var themeIcon: ImageView? = null

    override fun initInfo() {

    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.settings_display), true)
        // The switch shows the inverse of IS_NIGHT: a stored true leaves it unchecked.
        mBind.switchNightMode.isChecked = !SpUtils.getBoolean("IS_NIGHT", false)
        val pkName = ResourceStrings.getAppPackageName(OSportApplication.appCompanion, ColorUtils)
        // For this package name the theme row is hidden.
        if (pkName == "com.example.brandone") {
            mBind.layoutTheme.visibility = View.GONE
        }

        // Any property value other than "1", including the default "0" when the property is
        // missing, shows the night mode controls and disables the theme row.
        if (Logger.getInstance().properties.getProperty("supportRemoteTheme", "0") != "1") {
            mBind.tvNightMode.visibility = View.VISIBLE
            mBind.switchNightMode.visibility = View.VISIBLE
            mBind.layoutTheme.isEnabled = false
        }
        // For this package the mode section is hidden and the theme row is forced visible but
        // disabled, overriding the earlier hiding.
        if (pkName == "com.example.brandtwo") {
            mBind.layoutModeSection.visibility = View.GONE
            mBind.layoutTheme.visibility = View.VISIBLE
            mBind.tvNightMode.visibility = View.VISIBLE
            mBind.switchNightMode.visibility = View.VISIBLE
            mBind.layoutTheme.isEnabled = false
        }

        // The label follows the stored IS_NIGHT value, not the current state of the switch.
        if (SpUtils.getBoolean("IS_NIGHT", false)) {
            mBind.tvNightMode.setText(StringIds.display_night)
        } else {
            mBind.tvNightMode.setText(StringIds.display_light)
        }

        // Codes 26, 0 and later 1 tell each dispatcher which action to run for this activity.
        mBind.switchNightMode.setOnCheckedChangeListener(CallbackDispatcher(this, 26))
        mBind.layoutDisplayMode.setOnClickListener(DisplayClickListener(this, 0))
        // Theme colours are applied only when a primary text colour is defined.
        if (getThemeColor()?.primaryTextColor != null) {
            val lightToolbar = Logger.getInstance().isLightToolbar()
            // The toolbar is restyled unless the theme is "white" and the light toolbar flag is
            // set. A null or empty colour falls back to white. A malformed string makes
            // Color.parseColor throw IllegalArgumentException.
            if (getThemeColor()?.themeName != "white" || !lightToolbar) {
                mBind.includeToolbar.tvToolbarTitle.setTextColor(
                    if (getThemeColor()?.toolbarTextColor == "" || TextUtils.isEmpty(
                            getThemeColor()?.toolbarTextColor
                        )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.toolbarTextColor)
                )
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (getThemeColor()?.toolbarBgColor == "" || TextUtils.isEmpty(getThemeColor()?.toolbarBgColor))
                        ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.toolbarBgColor)
                )
            }
            mBind.tvThemeTitle.setTextColor(ColorUtils.toColor(getThemeColor()?.primaryTextColor))
            mBind.tvModeTitle.setTextColor(ColorUtils.toColor(getThemeColor()?.primaryTextColor))
            mBind.tvNightMode.setTextColor(ColorUtils.toColor(getThemeColor()?.secondaryTextColor))

            // A list of exactly two colours gives a left-to-right gradient. Otherwise, when the
            // theme name is not empty, the first entry is used as a solid colour.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.toColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.toColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.layoutBackground.background = drawable
            } else if (getThemeColor()?.themeName != "") {
                mBind.layoutBackground.setBackgroundColor(ColorUtils.toColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // A null icon colour passes the != "" test; TextUtils.isEmpty then treats it as empty, so
        // the tint is white.
        if (getThemeColor()?.toolbarIconColor != "" && getThemeColor()?.themeName != "white") {
            mBind.includeToolbar.ivBack.setColorFilter(
                if (getThemeColor()?.toolbarIconColor == "" || TextUtils.isEmpty(getThemeColor()?.toolbarIconColor))
                    ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.toolbarIconColor)
            )
        }
         // The theme row uses click code 1, while the display mode row above uses code 0.
         mBind.layoutTheme.setOnClickListener(DisplayClickListener(this, 1))
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_display_set
    }

    override fun onClick(v: View) {

    }

    /**
     * Indices 0 to 2 highlight rows, circles or squares. Index 3 highlights detail. Index 4
     * highlights both the theme and detail icons. Any other value changes nothing. Every case sets
     * all five icons, so the result does not depend on the previous selection.
     */
    fun updateIconSelection(selectedIndex: Int) {
        when(selectedIndex){
            0 -> {
                themeIcon?.setImageResource(DrawableRes.ictheme)
                rowsIcon?.setImageResource(DrawableRes.graph_rows_selected)
                circlesIcon?.setImageResource(DrawableRes.graph_circles_gray)
                squaresIcon?.setImageResource(DrawableRes.graph_squares_gray)
                detailIcon?.setImageResource(DrawableRes.graph_detail)
            }
            1 -> {
                themeIcon?.setImageResource(DrawableRes.ictheme)
                rowsIcon?.setImageResource(DrawableRes.graph_rows_gray)
                circlesIcon?.setImageResource(DrawableRes.graph_circles_selected)
                squaresIcon?.setImageResource(DrawableRes.graph_squares_gray)
                detailIcon?.setImageResource(DrawableRes.graph_detail)
            }
            2 -> {
                themeIcon?.setImageResource(DrawableRes.ictheme)
                rowsIcon?.setImageResource(DrawableRes.graph_rows_gray)
                circlesIcon?.setImageResource(DrawableRes.graph_circles_gray)
                squaresIcon?.setImageResource(DrawableRes.graph_squares_selected)
                detailIcon?.setImageResource(DrawableRes.graph_detail)
            }
            3 -> {
                themeIcon?.setImageResource(DrawableRes.ictheme)
                rowsIcon?.setImageResource(DrawableRes.graph_rows_gray)
                circlesIcon?.setImageResource(DrawableRes.graph_circles_gray)
                squaresIcon?.setImageResource(DrawableRes.graph_squares_gray)
                detailIcon?.setImageResource(DrawableRes.graph_detail_selected)
            }
            4 -> {
                themeIcon?.setImageResource(DrawableRes.ictheme_selected)
                rowsIcon?.setImageResource(DrawableRes.graph_rows_gray)
                circlesIcon?.setImageResource(DrawableRes.graph_circles_gray)
                squaresIcon?.setImageResource(DrawableRes.graph_squares_gray)
                detailIcon?.setImageResource(DrawableRes.graph_detail_selected)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
