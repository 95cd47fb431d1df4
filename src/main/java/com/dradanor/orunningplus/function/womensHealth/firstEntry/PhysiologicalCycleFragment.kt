/*
 * Draws the first page of the women's health setup and routes its two buttons. initView paints the
 * screen from the theme getters of BaseFragment. Text, nav bar and background colors are applied
 * only when a global text color is set, and the nav icon tint is applied separately. Extra
 * overrides apply when the app package is com.dradanor.crivitwatch. The back icon leaves the flow
 * for PhysiologyGoalsSettingActivity and logs an analytics event, while the next button hands off
 * to showWelecomNext2.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import org.greenrobot.eventbus.EventBus
import events.EventPoster as FirebaseUtils
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentAboutPhysiologicalCycleBinding
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

class PhysiologicalCycleFragment : BaseFragment<FragmentAboutPhysiologicalCycleBinding>(),
    View.OnClickListener {

    init {
        if (DeviceManager.getInstance().isMotherType) {
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_about_physiological_cycle
    }

    override fun initView() {

        // Package name of the running app; it selects the crivitwatch color overrides below.
        val stringId = ResourceStrings.getAppPackageName(
            OSportApplication,
            ColorUtils
        )
        if (getglobalTextColor1() != "") {
            mBind.title.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.subtitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind.grayText.setTextColor(ColorUtils.parseColor(getgrayTextColor1()))
            ThemeUtils.getInstance().update()
            // A white theme in the crivitwatch app gets a black nav bar with a white title,
            // replacing the theme's own colors; every other case uses the theme's text and nav bar
            // colors.
            if (getThemeColor()?.themeName == "white" && stringId == "com.dradanor.crivitwatch") {
                mBind.navBar.setBackgroundColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.black
                    )
                )
                mBind.title.setTextColor(
                    ContextCompat.getColor(
                        AppContext.getContext(),
                        R.color.white
                    )
                )

            } else {
                mBind.title.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.navBar.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
            }
            // Two background colors become a left-to-right gradient; any other count falls back to
            // a solid fill with the first color.
            if (getBackGroundColorLists()?.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.background.background = (drawable)
            } else {
                mBind.background.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }

        if (getnavImageColor1() != "") {
            mBind.navImage.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
        }
        // Runs after the theme tint, so in the crivitwatch app the nav icon is white whatever the
        // theme sets.
        if (stringId == "com.dradanor.crivitwatch") {
            CommonHelpers.applyColorFilter(R.color.white, mBind.navImage)

        }

        Logger.log("usernameFragment  init ")
        // The title text is set here for every theme, after all the color branches.
        mBind.title.text =
            AppContext.getContext().getResources().getString(StringIds.settings_womensHealth)

        mBind.navImage.setOnClickListener(this)
        mBind.nextButton.setOnClickListener(this)


    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    override fun initInjector() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.nav_image -> {
                // Back from the first page opens the goals settings screen rather than stepping
                // back in the pager.
                val intent =
                    Intent(activity, PhysiologyGoalsSettingActivity::class.java)
                startActivity(intent)
                FirebaseUtils.logEvent("event_first_menstrual_cycle_back", EventBus.getDefault())

            }
            ViewIds.next_button -> {
                showWelecomNext2()
                Logger.log("bt_skipsaveuser  next")
            }

        }
    }
}
