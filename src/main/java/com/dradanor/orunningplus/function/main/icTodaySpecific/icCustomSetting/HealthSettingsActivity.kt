/*
 * Builds the wellness settings screen. initView styles the toolbar, labels and background from the
 * base activity's theme colors. It then decides which health rows to show from the connected
 * device's type, flags stored in SpUtils and AppConfig, and today's blood pressure records. Each
 * row is wired to a SettingsClickListener with its own index, except the push row, which starts a
 * notification activity by class name. Later visibility checks override earlier ones, so the order
 * of the blocks in initView decides each row's final state.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySettingsHealthBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import config.AppConfig

import listeners.SettingsClickListener

import res.StringIds

import java.util.Date

class HealthSettingsActivity : BaseActivity<ActivitySettingsHealthBinding>() {

    init {
        DeviceManager.getInstance().getDeviceInfoModel()
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int { return LayoutIds.activity_settings_health}

    /**
     * Left empty, as is initInfo: the screen does all its setup in initView.
     */
    override fun initData() {}

    override fun initInfo() {}

    override fun initView() {
        var title = getString(StringIds.newTypeSetting_activityWellness)
        initToolbar(mBind.includeToolbar, title, true)

        val colorUtils = ColorUtils
        // Theme styling runs only when the theme supplies a text color. Inside it, the toolbar
        // colors are applied unless the theme type is "white" and ThemeUtils also reports a white
        // theme. A null or empty color string falls back to Color.WHITE.
        if (getThemeColor()?.textColor != null) {
            val whiteTheme = ThemeUtils.getInstance().isWhiteTheme()
            if (getThemeColor()?.themeType != "white" || !whiteTheme) {
                val toolbarColor = getThemeColor()?.toolbarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor(
                    if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor) else Color.WHITE)
                val toolbarTextColor = getThemeColor()?.toolbarTextColor
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor)) Color.parseColor(toolbarTextColor) else Color.WHITE)
            }
            mBind.tvPush.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvAirButton.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvHeartRate.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvSedentary.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvBreastExam.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvUricAcid.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvCholesterol.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvPosture.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvBloodGlucose.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvOverview.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvBloodPressure.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            // Exactly two background colors give a left-to-right gradient. Any other count, with a
            // non-empty theme type, paints a solid color from the first entry.
            if(getBackGroundColorLists()?.size == 2){
                val colors = intArrayOf(ColorUtils.toColor(getBackGroundColorLists()?.get(0)),ColorUtils.toColor(getBackGroundColorLists()?.get(1)))
                val left_right_GradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors )
                mBind.backgroundLayout.background = left_right_GradientDrawable
            }else if(getThemeColor()?.themeType != "")mBind.backgroundLayout.setBackgroundColor(ColorUtils.toColor(getBackGroundColorLists()?.get(0)))
        }
        // A missing theme still passes both checks, because null is neither "" nor "white". The
        // empty-string test then picks Color.WHITE, so the back arrow is tinted white.
        if(getThemeColor()?.toolbarIconColor != ""){
            if(getThemeColor()?.themeType != "white"){
                val iconColor = getThemeColor()?.toolbarIconColor
                mBind.includeToolbar.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor) else Color.WHITE)
            }
        }

        val info: DeviceInfoModel = DeviceManager.getInstance().getDeviceInfoModel()
        if(info.deviceType == "DEVICE_POINTER") {}
        // The push row is hidden for MRD devices or when the "device_ring" flag is stored; the
        // device-type switch below also hides it for 2502 and 2503 devices.
        if ("DEVICE_MRD" == info.deviceType || SpUtils.getBoolean(
                        "device_ring", false)) { mBind.pushLayout.visibility = View.GONE }
        // Each SettingsClickListener gets the row's index: 0 overview, 1 breast exam, 2 air
        // button, 3 sedentary, 4 heart rate, 5 blood pressure, 7 uric acid, 8 cholesterol, 10
        // posture.
        mBind.overviewLayout.setOnClickListener(SettingsClickListener(this, 0))
        mBind.sedentaryLayout.setOnClickListener(SettingsClickListener(this, 3))

        // This code only ever hides the heart-rate row, so its visible state comes from the
        // layout. Here it is hidden unless the device-support flag is set, and always for YC
        // devices.
        if (! SpUtils.getBoolean("device_support_hr", false) || "DEVICE_YC" == info.deviceType) {
            mBind.heartRateLayout.visibility = View.GONE
        }
        // Bit 3 of the device function flags
        val isSupportNew: Boolean = (SpUtils.getLong("oplayer_device_function_long", 0L) shr 3 and 1L) != 0L
        // The row shows for MRD devices or when the flag bit is set. For example, stored flags 8
        // (binary 1000) shifted right by 3 give 1, so the bit is set, while 7 gives 0. Otherwise
        // the row appears only if BPRepository returns records for today's date.
        if ("DEVICE_MRD" == info.deviceType || isSupportNew) {
            mBind.bloodPressureLayout.visibility = View.VISIBLE
        } else {
            mBind.bloodPressureLayout.visibility = View.GONE
            info.macAddress
            // get current day data
            if (!BPRepository.getByDate(Date()).isEmpty()) mBind.bloodPressureLayout.visibility = View.VISIBLE
        }
        // VEEPOO devices show three extra measurement items
        if ("DEVICE_VEEPOO" == info.deviceType) {
            mBind.bloodGlucoseLayout.visibility = View.VISIBLE
            mBind.uricAcidLayout.visibility = View.VISIBLE
            mBind.cholesterolLayout.visibility = View.VISIBLE
        }
        mBind.heartRateLayout.setOnClickListener(SettingsClickListener(this, 4))
        val breastStatus = AppConfig.getString("breast_selfexam_status")
        LogConfig.i("输出FBRCUtils.getBreast()=" + (breastStatus.isEmpty() || breastStatus.toInt() == 1))
        val currentBreastStatus = AppConfig.getString("breast_selfexam_status")
        // The breast exam row is shown when the stored status is empty or equals 1; this code
        // never hides it.
        if (currentBreastStatus.isEmpty() || currentBreastStatus.toInt() == 1) {
            mBind.breastExamLayout.visibility = View.VISIBLE
        }
        mBind.bloodPressureLayout.setOnClickListener(SettingsClickListener(this, 5))
        mBind.bloodGlucoseLayout.setOnClickListener(SettingsClickListener(this, 6))
        mBind.uricAcidLayout.setOnClickListener(SettingsClickListener(this, 7))
        mBind.cholesterolLayout.setOnClickListener(SettingsClickListener(this, 8))
        mBind.bloodGlucoseLayout.setOnClickListener(SettingsClickListener(this, 9))

        mBind.postureLayout.setOnClickListener(SettingsClickListener(this, 10))
        // Hides the heart-rate row when CommonHelpers.isAppValueEqual matches the given package
        // string.
        if (CommonHelpers.isAppValueEqual(OSportApplication.Companion, colorUtils, "com.dradanor.tikkers")) {
            mBind.heartRateLayout.visibility = View.GONE
        }
        // The air button row follows AppConfig.isSupported() in both directions.
        if(AppConfig.isSupported()){
            mBind.airButtonLayout.visibility = View.VISIBLE
        }else{
            mBind.airButtonLayout.visibility = View.GONE
        }

        // These device-type overrides run after the flag checks, so they win. A FITCLOUD device
        // with the heart-rate flag set still ends with that row hidden and the overview row shown.
        when (info.deviceType) {
            "DEVICE_FITCLOUD" -> { mBind.overviewLayout.visibility = View.VISIBLE
                mBind.heartRateLayout.visibility = View.GONE}
            "DEVICE_2502" -> { mBind.pushLayout.visibility = View.GONE
                mBind.heartRateLayout.visibility = View.GONE}
            "DEVICE_2503" -> { mBind.pushLayout.visibility = View.GONE
                mBind.heartRateLayout.visibility = View.GONE }
            "DEVICE_CRP" -> { mBind.postureLayout.visibility = View.VISIBLE }
        }
        // YC devices get a different label on the heart-rate text.
        if(info.deviceType == "DEVICE_YC") mBind.tvHeartRate.text = OSportApplication.getContext().resources.getString(StringIds.setting_healthy)
        // The push row opens the watch's message notifications.
        mBind.pushLayout.setOnClickListener { startActivity(android.content.Intent().setClassName(this, "com.dradanor.orunningplus.function.notification.NotifiManagerActivity")) }
        mBind.breastExamLayout.setOnClickListener(SettingsClickListener(this, 1))
        mBind.airButtonLayout.setOnClickListener(SettingsClickListener(this, 2))
        if (info.deviceType == "DEVICE_FITCLOUD") {}
    }

    override fun onClick(v: View) {}
}
