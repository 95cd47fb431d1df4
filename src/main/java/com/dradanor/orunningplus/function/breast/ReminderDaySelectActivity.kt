/*
 * Screen where the user picks one of three reminder-day rows; it is styled from the app theme
 * before the rows are wired. initView sets the toolbar title. When the theme has a text color, it
 * then applies toolbar and text colors, a background and a back-icon tint. The background is a
 * left-to-right gradient when there are two colors and a single color otherwise. Each row gets a
 * ReminderDayClickListener that shares one Intent to BreastDetectionActivity and carries its index
 * 0, 1 or 2. initInfo, initData and onClick are empty overrides.
 */
package com.dradanor.orunningplus.function.breast

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityReminderDaySelectBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import res.StringIds

//母乳提醒
class ReminderDaySelectActivity : BaseActivity<ActivityReminderDaySelectBinding>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    //原始值
    val requestCode = 200

    override fun getLayoutId(): Int = LayoutIds.activity_reminder_day_select

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(
            mBind.includeToolbar,
            OSportApplication.getContext().resources.getString(StringIds.reminders_remind),
            true
        )
        // All theme styling is skipped when the theme model or its text color is null, leaving the
        // layout's own colors.
        if (getThemeColor()?.textColor != null) {
            //判断是不是白色主题
            if (!ThemeUtils.isBlackTheme() || getThemeColor()?.themeName != "white") {
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        getThemeColor()?.toolbarBgColor
                    )
                )
                mBind.includeToolbar.tvTitle.setTextColor(
                    ColorUtils.parseColor(
                        getThemeColor()?.toolbarTitleColor
                    )
                )
                mBind.textOne.setTextColor(
                    ColorUtils.parseColor(getThemeColor()?.textColor)
                )
                mBind.textThree.setTextColor(
                    ColorUtils.parseColor(getThemeColor()?.textColor)
                )
                mBind.textTwo.setTextColor(
                    ColorUtils.parseColor(getThemeColor()?.textColor)
                )
            }
            // With exactly two entries the background becomes a horizontal gradient, and each
            // empty or missing entry falls back to white. For example, a list whose second entry
            // is empty fades from the first color to white.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val startColor =
                    if (getBackGroundColorLists()?.get(0) != "" && !TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(0)
                        )
                    ) {
                        Color.parseColor(
                            getBackGroundColorLists()?.get(0)
                        )
                    } else {
                        Color.WHITE
                    }
                val endColor =
                    if (getBackGroundColorLists()?.get(1) != "" && !TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(1)
                        )
                    ) {
                        Color.parseColor(
                            getBackGroundColorLists()?.get(1)
                        )
                    } else {
                        Color.WHITE
                    }
                val gd =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)) //创建drawable
                mBind.viewBackground.background = gd
            } else {
                // Any other list size uses the first entry alone. When the list itself is null,
                // the safe calls yield null, TextUtils.isEmpty(null) is true and the background
                // becomes white.
                mBind.viewBackground.setBackgroundColor(
                    if (getBackGroundColorLists()?.get(0) != "" && !TextUtils.isEmpty(
                            getBackGroundColorLists()?.get(0)
                        )
                    ) {
                        Color.parseColor(
                            getBackGroundColorLists()?.get(0)
                        )
                    } else {
                        Color.WHITE
                    }
                )
            }
            // The tint needs a back icon color that is not empty text and a theme not named white.
            // A null color also passes the first test, and the inner check then falls back to
            // white.
            if (getThemeColor()?.backIconColor != "" && getThemeColor()?.themeName != "white") {
                mBind.includeToolbar.ivBack.setColorFilter(
                    if (getThemeColor()?.backIconColor != "" && !TextUtils.isEmpty(
                            getThemeColor()?.backIconColor
                        )
                    ) {
                        Color.parseColor(
                            getThemeColor()?.backIconColor
                        )
                    } else {
                        Color.WHITE
                    }
                )
            }
        }
        // One Intent instance is shared by all three listeners; only the index argument differs
        // between rows.
        var intent = Intent(this@ReminderDaySelectActivity, BreastDetectionActivity::class.java)
        mBind.rowOne.setOnClickListener(ReminderDayClickListener(intent, this, 0))
        mBind.rowTwo.setOnClickListener(ReminderDayClickListener(intent, this, 1))
        mBind.rowThree.setOnClickListener(ReminderDayClickListener(intent, this, 2))
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
    }
}
