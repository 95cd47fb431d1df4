/*
 * Shows the help screen: a themed toolbar and three rows (privacy statement, user manual, about)
 * that get ClickHandler instances bound to this activity with indices 0, 1 and 2. The other
 * lifecycle hooks and onClick are empty, so all setup happens in initView. It runs in this order:
 * listeners and row visibility, then the optional theme colors for the toolbar, row texts and
 * background, and last the back-icon tint.
 */
package com.dradanor.orunningplus.function.help

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityHelpBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import listeners.ClickHandler
import res.StringIds

class HelpActivity : BaseActivity<ActivityHelpBinding>() {
    override fun getLayoutId(): Int {
        return LayoutIds.activity_help
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.settings_help), true)
        mBind.llPrivacyStatement.setOnClickListener(ClickHandler(this, 0))
        mBind.llUserManual.setOnClickListener(ClickHandler(this, 1))
        mBind.llAbout.setOnClickListener(ClickHandler(this, 2))
        // The fix-promise text keeps its layout visibility unless this config value is exactly the
        // string "1".
        if (ColorUtils.getConfig("issue_fix_promise_display") == "1") {
            mBind.tvIssueFixPromise.visibility = View.VISIBLE
        }
        // For these two package names the user-manual row is set to GONE, so it is hidden and
        // takes no layout space.
        if (packageName == "com.dradanor.silvercrestwatch" || packageName == "com.dradanor.gojiactive") {
            mBind.llUserManual.visibility = View.GONE
        }

        //当设置了背景主题色后，字体用2个颜色，
        if (themeColor?.textColor != null) {
            val isDay = ThemeUtils.getInstance().isDay()
            // 非白色主题或非白天时设置toolbar背景色和文本颜色，颜色为空时使用白色
            if (themeColor?.themeStyle != "white" || !isDay) {
                val toolbarTextColor = themeColor?.toolbarTextColor
                // TextUtils.isEmpty is true for both null and "", so the !! is reached only with a
                // non-null, non-empty string; Color.parseColor still needs a form it accepts, such
                // as "#RRGGBB", and white is the fallback.
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor)) Color.parseColor(toolbarTextColor!!)
                    else ContextCompat.getColor(this@HelpActivity, R.color.white)
                )
                val toolbarBackgroundColor = themeColor?.toolbarBackgroundColor
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (toolbarBackgroundColor != "" && !TextUtils.isEmpty(toolbarBackgroundColor)) Color.parseColor(toolbarBackgroundColor!!)
                    else ContextCompat.getColor(this@HelpActivity, R.color.white)
                )
            }

            // All four row labels share the theme's main text color.
            mBind.tvUserManual.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.tvPrivacyStatement.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.tvIssueFixPromise.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.tvAbout.setTextColor(ColorUtils.toColor(themeColor?.textColor))

            //满足2个背景颜色时
            if((backGroundColorLists?.size)==2){
                // Exactly two background entries give a left-to-right gradient from the first
                // color to the second; any other count paints the first entry as one solid color.
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                                 intArrayOf(
                                                     ColorUtils.toColor(backGroundColorLists?.get(0)),
                                                     ColorUtils.toColor(backGroundColorLists?.get(1))
                                                 ))
                mBind.viewBackground.background = gradientDrawable
            }else{
                mBind.viewBackground.setBackgroundColor(ColorUtils.toColor(backGroundColorLists?.get(0)))
            }
        }
        // A null themeColor also passes both checks, because null differs from "" and from
        // "white"; toolbarIconColor is then null, isEmpty is true, and the back icon is tinted
        // white.
        if(themeColor?.toolbarIconColor != ""){
            //背景色和字体色互为白色  需要区分
            if(themeColor?.themeStyle != "white"){
                val toolbarIconColor = themeColor?.toolbarIconColor
                mBind.includeToolbar.ivBack.setColorFilter(
                    if (toolbarIconColor != "" && !TextUtils.isEmpty(toolbarIconColor)) Color.parseColor(toolbarIconColor!!)
                    else ContextCompat.getColor(this@HelpActivity, R.color.white)
                )
            }
        }
    }

    override fun onClick(v: View) {
    }
}
