/*
 * Shows the introductory goals step of the welcome flow, with a title, a description, next and
 * skip buttons and a progress bar on its second step, but no goal picker of its own. Button taps
 * go to GoalsClickListener together with this fragment. initView then applies the shared theme
 * sequence, reading resource colors through ResourceUtils. Dark-theme defaults come first, and a
 * global text color and a background then override them.
 */
package com.dradanor.orunningplus.function.welcome.goal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

import com.just.agentweb.R
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentGoalsBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils

import com.dradanor.orunningplus.utils.Logger

/**
 * Describe: 目标页面
 */
class GoalsFragment : BaseFragment<FragmentGoalsBinding>() {
    /**
     * Evaluated once at construction; later calls to initView reuse this value.
     */
    val isLightTheme = Logger.getThemeManager().isLightTheme()
    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun getLayoutId(): Int =LayoutIds.fragment_goals


    override fun initInjector() {

    }

    override fun initView() {
        // Only the next button is styled through ColorUtils; skip keeps its layout styling.
        ColorUtils.applyButtonTheme(mBind.btnNext)
        // Here skip reports type 0 and next reports type 1, the reverse of the calorie and
        // distance screens.
        mBind.btnSkip.setOnClickListener(GoalsClickListener(this, 0))
        mBind.btnNext.setOnClickListener(GoalsClickListener(this, 1))

        mBind.progressLayout.ivProgress.setImageResource(DrawableRes.progress_2_select)
        mBind.progressLayout.tvStepTwo.setTextColor(getTextColor())
        mBind.progressLayout.tvStepThree.setTextColor(getBGGrayColor())
        mBind.progressLayout.tvStepOne.setTextColor(getBGGrayColor())

        // Returning on an empty navigation color keeps the step colors set above and skips both
        // theme blocks below.
        if (getNavBackColor1() == "") return
        if (!isLightTheme) {
            // Uses the first configured color, or white when the list is null or its first entry
            // is empty.
            val navBackColor =
                if (backGroundColorLists != null && !TextUtils.isEmpty(backGroundColorLists!![0])) Color.parseColor(
                    backGroundColorLists!![0]
                ) else ResourceUtils.getColor(R.color.white)
            mBind.rootLayout.setBackgroundColor(navBackColor)
            //内容颜色管控
            mBind.tvTitle.setTextColor(ResourceUtils.getColor(ColorIds.white_bg_color))

            //内容小字颜色管控
            mBind.tvDescription.setTextColor(ResourceUtils.getColor(ColorIds.white_bg_color))
            // The step labels turn white, while the title and description use white_bg_color.
            mBind.progressLayout.tvStepThree.setTextColor(ResourceUtils.getColor(R.color.white))
            mBind.progressLayout.tvStepTwo.setTextColor(ResourceUtils.getColor(R.color.white))
            mBind.progressLayout.tvStepOne.setTextColor(ResourceUtils.getColor(R.color.white))

        }
        // Stops when no global text color is set; otherwise the title, description and step labels
        // all take that color, replacing the dark-theme colors.
        if (getglobalTextColor1() == "") return
        //内容颜色管控
        mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

        //内容小字颜色管控
        mBind.tvDescription.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepThree.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepTwo.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
        mBind.progressLayout.tvStepOne.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

        // A two-entry list becomes a left-to-right gradient; any other list paints a solid color
        // taken from its first entry.
        if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
            val colors = intArrayOf(
                ColorUtils.parseColor(
                    backGroundColorLists!![0]
                ),
                ColorUtils.parseColor(
                    backGroundColorLists!![1]
                )
            )
            // 创建一个水平渐变的 GradientDrawable 对象
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors
            )
            mBind.rootLayout.background = gradientDrawable
        } else {
            mBind.rootLayout.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
        }
    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }
}
