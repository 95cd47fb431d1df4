/*
 * Shows a stored test key value on a themed screen: initView reads TEST_KEY_VALUE from SpUtils
 * into tvKeyValue, wires two click handlers, then recolors the toolbar, texts, background and back
 * icon from getThemeColor() and getBackGroundColorLists(). The check handler only empties the
 * visible text, while the clear handler only overwrites the stored value, so neither touches what
 * the other acts on. initInfo, initData and onClick are left empty, so all the work happens once,
 * in initView.
 */
package com.dradanor.orunningplus.function.key

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityKeyCheckBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

class KeyCheckActivity : BaseActivity<ActivityKeyCheckBinding>() {

    override fun getLayoutId(): Int = LayoutIds.activity_key_check

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.key_test_check), true)
        mBind.tvCheck.setOnClickListener {
            // Only the on-screen text is emptied; the stored TEST_KEY_VALUE stays, so reopening
            // the screen shows it again.
            mBind.tvKeyValue.setText("")
        }
        mBind.tvClear.setOnClickListener {
            // Writes an empty string under TEST_KEY_VALUE (value first, key second, the same order
            // the language screen uses); the view keeps its old text until the screen is built
            // again, when the isNotEmpty check below leaves it blank.
            SpUtils.putString("", "TEST_KEY_VALUE")
        }
        val value = SpUtils.getString("TEST_KEY_VALUE", "")
        // An empty or missing value leaves whatever text or hint the layout defines.
        if (value.isNotEmpty()) {
            mBind.tvKeyValue.setText(value)
        }
        //换肤改色
        if (getThemeColor()?.textColor != null) {
            val isNightMode = Logger.getInstance().isNightMode()
            // The toolbar is recolored in every case except a white theme in night mode; for
            // example themeType "white" with night mode on skips both colors and keeps the layout
            // defaults.
            if (getThemeColor()?.themeType != "white" || !isNightMode) {
                //顶部toolbar背景
                val titleColor = getThemeColor()?.titleColor
                // A null or empty titleColor falls back to white instead of being parsed.
                mBind.includeToolbar.tvTitle.setTextColor(if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor!!) else Color.WHITE)
                val toolbarColor = getThemeColor()?.toolbarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor(if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor!!) else Color.WHITE)
            }
            //文本颜色
            mBind.tvCheck.setTextColor(ColorUtils.toColorInt(getThemeColor()?.textColor))
            mBind.tvClear.setTextColor(ColorUtils.toColorInt(getThemeColor()?.textColor))
            mBind.tvKeyValue.setTextColor(ColorUtils.toColorInt(getThemeColor()?.textColor))
            mBind.tvKeyValue.setLinkTextColor(ColorUtils.toColorInt(getThemeColor()?.textColor))
            // Text, link and hint all get the same theme text color, so an empty field's hint
            // matches the rest.
            mBind.tvKeyValue.setHintTextColor(ColorUtils.toColorInt(getThemeColor()?.textColor))
            //背景
            if (getBackGroundColorLists()?.size == 2) {
                // Exactly two background colors give a left-to-right gradient from the first entry
                // to the second.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.toColorInt(getBackGroundColorLists()?.get(0)),
                        ColorUtils.toColorInt(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.layoutBackground.background = gradientDrawable
            } else {
                // Any other count uses only the first entry as a flat color.
                mBind.layoutBackground.setBackgroundColor(ColorUtils.toColorInt(getBackGroundColorLists()?.get(0)))
            }
        }
        //顶部icon颜色
        if (getThemeColor()?.iconColor != "" && getThemeColor()?.themeType != "white") {
            // A null iconColor also passes the outer != "" test and then falls back to white here,
            // while a white theme never tints the back icon at all.
            val iconColor = getThemeColor()?.iconColor
            mBind.includeToolbar.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor!!) else Color.WHITE)
        }
    }

    override fun initInfo() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
    }
}
