/*
 * Shows the legal settings screen, with user agreement, privacy and open-source rows plus a back
 * button. Each of these is wired to a LawClickListener with its own index. initView first applies
 * the same theme coloring as the health settings screen. It then adjusts for the crivitwatch
 * package, which gets a white back icon and no user agreement row.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySettingsLawBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import listeners.LawClickListener

import res.StringIds

class LawSettingsActivity : BaseActivity<ActivitySettingsLawBinding>() {

    companion object{
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int { return LayoutIds.activity_settings_law}

    /**
     * Left empty, as is initInfo: all setup happens in initView.
     */
    override fun initData() {}

    override fun initInfo() {}

    override fun initView() {
        // Theme colors apply only when the theme has a text color. The toolbar background and
        // title are skipped when the theme type is "white" and ThemeUtils reports a white theme.
        // Null or empty color strings fall back to white.
        if (getThemeColor()?.textColor != null) {
            val whiteTheme = ThemeUtils.getInstance().isWhiteTheme()
            if (getThemeColor()?.themeType != "white" || !whiteTheme) {
                val toolbarColor = getThemeColor()?.toolbarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor(
                    if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor))
                        Color.parseColor(toolbarColor)
                    else Color.WHITE
                )
                val toolbarTextColor = getThemeColor()?.toolbarTextColor
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor))
                        Color.parseColor(toolbarTextColor)
                    else Color.WHITE
                )
            }
            mBind.tvUserAgreement.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvOpenSource.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvPrivacy.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            // Two background colors give a left-to-right gradient. Otherwise a non-empty theme
            // type paints the first color solid.
            if (getBackGroundColorLists()?.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.toColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.toColor(getBackGroundColorLists()?.get(1))
                )
                val left_right_GradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.backgroundLayout.background = left_right_GradientDrawable
            } else if (getThemeColor()?.themeType != "") mBind.backgroundLayout.setBackgroundColor(
                ColorUtils.toColor(getBackGroundColorLists()?.get(0))
            )
        }
        // With no theme, both checks still pass, since null is neither "" nor "white", and the
        // back icon is tinted white.
        if(getThemeColor()?.toolbarIconColor != ""){
            if(getThemeColor()?.themeType != "white"){
                val iconColor = getThemeColor()?.toolbarIconColor
                mBind.includeToolbar.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor) else Color.WHITE)
            }
        }
        // Runs after the theme tint, so for this package the white tint replaces whatever the
        // theme set.
        if (packageName == "com.dradanor.crivitwatch") {
            mBind.includeToolbar.ivBack.setColorFilter(ContextCompat.getColor(OSportApplication.getContext(), R.color.white))
        }
        // The title is set directly from the string resource rather than through a toolbar helper.
        mBind.includeToolbar.tvTitle.text = OSportApplication.getContext().resources.getString(StringIds.newTypeSetting_legal)
        if (packageName == "com.dradanor.crivitwatch") {
            mBind.userAgreementLayout.visibility=View.GONE
        }
        // Indices 0 to 2 tell LawClickListener which document row was tapped.
        mBind.userAgreementLayout.setOnClickListener(LawClickListener(this,
            0))
        mBind.privacyLayout.setOnClickListener(LawClickListener(this,
            1))
        mBind.openSourceLayout.setOnClickListener(LawClickListener(this,
            2))
        // The back button also goes through LawClickListener, with index 3, rather than through
        // onClick.
        mBind.includeToolbar.ivBack.setOnClickListener(LawClickListener(this,
            3))

    }

    /**
     * Clicks are handled by the LawClickListener instances, so this stays empty.
     */
    override fun onClick(v: View) {
    }
}
