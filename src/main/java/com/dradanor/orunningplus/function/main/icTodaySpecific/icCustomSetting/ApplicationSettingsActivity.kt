/*
 * Builds the app-settings screen. initView shows or hides rows based on build type, app package,
 * device flags and stored settings, and applies theme colors taken from the base activity. It also
 * wires each row to its destination screen, mostly through ARouter paths. Two switches save their
 * state through SpUtils, and the 12-hour switch also sends the new format to the connected device.
 * The AGPS row keeps its layout visibility until an "agps_device_support" EventBus message arrives
 * on the main thread; from then on, the stored device_support_agps flag decides whether it shows.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import appconfig.AppConfig

import com.alibaba.android.arouter.launcher.ARouter
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.config.Constants
import com.dradanor.orunningplus.databinding.ActivitySettingsApplicationBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import event.EventMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import res.StringIds

class ApplicationSettingsActivity : BaseActivity<ActivitySettingsApplicationBinding>() {
    override fun getLayoutId(): Int {
        return LayoutIds.activity_settings_application
    }

    override fun initView() {
        val toolbarInfo = mBind.includeToolbar
        val title: String = getString(StringIds.newTypeSetting_app)

        initToolbar(toolbarInfo, title, true)

        // Package name of the running app; several rows below are shown or hidden by comparing it
        // with fixed package names.
        val appPackage = ColorUtils.getAppPackage(OSportApplication.getContext())

        val deviceInfo = DeviceManager.instance.deviceInfo
        deviceInfo.deviceName
        val deviceValue = deviceInfo.deviceType

        // Outside the special build the SOS row is hidden. Inside it, the row is made visible for
        // every package except two, and those keep whatever visibility the layout declares.
        if (!AppConfig.isSpecialBuild()) {
            mBind.sosUi.visibility = View.GONE

        } else {
            if (appPackage != "com.dradanor.silvercrestwatch" && appPackage != "com.dradanor.crivitwatch") {
                mBind.sosUi.visibility = View.VISIBLE
            }
        }
        if (deviceValue != "DEVICE_FUNDO"
            && deviceValue != "DEVICE_OPLAYER"
            && deviceValue != "DEVICE_FITCLOUD"
            && deviceValue != "DEVICE_CRP") {
        } else {
            SpUtils.getBoolean("device_support_contact", false)
        }


        // The switch shows the inverse of the stored flag in both directions: a stored false shows
        // it checked, and unchecking it stores true.
        mBind.msgUserPush.isChecked = !SpUtils.getBoolean("is_open_in_app_message", false)

        mBind.msgUserPush.setOnCheckedChangeListener { _, isChecked ->
            SpUtils.putBoolean("is_open_in_app_message", !isChecked)
        }
        mBind.agpsUpdate.setOnClickListener {
            val intent = Intent(this@ApplicationSettingsActivity,AGPSUpdateActivity::class.java)
            startActivity(intent)
        }

        // Theme colors apply only when the theme has a text color. With dark mode on and a theme
        // named white, the toolbar keeps its layout colors, but the texts below are still tinted.
        val dataColorModel = themeColor
        if (dataColorModel?.textColor != null) {
            if (!(ThemeUtils.instance.initDarkMode() && themeColor?.themeName == "white")) {
                val titleColor = themeColor?.titleColor
                // An empty or null title color falls back to the white resource; any other string
                // goes to Color.parseColor, which throws IllegalArgumentException if it cannot
                // parse it.
                mBind.includeToolbar.tvBack.setTextColor((if (titleColor == "" || (TextUtils.isEmpty(titleColor))) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    titleColor)))
                val toolbarColor = themeColor?.toolbarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor((if (toolbarColor == "" || (TextUtils.isEmpty(toolbarColor))) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    toolbarColor)))
            }
            mBind.sosSetting.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.customMessTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.autoSaveTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.syncSosContactTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.serWorldTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.settingsTime.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.use12hour.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.findMyPhoneTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.setNationalCodeTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.settingsMsg.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.sosTitleText.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.msgUserPushtTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))

            // Exactly two background colors give a left-to-right gradient on the divider line.
            // With any other count, the first entry is used as a solid color, but only when the
            // theme name is non-empty.
            val colors = IntArray(2)
            if (backGroundColorLists?.size == 2) {
                colors[0] = ColorUtils.parseColor(backGroundColorLists?.get(0))
                colors[1] = ColorUtils.parseColor(backGroundColorLists?.get(1))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.systemLine.background = gradientDrawable
            } else {
                if (themeColor?.themeName != "") {
                    mBind.systemLine.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }

        }
        // This check runs even without a text color. With no theme at all, iconColor is null, so
        // it passes both comparisons and the back icon is tinted with the white resource.
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                val iconColor = themeColor?.iconColor
                mBind.includeToolbar.ivBack.setColorFilter((if (iconColor == "" || (TextUtils.isEmpty(
                        iconColor))) ContextCompat.getColor(this, R.color.white) else Color.parseColor(
                    iconColor)))
            }
        }
        // When the customization flag is stored as true the IC face entry is hidden, though its
        // click listener below is still attached.
        val customSmallIC = SpUtils.getBoolean("customization_ic", false)
        if (customSmallIC) {
            mBind.icSetting.visibility = View.GONE
        }
        mBind.icSetting.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.SettingICFaceIDActivity).navigation()
        }
        mBind.syncSosText.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.SettingSOSActivity).navigation()
        }
        mBind.syncSosContact.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.SettingSyncSosContactActivity).navigation()
        }
        mBind.findMyPhone.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.SettingFindMyPhoneActivity).navigation()
        }
        // With the sos_contact flag set, the SOS row's label switches to the sync-contact string;
        // otherwise the layout text stays.
        val sosContact = SpUtils.getBoolean("sos_contact", false)
        if (sosContact) {
            mBind.sosSetting.text =
                OSportApplication.getContext().resources.getString(StringIds.sync_sos_contact)
        }
        mBind.sosDate.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.SettingDateActivity).navigation()
        }
        mBind.serWorld.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.WorldClockSettingActivity).navigation()
        }
        val isWorldClock = SpUtils.getBoolean("world_clock", false)
        // The world clock row is shown only when its feature flag is set and the app is one of two
        // packages; those same two packages always lose the date row.
        if (isWorldClock &&(appPackage == "com.dradanor.gojiactive" || appPackage == "com.dradanor.silvercrestwatch")) {
            mBind.serWorld.visibility = View.VISIBLE
        }
        if (appPackage == "com.dradanor.gojiactive" || appPackage == "com.dradanor.silvercrestwatch") {
            mBind.sosDate.visibility = View.GONE
        }
        mBind.useTimer.isChecked = SpUtils.getBoolean("IS_12HOURFORMAT", false)

        // The listener reads the state from the view rather than from its parameters. It stores
        // that state under IS_12HOURFORMAT and passes it to the current device, and the send is
        // skipped when no device is set.
        mBind.useTimer.setOnCheckedChangeListener { _, _ ->
            if (mBind.useTimer.isChecked) {
                SpUtils.putBoolean("IS_12HOURFORMAT", true)
            } else {
                SpUtils.putBoolean("IS_12HOURFORMAT", false)
            }
            com.dradanor.orunningplus.manager.AppManager.instance.device?.switchTimeType(mBind.useTimer.isChecked)

        }



        // Opens the same find-my-phone route as the findMyPhone row above.
        mBind.findMyPhoneEntry.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.SettingFindMyPhoneActivity).navigation()
        }

        mBind.customMess.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.SettingMessageCustomActivity).navigation()
        }

        mBind.setNationalCode.setOnClickListener {
            ARouter.getInstance().build(Constants.RouterPath.MobileNumberAreaCodeAcitivity).navigation()
        }

        mBind.settingsCall.setOnClickListener {
            startActivity(Intent(this@ApplicationSettingsActivity, BluetoothCallActivity::class.java))
        }
    }

    override fun onClick(v: View) {
    }

    override fun initInfo() {
    }


    override fun initData() {

    }

    /**
     * Only agps_device_support is handled and other events are ignored. The row shows when the
     * stored device_support_agps flag is true and hides otherwise, defaulting to hidden if the
     * flag was never written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        when(event.event){
            "agps_device_support" -> {
                val sosContact = SpUtils.getBoolean("device_support_agps", false)
                if (sosContact){
                    mBind.agpsUpdate.visibility = View.VISIBLE
                }else{
                    mBind.agpsUpdate.visibility = View.GONE
                }
            }

        }
    }

}
