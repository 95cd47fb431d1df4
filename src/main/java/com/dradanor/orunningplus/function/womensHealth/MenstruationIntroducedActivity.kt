/*
 * Shows the menstruation introduction screen. Its title comes from a string resource, and its
 * header, texts and background are recolored from the current theme when one is loaded. The back
 * icon is tinted like the pregnancy screen's and is wired to DialClickDispatcher with code 19. The
 * remaining lifecycle and click hooks do nothing.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityMenstruationIntroducedBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import com.dradanor.orunningplus.utils.ColorUtils
import res.StringIds

class MenstruationIntroducedActivity :
    BaseActivity<ActivityMenstruationIntroducedBinding>() {
    companion object {
        const val defaultValue = 0
    }

    override fun getLayoutId(): Int {
      return LayoutIds.activity_menstruation_introduced
    }

    override fun initView() {
        // A theme counts as loaded when textColor is non-null. The two title texts take textColor
        // and the body takes subTextColor.
        if (themeColor?.textColor != null) {
            mBind.headerBackground.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
            mBind.settingTitleText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.subtitleText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.contentText.setTextColor(ColorUtils.parseColor(themeColor?.subTextColor))
            // 处理渐变
            if (themeColor?.themeName != null) {
                // The background changes only for a named theme. The gradient is chosen by the
                // size of the theme's gradientColors, but both colors are read from
                // backGroundColorLists. Any size other than 2 paints the first list entry as a
                // solid color.
                if (themeColor?.gradientColors?.size == 2) {
                    var colorList = intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    );
                    var gradDrawable: GradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        colorList
                    );
                    mBind.rootBackground.setBackground(gradDrawable);
                } else {
                    mBind.rootBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }
        }

        //图标颜色动态修改
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                // The empty string is excluded by the outer check, so this white fallback applies
                // only when iconColor is null.
                mBind.backIcon.setColorFilter(
                    if (themeColor?.iconColor == "" || TextUtils.isEmpty(themeColor?.iconColor)
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.iconColor)
                )
            }
        }

       // Set after theming, so the title text comes from resources regardless of the theme branch
       // taken.
       mBind.settingTitleText.setText(AppContext.getContext().resources.getString(StringIds.physiological_menstruation_setting))

        //返回
        mBind.backIcon.setOnClickListener(
            DialClickDispatcher(
                this,
                19
            )
        )

    }

    override fun initInfo() {

    }

    override fun onClick(v: View) {
    }

    override fun initData() {
    }
}
