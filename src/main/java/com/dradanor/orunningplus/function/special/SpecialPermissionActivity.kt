/*
 * Applies the current theme to a static special-permission screen: it titles the toolbar with a
 * back affordance, then recolors the title, toolbar, description text and option panel when the
 * theme defines a text color, and tints the back icon separately. All work happens once in
 * initView.
 */
package com.dradanor.orunningplus.function.special

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySpecialPermissionBinding
import com.dradanor.orunningplus.utils.ColorUtils
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

class SpecialPermissionActivity : BaseActivity<ActivitySpecialPermissionBinding>() {

    override fun getLayoutId() = LayoutIds.activity_special_permission

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.settings_special_permission), true)
        if (themeColor?.textColor != null) {
            // True only when the theme config asks for a white toolbar and the style is exactly
            // "white"; a null style compares false, so the custom title and toolbar colors are
            // then applied.
            val navBar = Logger.getThemeConfig().isWhiteToolbar() && themeColor?.themeStyle
                .equals("white")
            if (!navBar) {
                mBind.includeToolbar.tvToolbarTitle.setTextColor(
                    Color.parseColor(
                        themeColor?.titleColor.takeIf { !TextUtils.isEmpty(it) } ?: "#ffffff"
                    )
                )
                mBind.includeToolbar.includeToobar.setBackgroundColor(
                    Color.parseColor(
                        themeColor?.toolbarBgColor.takeIf { !TextUtils.isEmpty(it) } ?: "#ffffff"
                    )
                )
            }
            mBind.tvOptDesc.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            // Exactly two entries give a left-to-right gradient; any other size uses only the
            // first entry as a flat color.
            if (backGroundColorLists?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.getColor(backGroundColorLists?.get(0)),
                        ColorUtils.getColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.clOptView.background = gradientDrawable
            } else {
                mBind.clOptView.setBackgroundColor(ColorUtils.getColor(backGroundColorLists?.get(0)))
            }

        }
        // Checked outside the text color block, so the icon is tinted even without a text color;
        // with no theme at all both tests pass and the icon falls back to white.
        if (themeColor?.iconColor != "" && themeColor?.themeStyle != "white") {
            val ivBack: ImageView = mBind.includeToolbar.ibToolbarBack
            //设置ImageView的颜色
            ivBack.setColorFilter(
                Color.parseColor(
                    themeColor?.iconColor.takeIf { !TextUtils.isEmpty(it) } ?: "#ffffff"
                )
            )
        }
    }

    /**
     * These hooks are required by BaseActivity and have nothing to do on this screen.
     */
    override fun initData() {

    }

    override fun initInfo() {

    }

    override fun onClick(v: View) {

    }

}
