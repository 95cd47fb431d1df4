/*
 * Shows a settings screen with an on/off switch and three mode rows for menstrual tracking, driven
 * by the shared preferences "first_womens_health_button_open", "first_selected_mode" and
 * "first_womens_health" read through SpUtils. initView applies theme colors, fills the cycle
 * summary text, attaches click listeners and draws the rows from those preferences. The rows and
 * their selection icons are redrawn later from the same preferences, by onResume and by EventBus
 * messages. The subscription starts in initView and ends in onDestroy. On Android 13 and later,
 * initView also opens the system screen for the exact-alarm permission when it is missing.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPhysiologyGoalsSettingBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.obvelio.fundo.dfu.ResourceStrings
import com.valbelia.command.CommonHelpers
import res.StringIds
import app.dispatch.MultiplexCallback
import org.greenrobot.eventbus.Subscribe
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.ThreadMode

class PhysiologyGoalsSettingActivity : BaseActivity<ActivityPhysiologyGoalsSettingBinding>() {
    val menstruationModel = Logger.dataManager().menstruationModel()
    /**
     * Only written in the shown code: onGetEvent sets it to false when the back event arrives
     * while the switch preference is off.
     */
    var menstruationSwitchOn = true

    companion object {
        const val defaultMode = 0
    }

    /**
     * Re-enables clicks on all four rows, hides every selection check and then shows the check for
     * the stored mode. For example, a stored "1" shows ivMedicalMonitoring, hides
     * ivMedicalMonitoringOff and shows the other two Off icons. It changes neither row visibility
     * nor the switch.
     */
    fun refreshModeViews() {
        mBind.llMenstrualSettings.isClickable = true
        mBind.llNormalPeriod.isClickable = true
        mBind.llMedicalMonitoring.isClickable = true
        mBind.llCustomPeriodSettings.isClickable = true
        mBind.ivNormalPeriod.visibility = View.GONE
        mBind.ivMedicalMonitoring.visibility = View.GONE
        mBind.ivCustomPeriod.visibility = View.GONE
        // A missing key defaults to "0" and so selects the normal mode; any value other than "0"
        // or "1" falls through to the custom mode.
        if (SpUtils.getString("first_selected_mode", "0") == "0") {
            mBind.ivNormalPeriod.visibility = View.VISIBLE
            mBind.ivNormalPeriodOff.visibility = View.GONE
            mBind.ivMedicalMonitoringOff.visibility = View.VISIBLE
            mBind.ivCustomPeriodOff.visibility = View.VISIBLE
        } else if (SpUtils.getString("first_selected_mode", "0") == "1") {
            mBind.ivMedicalMonitoring.visibility = View.VISIBLE
            mBind.ivNormalPeriodOff.visibility = View.VISIBLE
            mBind.ivMedicalMonitoringOff.visibility = View.GONE
            mBind.ivCustomPeriodOff.visibility = View.VISIBLE
        } else {
            mBind.ivCustomPeriod.visibility = View.VISIBLE
            mBind.ivNormalPeriodOff.visibility = View.VISIBLE
            mBind.ivMedicalMonitoringOff.visibility = View.VISIBLE
            mBind.ivCustomPeriodOff.visibility = View.GONE
        }

        mBind.tvMenstrualSettings.setTextColor(ColorUtils.color(themeColor?.mainTextColor()))
        mBind.tvCustomPeriod.setTextColor(ColorUtils.color(themeColor?.subTextColor()))
        mBind.tvCustomPeriodSettings.setTextColor(ColorUtils.color(themeColor?.mainTextColor()))
        mBind.tvNormalPeriod.setTextColor(ColorUtils.color(themeColor?.mainTextColor()))
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_physiology_goals_setting
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    override fun initView() {
        registerEventBus(this)
        val productId = ResourceStrings.getAppPackageName(OSportApplication.appContext, ColorUtils)

        // Text and background theming runs only when a theme exists and its main text color is
        // non-null; otherwise the layout keeps its own colors.
        themeColor?.let {
            if (it.mainTextColor() != null) {
                mBind.tvTitle.setTextColor(ColorUtils.color(themeColor?.mainTextColor()))
                mBind.tvMenstrualSettings.setTextColor(ColorUtils.color(themeColor?.mainTextColor()))
                mBind.tvCustomPeriodSettings.setTextColor(ColorUtils.color(themeColor?.mainTextColor()))
                mBind.tvNormalPeriod.setTextColor(ColorUtils.color(themeColor?.mainTextColor()))
               mBind.tvCustomPeriod.setTextColor(ColorUtils.color(themeColor?.subTextColor()))
                // The white theme combined with one specific package name gets a fixed black
                // header background and white header text; every other case uses the theme's title
                // bar colors.
                if (themeColor?.themeStyle() == "white" && productId == "com.dradanor.crivitwatch") {
                    mBind.ivCustomView.setBackgroundColor(
                        ContextCompat.getColor(
                            AppContext.getContext(),
                            R.color.black
                        )
                    )
                    mBind.tvMenstrualTimings.setTextColor(
                        ContextCompat.getColor(
                            AppContext.getContext(),
                            R.color.white
                        )
                    )
                } else {
                    mBind.ivCustomView.setBackgroundColor(ColorUtils.color(themeColor?.titleBarColor()))
                    mBind.tvMenstrualTimings.setTextColor(ColorUtils.color(themeColor?.titleTextColor()))
                }

                // Exactly two colors give a left-to-right gradient. With any other list the first
                // entry is painted as a solid color, and a null list passes null to
                // ColorUtils.color.
                val backGroundColorLists = getBackGroundColorLists()
                if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.color(backGroundColorLists[0]),
                            ColorUtils.color(backGroundColorLists[1])
                        )
                    )
                    mBind.llParent.background = gradientDrawable
                } else {
                    mBind.llParent.setBackgroundColor(
                        ColorUtils.color(
                            backGroundColorLists?.get(
                                0
                            )
                        )
                    )
                }
            }
        }
        // Tints the icon unless the icon color is an empty string or the theme style is "white".
        if (themeColor?.iconColor() != "") {
            if (themeColor?.themeStyle() != "white") {
                mBind.ivCustom.setColorFilter(ColorUtils.color(themeColor?.iconColor()))
            }

        }
        // Runs after the theme tint, so for this package the white filter replaces any tint set
        // just above.
        if (productId == "com.dradanor.crivitwatch") {
            CommonHelpers.applyColorFilter(R.color.white, mBind.ivCustom)
        }
        // Despite the variable names, these hold the cycle length and the menstrual length. With
        // 28 and 5, the template's "%s" becomes "28" and "%d" becomes "5".
        val pregnant_week = Logger.dataManager().menstruationModel().cycleLength()
        val pregnant_day = Logger.dataManager().menstruationModel().menstrualLength()
        val string = ResourceStrings.getString(OSportApplication.appContext, StringIds.womensHealth_setting_cycleAndMenstrual, "getContext().resources.getString(id)")
            .replace("%s", pregnant_week.toString())
            .replace("%d", pregnant_day.toString())

        mBind.tvCustomPeriod.text = string
        // Both branches leave the switch equal to the stored flag, which is false when the key is
        // absent.
        if (!SpUtils.getBoolean("first_womens_health_button_open", false)) {
            mBind.switchCompat.isChecked = false
        } else {
            mBind.switchCompat.isChecked =
                SpUtils.getBoolean("first_womens_health_button_open", false)
        }
        mBind.tvMenstrualTimings.text =
            AppContext.getContext().resources.getString(StringIds.physiological_menstruation_setting)
        // The icon passes 0, the medical row 1, the custom row 2 and the normal row 3. These
        // indices do not match the stored mode strings, where normal is "0".
        mBind.ivCustom.setOnClickListener(
            ModeClickListener(
                this,
                0
            )
        )
        mBind.llMedicalMonitoring.setOnClickListener(
            ModeClickListener(
                this,
                1
            )
        )
        mBind.llCustomPeriodSettings.setOnClickListener(
            ModeClickListener(
                this,
                2
            )
        )
        mBind.llNormalPeriod.setOnClickListener(
            ModeClickListener(
                this,
                3
            )
        )

        // The normal and custom rows are shown only while the switch preference is on; onResume
        // repeats this check.
        if (SpUtils.getBoolean("first_womens_health_button_open", false)) {
            mBind.llNormalPeriod.visibility = View.VISIBLE
            mBind.llCustomPeriodSettings.visibility = View.VISIBLE
        } else {
            mBind.llNormalPeriod.visibility = View.GONE
            mBind.llCustomPeriodSettings.visibility = View.GONE
        }
        // Runs before the switch block below, so that block's off branch can disable the row
        // clicks again that this call re-enabled.
        if (SpUtils.getBoolean("first_womens_health", false)) {
            refreshModeViews()
        }

        // The listener is attached after isChecked was set above, so restoring the saved state
        // does not fire it.
        mBind.switchCompat.setOnCheckedChangeListener(MultiplexCallback(this, 27))

        // With the switch on, only the stored mode's check is shown. With it off, every check is
        // hidden, every Off icon is shown and all four rows stop taking clicks.
        if (SpUtils.getBoolean("first_womens_health_button_open", false)) {
            if (SpUtils.getString("first_selected_mode", "0") == "0") {
                mBind.ivNormalPeriod.visibility = View.VISIBLE
                mBind.ivNormalPeriodOff.visibility = View.GONE
                mBind.ivMedicalMonitoringOff.visibility = View.VISIBLE
                mBind.ivCustomPeriodOff.visibility = View.VISIBLE
            } else if (SpUtils.getString("first_selected_mode", "0") == "1") {
                mBind.ivMedicalMonitoring.visibility = View.VISIBLE
                mBind.ivNormalPeriodOff.visibility = View.VISIBLE
                mBind.ivMedicalMonitoringOff.visibility = View.GONE
                mBind.ivCustomPeriodOff.visibility = View.VISIBLE
            } else {
                mBind.ivCustomPeriod.visibility = View.VISIBLE
                mBind.ivNormalPeriodOff.visibility = View.VISIBLE
                mBind.ivMedicalMonitoringOff.visibility = View.VISIBLE
                mBind.ivCustomPeriodOff.visibility = View.GONE
            }
        } else {
            mBind.ivNormalPeriod.visibility = View.GONE
            mBind.ivMedicalMonitoring.visibility = View.GONE
            mBind.ivCustomPeriod.visibility = View.GONE
            mBind.llMenstrualSettings.isClickable = false
            mBind.llNormalPeriod.isClickable = false
            mBind.llMedicalMonitoring.isClickable = false
            mBind.llCustomPeriodSettings.isClickable = false
            mBind.ivNormalPeriodOff.visibility = View.VISIBLE
            mBind.ivMedicalMonitoringOff.visibility = View.VISIBLE
            mBind.ivCustomPeriodOff.visibility = View.VISIBLE
        }
        // From Android 13 on, exact alarms need the user's permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val systemService = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // canScheduleExactAlarms is called only inside the Android 13 check. While the
            // permission is missing, the settings screen opens each time initView runs.
            if (!systemService.canScheduleExactAlarms()) {
                val intent = Intent().apply {
                    action = android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                }
                startActivity(intent)
            }
        }
    }


    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initView, so this activity stops receiving events once it
        // is destroyed.
        unregisterEventBus(this)
    }

    /**
     * Delivered on the main thread because both branches change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        when {
            event.action == "event_first_menstrual_cycle" -> {
                refreshModeViews()
            }
            // If the switch is still checked, unchecking it here fires the listener attached in
            // initView.
            event.action == "event_first_menstrual_cycle_back" -> {
                if (!SpUtils.getBoolean("first_womens_health_button_open", false)) {
                    menstruationSwitchOn = false
                    mBind.switchCompat.isChecked = false
                }
            }
        }
    }

    /**
     * Only the row visibility follows the preference here; the selection icons and row
     * clickability are left as they were.
     */
    override fun onResume() {
        super.onResume()
        Logger.log("onResumeonResume\uffe5")
        if (SpUtils.getBoolean("first_womens_health_button_open", false)) {
            mBind.llNormalPeriod.visibility = View.VISIBLE
            mBind.llCustomPeriodSettings.visibility = View.VISIBLE
        } else {
            mBind.llNormalPeriod.visibility = View.GONE
            mBind.llCustomPeriodSettings.visibility = View.GONE
        }
    }
}
