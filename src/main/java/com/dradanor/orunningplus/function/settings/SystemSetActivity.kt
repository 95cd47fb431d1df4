/*
 * Builds the advanced settings screen: it reads stored preferences and device capability flags to
 * decide which setting rows are visible, binds three switches (unit, 12-hour time, in-app message)
 * that write straight back to SpUtils, and tints the screen from the current theme. initView does
 * all of this in one pass, and the device-type `when` runs after the generic visibility checks, so
 * it can override them. Every row registered with this activity as click listener goes through
 * onClick into openReminderSet, which opens ReminderSetActivity only while a device is connected.
 * An EventBus event later refreshes the AGPS row.
 */
package com.dradanor.orunningplus.function.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySystemSetBinding
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import config.AppConfig
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import java.util.Date

class SystemSetActivity : BaseActivity<ActivitySystemSetBinding>() {

    override fun getLayoutId() = LayoutIds.activity_system_set

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.settings_advanced), true)

        // The switch is checked only for a stored 0 (metric); any other stored value leaves it
        // unchecked.
        mBind.switchUnit.isChecked = SpUtils.getInt("CURR_UNIT", UNIT_METRIC) == 0
        // Rewrites the stored unit so it is always 0 or 1, for example a stored 2 is saved back as
        // 1 and shown as imperial.
        if (SpUtils.getInt(
                "CURR_UNIT",
                UNIT_METRIC
            ) == UNIT_METRIC
        ) {
            SpUtils.putInt(
                UNIT_METRIC,
                "CURR_UNIT"
            )
            mBind.tvUnit.text = getString(StringIds.display_metr)
        } else {
            SpUtils.putInt(
                1,
                "CURR_UNIT"
            )
            mBind.tvUnit.text = getString(StringIds.display_imperial)
        }
        // The package name comes from ResourceStrings here, while the world clock check below uses
        // getPackageName().
        val pkgName: String? = ResourceStrings.getAppPackageName(
            OSportApplication,
            ColorUtils
        )
        // The brand feature row stays in the layout for every other package name, including null.
        if (pkgName == "com.dradanor.silvercrestwatch" || pkgName == "com.dradanor.gojiactive") {
            mBind.rlBrandFeature.visibility = View.GONE
        }

        mBind.rlDevice.setOnClickListener(this)
        mBind.rlGeneral.setOnClickListener(this)
        mBind.rlDisplay.setOnClickListener(this)
        mBind.rlOther.setOnClickListener(this)
        // Checked means metric (0) and unchecked means imperial (1), matching the read at the top.
        mBind.switchUnit.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SpUtils.putInt(UNIT_METRIC, "CURR_UNIT")
                mBind.tvUnit.text = getString(StringIds.display_metr)
            } else {
                SpUtils.putInt(1, "CURR_UNIT")
                mBind.tvUnit.text = getString(StringIds.display_imperial)
            }
        }

        // The world clock row becomes visible only when the stored flag is set and the package
        // matches one of two names; otherwise it keeps its layout visibility.
        if (SpUtils.getBoolean("world_clock", false)) {
            if (getPackageName() == "com.dradanor.gojiactive" || getPackageName() == "com.dradanor.silvercrestwatch") {
                mBind.rlWorldClock.visibility = View.VISIBLE
            }
        }
        mBind.rlWorldClock.setOnClickListener(this)
        mBind.switchTimeFormat.isChecked = SpUtils.getBoolean("IS_12HOURFORMAT", false)
        // The setting is saved first and then pushed to the device; the safe call skips the push
        // when no device is held.
        mBind.switchTimeFormat.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                SpUtils.putBoolean("IS_12HOURFORMAT", isChecked)
                com.dradanor.orunningplus.manager.AppManager.instance.device?.switchTimeType(isChecked)
            }
        }

        mBind.switchInAppMessage.isChecked = SpUtils.getBoolean("is_open_in_app_message", false)
        mBind.switchInAppMessage.setOnCheckedChangeListener { buttonView, isChecked ->
            run {
                SpUtils.putBoolean("is_open_in_app_message", isChecked)
            }
        }
        mBind.rlDeviceExtra.setOnClickListener(this)
        mBind.rlHeartRate.setOnClickListener(this)
        mBind.rlRecords.setOnClickListener(this)
        mBind.rlSync.setOnClickListener(this)
        mBind.rlBrandFeature.setOnClickListener(this)
        mBind.rlNotDisturb.setOnClickListener(this)
        mBind.rlContact.setOnClickListener(this)
        // The SOS row label is replaced only when the stored flag is set; otherwise the layout
        // text is kept.
        if (SpUtils.getBoolean("sos_contact", false)) {
            mBind.tvSosContact.text =
                OSportApplication.getContext().resources.getString(StringIds.sync_sos_contact)
        }
        mBind.rlSosContact.setOnClickListener(this)
        mBind.rlAgps.setOnClickListener(this)
        mBind.rlMore.setOnClickListener(this)

        val deviceInfo = DeviceManager.getInstance().getDeviceInfo()
        deviceInfo.deviceName

        // The records row is shown only when BPRepository returns entries for the current date.
        if (!BPRepository
                .queryByDate(Date())
                .isEmpty()
        ) {
            mBind.rlRecords.visibility = View.VISIBLE
        }
        if(SpUtils.getBoolean("device_support_hr",false)){
            mBind.rlHeartRate.visibility = View.VISIBLE
        }

        val featureEnabled = AppConfig.isEnabled()
        val currentPkgName: String? = ResourceStrings.getAppPackageName(
            OSportApplication,
            ColorUtils
        )
        // Feature on with a matching package leaves the row at its layout visibility; feature off
        // always hides it.
        if (featureEnabled) {
            if (currentPkgName != "com.dradanor.silvercrestwatch" && currentPkgName != "com.dradanor.crivitwatch") {
                mBind.rlAppFeature.visibility = View.VISIBLE
            }
        } else {
            mBind.rlAppFeature.visibility = View.GONE
        }
        // This runs after the generic checks above, so its GONE settings override them; unknown
        // types and DEVICE_ZH change nothing.
        when (deviceInfo.deviceType) {

            "DEVICE_OPLAYER" -> {
                updateContactVisibility()
                if (SpUtils.getBoolean("device_support_agps", false)) {
                    mBind.rlAgps.visibility = View.VISIBLE
                } else {
                    mBind.rlAgps.visibility = View.GONE
                }
            }
            "DEVICE_ZH" -> {

            }

            "DEVICE_FUNDO" -> {
                updateContactVisibility()
            }

            "DEVICE_CRP" -> {
                updateContactVisibility()
            }

            "DEVICE_FITCLOUD" -> {
                // Heart rate and records are hidden for this type even if their flags showed them
                // above; do-not-disturb returns only with EXT_NOT_DISTURB.
                mBind.rlDeviceExtra.visibility = View.VISIBLE
                mBind.rlHeartRate.visibility = View.GONE
                mBind.rlRecords.visibility = View.GONE
                mBind.rlNotDisturb.visibility = View.GONE
                if(SpUtils.getBoolean("EXT_NOT_DISTURB",false)){
                    mBind.rlNotDisturb.visibility = View.VISIBLE
                }
                updateContactVisibility()
            }

            "DEVICE_2503","DEVICE_2502" -> {

                // Both these types hide six rows, including the display and system rows that other
                // types keep.
                mBind.rlHeartRate.visibility = View.GONE
                mBind.rlSync.visibility = View.GONE
                mBind.rlNotDisturb.visibility = View.GONE
                mBind.rlSystem.visibility = View.GONE
                mBind.rlDisplay.visibility = View.GONE
                mBind.rlSosContact.visibility = View.GONE
            }
        }

        // The whole theme block is skipped when themeColor or its textColor is null.
        if (themeColor?.textColor != null) {
            val isColorRelated = ThemeUtils.getInstance().isColorRelated()
            // The toolbar is tinted unless the theme is "white" and ThemeUtils reports it as
            // color-related; both must hold to skip it.
            if (themeColor?.themeName != "white" || !isColorRelated) {
                val titleColor = themeColor?.titleColor
                // An empty or null title color falls back to the white resource instead of being
                // passed to Color.parseColor.
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
                val toolbarColor = themeColor?.toolbarColor
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }

            mBind.tvUnitTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvGeneralTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvDeviceTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvRecordsTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvOtherTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvContactTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvAgpsTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvHeartRateTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvNotDisturbTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvWorldClockTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvDisplayTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvSosContact.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvSyncTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvSystemTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvMoreTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvInAppMessageTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))

            // Exactly two entries give a left-to-right gradient from the first color to the
            // second; any other list size uses a solid color from the first entry, but only when
            // themeName is not empty.
            if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                val coloers = intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))
                )
                var gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, coloers)
                mBind.viewBackground.background = gd
            } else {
                if (themeColor?.themeName != "") {
                    mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }
        }

        // With no themeColor at all, both checks pass as null compared with a string, so the back
        // icon is tinted white.
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                val iconColor = themeColor?.iconColor
                mBind.includeToolbar.ivBack.setColorFilter(
                    if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }
        }
    }

    /**
     * Shared by several device types; the contact row follows the stored device_support_contact
     * flag, hidden when the flag is missing.
     */
    fun updateContactVisibility() {
        if (SpUtils.getBoolean(
                "device_support_contact",
                false
            )
        ) mBind.rlContact.visibility = View.VISIBLE else {
            mBind.rlContact.visibility = View.GONE
        }
    }

    override fun initData() {
    }

    /**
     * Every row that registered this activity as listener lands here, so each click opens the
     * reminder screen; the switches use their own lambdas and never reach this.
     */
    override fun onClick(v: View) {
        openReminderSet(v.id)
    }

    /**
     * The receiving activity gets the clicked row's view id as "RemindType". Without a connection,
     * only a toast is shown and nothing opens.
     */
    fun openReminderSet(viewId: Int) {
        if (!RealmUpdateManager.getInstance().isConnected()) {
            showToast(StringIds.device_state_not_conn)
            return
        }
        val intent = Intent(this, ReminderSetActivity::class.java)
        intent.putExtra("RemindType", viewId)
        startActivity(intent)
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: EventMessage) {
        val what = messageEvent.type

        when (what) {
            "agps_device_support" -> {
                if (SpUtils.getBoolean(
                        "device_support_agps",
                        false
                    )
                ) mBind.rlAgps.visibility = View.VISIBLE else {
                    mBind.rlAgps.visibility = View.GONE
                }
            }

            else -> {
            }
        }
    }

    companion object {
        /**
         * Only metric has a constant; imperial is written as the literal 1 wherever it is stored.
         */
        const val UNIT_METRIC = 0
    }


}
