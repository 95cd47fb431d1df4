/*
 * Shows the privacy-policy agreement screen. initView wires the views, builds the agreement text
 * from three string resources with the policy name turned into an underlined blue link, and then
 * tints the screen from the inherited theme values. c's checked state is written to AppConfig on
 * every toggle, and a click on b calls AppConfig.instance.exitApp(). initData and initInfo are
 * empty, so all setup happens in initView.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPrivacyPolicyBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import config.AppConfig

class PrivacyPolicyActivity : BaseActivity<ActivityPrivacyPolicyBinding>() {

    override fun getLayoutId(): Int = com.dradanor.orunningplus.R.layout.activity_privacy_policy

    /**
     * Read once when the activity object is built, so a theme change made later while this screen
     * is alive is not picked up here.
     */
    private val skipThemeTint = ThemeUtils.instance.isSkipThemeTint()

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {

        mBind.b.setOnClickListener { AppConfig.instance.exitApp() }
        // Every toggle, on or off, is stored at once under CURR_PRIVACY_POLICY_AGREE_STATE.
        mBind.c.setOnCheckedChangeListener { _, isChecked ->
            AppConfig.setValue("CURR_PRIVACY_POLICY_AGREE_STATE", isChecked)
        }

        mBind.a.setOnClickListener(DialClickDispatcher(this, 16))

        val policyName = ResourceUtils.getString(com.dradanor.orunningplus.R.string.settings_privacy_policy)
        // String.replace swaps every literal %s, not just the first, and no other format arguments
        // are applied.
        val agreeStr = ResourceUtils.getString(com.dradanor.orunningplus.R.string.privacy_policy_txt)
            .replace("%s", policyName)
        // The paragraphs are joined as txt, then txt2, then txt1, with a blank line between each
        // pair; the span offsets below are computed on this exact string.
        val strS = agreeStr + "\n\n" + ResourceUtils.getString(com.dradanor.orunningplus.R.string.privacy_policy_txt2) + "\n\n" + ResourceUtils.getString(
            com.dradanor.orunningplus.R.string.privacy_policy_txt1
        )

        //隐私政策
        mBind.g.movementMethod = LinkMovementMethod.getInstance()
        val textView = mBind.g
        //如果想显示下划线等样式可以使用SpannableString
        val start = strS.indexOf(policyName, strS.length / 2)
        val end = start + policyName.length
        // PrivacyPolicySpan, the underline and the colour all cover the same [start, end) range;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps them from growing when text is inserted at either edge,
        // and the LinkMovementMethod set above lets clickable spans in this text receive taps.
        val spannableString = SpannableString(strS)

        //添加动态
        spannableString.setSpan(
            PrivacyPolicySpan(this), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        //添加下划线
        spannableString.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //添加字体颜色
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLUE),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //设置文本
        textView.text = spannableString

        // Theming runs only when a global text colour is set. Unless tinting is skipped,
        // backgrounds take the first theme colour and texts turn white; then, if a nav back colour
        // is set, texts switch to the global text colour, overriding the white.
        if (themeColor?.globalTextColor != "") {
            if (!skipThemeTint) {
                mBind.d
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.f
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.e
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind.g.setTextColor(
                    ContextCompat.getColor(
                        OSportApplication.getContext(),
                        R.color.white
                    )
                )
                mBind.c.setTextColor(
                    ContextCompat.getColor(
                        OSportApplication.getContext(),
                        R.color.white
                    )
                )
                mBind.h.setTextColor(
                    ContextCompat.getColor(
                        OSportApplication.getContext(),
                        R.color.white
                    )
                )

            }
            if (themeColor?.navBackColor != "") {
                mBind.h
                    .setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
                mBind.g
                    .setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
                mBind.c
                    .setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
                // With exactly two colours, d gets a left-to-right gradient from the first colour
                // to the second; any other count gives a solid first colour, replacing whatever
                // background was set above.
                if (backGroundColorLists?.size == 2) {
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.parseColor(
                                backGroundColorLists?.get(
                                    0
                                )
                            ), ColorUtils.parseColor(backGroundColorLists?.get(1))
                        )
                    )
                    mBind.d
                        .setBackground(drawable)
                } else mBind.d
                    .setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }


    }


    companion object {

        private const val DEFAULT_FLAG = 0

    }

    override fun onClick(v: View) {

    }


}
