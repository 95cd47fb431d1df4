/*
 * Styles the first welcome screen of the women's health setup from the base fragment's theme
 * colors and wires up its back and next buttons. initView does all of the work. It colors the
 * heading, title bar and background only when a global text color is configured. It then tints the
 * back icon, sets the title text and attaches a click listener to each button. The event and
 * lifecycle hooks do nothing with their input.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmnetPhysiologyGoalsBinding
import com.dradanor.orunningplus.utils.ColorUtils
import res.StringIds
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.EventMessage

class PhysiologyGoalsFragment(): BaseFragment<FragmnetPhysiologyGoalsBinding>()  {


    override fun getLayoutId(): Int {
        return LayoutIds.fragmnet_physiology_goals
    }

    override fun initInjector() {

    }

    override fun initView() {
        val platForm = ResourceStrings.getAppPackageName(OSportApplication.appContext, ColorUtils)
        // An empty global text color means no theme is set, so the heading, title bar and
        // background keep their layout colors.
        if (getglobalTextColor1() != "") {
            mBind.tvHeading.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            // On the white theme of the one platform package compared here, the bar is forced to
            // black with a white title instead of the configured nav colors.
            if (getThemeColor()?.getThemeName()=="white"&&platForm== "com.dradanor.crivitwatch")
            {
                mBind.titleBar.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.black))
                mBind.tvTitle.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            }
            else{
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.titleBar.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            }

            // Two configured colors give a left-to-right gradient from the first to the second;
            // any other count paints the first color alone.
            if (getBackGroundColorLists()?.size == 2) {
                val gradientColors = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1)),
                )

                // 创建渐变
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, // 渐变方向
                    gradientColors
                )
                mBind.layoutBackground.background = gradientDrawable
            } else {
                mBind.layoutBackground.setBackgroundColor(
                    ColorUtils.parseColor(
                        getBackGroundColorLists()?.get(
                            0
                        )
                    )
                )
            }
        }
        if (getnavImageColor1()!=""){
            mBind.ivBack.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
        }
        // This runs after the nav image tint, so on this platform the white filter is the last one
        // applied to the back icon.
        if (platForm== "com.dradanor.crivitwatch")
        {
            CommonHelpers.applyColorFilter(R.color.white, mBind.ivBack)
        }
        mBind.tvTitle.text = AppContext.getContext().resources.getString(StringIds.settings_womensHealth)
        // Both buttons use the same listener type, and the second argument tells them apart: 0 for
        // back and 1 for next.
        mBind.ivBack.setOnClickListener(GoalsClickListener(this,0))
        mBind.btnNext.setOnClickListener(GoalsClickListener(this,1))

    }



    /**
     * EventBus delivers EventMessage posts here on the main thread, and only the action string is
     * checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.action == "DIAL_SEND_PROGRESS") {


        }
    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

}
