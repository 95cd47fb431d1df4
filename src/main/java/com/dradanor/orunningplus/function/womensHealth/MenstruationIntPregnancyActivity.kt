/*
 * Shows a static pregnancy-information screen. When a theme is loaded, it recolors the header,
 * texts and background. It tints the back icon unless the theme is white or has an empty
 * iconColor. It fills four lines from paired string resources. The back icon's clicks go to
 * DialClickDispatcher with code 18, and the other input and data hooks are left empty.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityMenstruationIntPregnancyBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import res.StringIds

class MenstruationIntPregnancyActivity :
    BaseActivity<ActivityMenstruationIntPregnancyBinding>() {
    override fun getLayoutId(): Int {
     return LayoutIds.activity_menstruation_int_pregnancy
    }

    override fun initView() {
         // A theme counts as loaded when textColor is non-null. The two headings take textColor,
         // and the three body lines take the dimmer subTextColor.
         if (themeColor?.textColor != null) {
            mBind.headerBackground.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
            mBind.pregnancySettingsText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.pregnancyHeaderText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.pregnancyTimeText.setTextColor(ColorUtils.parseColor(themeColor?.subTextColor))
            mBind.firstTrimesterText.setTextColor(ColorUtils.parseColor(themeColor?.subTextColor))
            mBind.secondTrimesterText.setTextColor(ColorUtils.parseColor(themeColor?.subTextColor))
            mBind.thirdTrimesterText.setTextColor(ColorUtils.parseColor(themeColor?.subTextColor))

            // 处理渐变
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                // Exactly two entries give a left-to-right gradient. Any other count paints only
                // the first entry as a solid color.
                var colorList = intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))
                );
                val gradDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorList);
                mBind.rootBackground.setBackground(gradDrawable)
            } else {
                mBind.rootBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }
        //图标颜色动态修改
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                // The outer check already rules out the empty string, so the white fallback here
                // is reached only when iconColor is null.
                mBind.backIcon.setColorFilter(
                    if (themeColor?.iconColor == "" || TextUtils.isEmpty(themeColor?.iconColor)
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(themeColor?.iconColor)
                )
            }
        }

        mBind.pregnancySettingsText.setText(ResourceUtils.getString(StringIds.womensHealth_setting_pregnancySettings))

        // The sibling introduction screen passes 19, so each back button reaches the dispatcher
        // with its own code.
        mBind.backIcon.setOnClickListener(
            DialClickDispatcher(
                this,
                18
            )
        )

        // Each line is a title resource joined to its content resource by a colon with no space,
        // giving "Title:Content".
        mBind.pregnancyTimeText.setText( ResourceUtils.getString(StringIds.womensHealth_setting_pregnancyTimeTitle) + ":" + ResourceUtils.getString(StringIds.womensHealth_setting_pregnancyTimeContent)  )
        mBind.firstTrimesterText.setText( ResourceUtils.getString(StringIds.womensHealth_setting_firstTrimesterTitle) + ":" + ResourceUtils.getString(StringIds.womensHealth_setting_firstTrimesterContent) )
        mBind.secondTrimesterText.setText( ResourceUtils.getString(StringIds.womensHealth_setting_secondTrimesterTitle) + ":" + ResourceUtils.getString(StringIds.womensHealth_setting_secondTrimesterContent) )
        mBind.thirdTrimesterText.setText( ResourceUtils.getString(StringIds.womensHealth_setting_thirdTrimesterTitle) + ":" + ResourceUtils.getString(StringIds.womensHealth_setting_thirdTrimesterContent) )

    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    override fun initData() {
    }

    companion object {
        const val defaultValue = 0
    }
}
