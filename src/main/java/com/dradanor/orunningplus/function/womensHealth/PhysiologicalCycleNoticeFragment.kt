/*
 * Shows a women's health notice screen with a themed title, content text, toolbar and background,
 * plus a back control and a previous-notice control. initView applies the colors returned by the
 * global-text, gray-text, nav-back, nav-image and background-list getters. It also tints the back
 * icon, sets the toolbar title and registers this fragment as the click listener for both image
 * views. onClick then routes by view id: the back icon calls showWelecomPrevious2 and the
 * previous-notice view calls showWelecomNext2. Nothing is loaded in lazyLoadData, so the screen's
 * content comes from the layout and the string resource alone.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentPhysiologicalCycleNoticeBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import res.StringIds

class PhysiologicalCycleNoticeFragment() : BaseFragment<FragmentPhysiologicalCycleNoticeBinding>(),
    View.OnClickListener {

    init {
        DeviceManager.getInstance().getThemeHolder()
    }

    override fun viewResume() {
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_physiological_cycle_notice
    }

    override fun initInjector() {

    }


    override fun initView() {

        val packageName = ResourceStrings.getAppPackageName(
            OSportApplication.appCompanion,
            ColorUtils
        )

        // Theming runs only when the global text color is non-empty; the content text uses the
        // gray color rather than the global one, which sets it apart from the title.
        if (!getglobalTextColor1().equals("")) {
            mBind.tvNoticeTitle.setTextColor(
                ColorUtils.parseColor(
                    getglobalTextColor1()
                )
            )
            mBind.tvNoticeContent.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))

            // Under that specific package with the "white" theme, the toolbar gets a fixed black
            // background and a white title; every other case takes the theme's title and nav-back
            // colors.
            if (getThemeColor()?.getThemeName().equals("white") && packageName.equals("com.dradanor.crivitwatch")) {
                mBind.toolbarBackground.setBackgroundColor(ContextCompat.getColor(
                    AppContext.getContext(), R.color.black))
                mBind.tvTitle.setTextColor(ContextCompat.getColor(
                    AppContext.getContext(), R.color.white))
            }else {
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.toolbarBackground.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            }
            // Two background colors produce a horizontal gradient, while any other count fills the
            // root with the first color alone.
            if (getBackGroundColorLists()?.size == 2) {

                val colors =
                    intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                //create a GradientDrawable with the colors
                val gd =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.layoutRoot.setBackground(gd)
            } else
                mBind.layoutRoot.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))

        }
        // The back icon is tinted whenever the nav image color is non-empty, with no exception for
        // the "white" theme; the package check right after can still override this tint to white.
        if (!getnavImageColor1().equals("")) {
            mBind.ivMenstrualCycleNoticeBack.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
        }
        if (packageName.equals("com.dradanor.crivitwatch")) {
            CommonHelpers.applyColorFilter(R.color.white, mBind.ivMenstrualCycleNoticeBack)
        }
        LogConfig.log("usernameFragment  init ")
        mBind.tvTitle.text =
            AppContext.getContext().resources.getString(StringIds.settings_womensHealth)
        // Both controls share this fragment's onClick, so dispatch works only while their ids
        // match the ViewIds constants checked there.
        mBind.ivMenstrualCycleNoticeBack.setOnClickListener(this)
        mBind.ivMenstrualCyclePreviousNotice.setOnClickListener(this)

        if (getThemeColor()?.getTextColor() != null) {
            ColorUtils.parseColor(getThemeColor()?.getPrimaryColor())
            ColorUtils.parseColor(getThemeColor()?.getTextColor())

        } else {
            ContextCompat.getColor(requireContext(), ColorIds.colorPrimary)
            ContextCompat.getColor(requireContext(), ColorIds.white_date_text_color)
        }
    }

    override fun lazyLoadData() {

    }


    override fun onClick(v: View?) {
        // A null view or any unlisted id matches no branch and does nothing.
        when (v?.id) {
            ViewIds.iv_menstrual_cycle_notice_back -> {
                showWelecomPrevious2()
            }
            ViewIds.iv_menstrual_cycle_previous_notice -> {
                showWelecomNext2()
                LogConfig.log("bt_skipsaveuser  next")
            }
        }
    }
}
