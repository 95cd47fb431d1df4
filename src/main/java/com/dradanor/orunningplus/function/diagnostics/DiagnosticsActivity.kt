/*
 * Runs a diagnostics screen covering three areas: the app version, the connected device's
 * firmware, and the permissions and system switches the app needs. Each area has an icon that
 * starts as a processing GIF and ends as the ok drawable or a flickering fix drawable that can be
 * clicked. initView applies the theme and sets the firmware state from a stored flag. onResume
 * reruns the permission check and starts a Play update query, and AppUpdateCallback writes that
 * result back into this activity's public fields. onChecksComplete stores the combined outcome
 * once both checked flags are true.
 */
package com.dradanor.orunningplus.function.diagnostics

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.Settings
import android.view.View

import androidx.camera.core.t_2
import androidx.core.content.ContextCompat

import com.obvelio.android.ble.AppUpdateFailureListener
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.just.agentweb.R as AgentWebR
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityDiagnosticsBinding
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity as HardwareUpdateActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as LogTag
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils

import common.ToastUtils

import event.EventMessage

import permission.PermissionUtils

import res.StringIds

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifDrawable

class DiagnosticsActivity : BaseActivity<ActivityDiagnosticsBinding>() {

    /** 根据能不能升级相关,如果应用可以升级,那说明当前未更新 */
    var appUpToDate = true

    /** 设备是否是最新版本 */
    var firmwareUpToDate = true

    /** 硬件权限是否都已启用 */
    var permissionsGranted = true


    /** App更新检测是否完成 */
    var appUpdateChecked = false

    /** 设备检测是否完成 */
    var deviceChecked = false

    /**
     * Kept as a field so that onChecksComplete can stop this animation once both checks finish.
     */
    val testingGif =
        GifDrawable(ResourceUtils.getResources(), R.raw.testing)

    /**
     * Only the firmware icon uses this instance; initView gives the permission icon and the app
     * icon their own GifDrawable built from the same raw resource.
     */
    val processingGif =
        GifDrawable(ResourceUtils.getResources(), R.raw.icon_processing)

    /**
     * Shared with AppUpdateCallback, and the same Drawable instance is set on every icon that
     * needs fixing; the !! throws while the activity is constructed if the resource can't be
     * loaded.
     */
    val fixFeedDrawable: Drawable =
        ContextCompat.getDrawable(ResourceUtils.getContext(), R.drawable.fix_feed)!!

    val okDrawable: Drawable =
        ContextCompat.getDrawable(ResourceUtils.getContext(), R.drawable.icon_ok)!!

    /**
     * checkPermissions only appends to this list, so onResume and the icon click clear it before
     * they call that method.
     */
    val pendingPermissions = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_diagnostics
    }

    override fun initView() {


        registerEventBus(this)
        initToolbar(mBind.includeToolbar, getString(StringIds.help_diagnostics), true)

        //主题色
        if (getThemeColor()?.textColor != null) {
            // The toolbar is recolored unless the style is "white" and force-white is on. For
            // example, style "dark" always recolors, while style "white" recolors only when
            // isForceWhite returns false.
            val forceWhite = ThemeUtils.instance.isForceWhite()
            //白色主题且开启强制白色时，不修改标题栏颜色
            if (getThemeColor()?.themeStyle != "white" || !forceWhite) {
                // Color.parseColor takes strings such as "#RRGGBB"; a null or empty value falls
                // back to the white color resource instead.
                val titleColor = getThemeColor()?.titleColor
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (!titleColor.isNullOrEmpty()) Color.parseColor(titleColor)
                    else ContextCompat.getColor(this, AgentWebR.color.white)
                )
                val toolbarColor = getThemeColor()?.toolbarColor
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (!toolbarColor.isNullOrEmpty()) Color.parseColor(toolbarColor)
                    else ContextCompat.getColor(this, AgentWebR.color.white)
                )
            }
            mBind.tvApp.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvFirm.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvPermissions.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))

            //渐变色
            if (getBackGroundColorLists()?.size == 2) {
                // Exactly two entries give a left-to-right gradient; any other count uses only the
                // first entry as a flat color.
                val colorList = intArrayOf(
                    ColorUtils.toColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.toColor(getBackGroundColorLists()?.get(1))
                )

                mBind.layoutBackground.background =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorList)
            } else {
                mBind.layoutBackground.setBackgroundColor(
                    ColorUtils.toColor(getBackGroundColorLists()?.get(0))
                )
            }
        }

        // Compared with "", so a null iconColor, or a null theme, also enters this block.
        if (getThemeColor()?.iconColor != "") {
            //主题不是白色时，返回按钮使用标题颜色
            if (getThemeColor()?.themeStyle != "white") {
                val titleColor = getThemeColor()?.titleColor
                mBind.includeToolbar.ivBack.setColorFilter(
                    if (!titleColor.isNullOrEmpty()) Color.parseColor(titleColor)
                    else ContextCompat.getColor(this, AgentWebR.color.white)
                )
            }
        }

        mBind.ivTesting.background = testingGif

        mBind.ivPermissons.background =
            GifDrawable(ResourceUtils.getResources(), R.raw.icon_processing)

        mBind.ivApp.background =
            GifDrawable(ResourceUtils.getResources(), R.raw.icon_processing)

        mBind.ivFirm.background = processingGif

        //设备未连接或为UET设备时隐藏固件检测
        if (!AppManager.instance.isConnected() || DeviceManager.hasFeature("DEVICE_UET")) {
            // INVISIBLE, rather than GONE, keeps the icon's space in the layout.
            mBind.ivFirm.visibility = View.INVISIBLE
        }


        // The firmware is not queried here. The state comes from the firm_check_new_version
        // preference, which defaults to false, so with no stored value the firmware shows as up to
        // date.
        if (SpUtils.getBoolean("firm_check_new_version", false)) {
            LogTag.d("有新固件")

            mBind.ivFirm.background = fixFeedDrawable
            setFlickerAnimation(mBind.ivFirm)
            // Set before onChecksComplete so the result can be stored once the app-update callback
            // has also run.
            deviceChecked = true
            mBind.ivFirm.setOnClickListener {
                startActivity(Intent(this@DiagnosticsActivity, HardwareUpdateActivity::class.java))
            }
            firmwareUpToDate = false
            onChecksComplete()
        } else {
            LogTag.d("无新固件")
            mBind.ivFirm.background = okDrawable
            mBind.ivFirm.animation = null
            firmwareUpToDate = true
            deviceChecked = true

            onChecksComplete()
        }


    }

    /**
     * Collects every permission that isn't granted, plus every switched-off setting, into
     * pendingPermissions, then shows the ok or fix state on the permissions icon. Only the ok path
     * calls onChecksComplete.
     */
    fun checkPermissions() {
        //未连接且没有绑定设备时，视为权限检查通过
        if (!AppManager.instance.isConnected() && DeviceManager.instance.getBoundDevice().getAddress() == "") {
            mBind.ivPermissons.background = okDrawable
            permissionsGranted = true
            mBind.ivPermissons.animation = null
            onChecksComplete()
            return
        }

        // A mutable copy, so the additions and removals below leave ToastUtils.permissions
        // untouched.
        var permissionsList: MutableList<String> = ToastUtils.permissions.toMutableList()

        //当系统为android 9.0及以上，需要在Manifest文件添加前台服务的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionsList.add("android.permission.FOREGROUND_SERVICE")
        }

        //接听电话权限
        permissionsList.add("android.permission.ANSWER_PHONE_CALLS")

        //当系统为android 12.0及以上，需要蓝牙扫描、蓝牙连接权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsList.add("android.permission.BLUETOOTH_SCAN")
            permissionsList.add("android.permission.BLUETOOTH_CONNECT")
        }

        //当系统为android 13.0及以上，改用READ_MEDIA_IMAGES读取照片，并需要通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsList.add("android.permission.READ_MEDIA_IMAGES")
            permissionsList.add("android.permission.POST_NOTIFICATIONS")
            permissionsList.remove("android.permission.READ_EXTERNAL_STORAGE")
            permissionsList.remove("android.permission.WRITE_EXTERNAL_STORAGE")
        }

        //有指定的权限列表时，改为检查该列表
        val customPermissions = com.bumptech.glide.NameAndPermissionHelpers.bluetoothPermissions()
        // A non-empty list from bluetoothPermissions replaces the whole built list, so none of the
        // version-based changes above apply to it; an empty list keeps the built one.
        if (customPermissions.isNotEmpty()) {
            pendingPermissions.clear()
            permissionsList = customPermissions
        }
        // Only the names that PermissionUtils reports as not granted are queued, in list order.
        permissionsList.forEach {
            if (!PermissionUtils.isGranted(this, it)) {
                pendingPermissions.add(it)
            }
        }

        // From here on, entries come from switch states rather than PermissionUtils, and each is
        // stored under a permission-style name.
        if (!isBTEnabled()) pendingPermissions.add("android.permission.BLUETOOTH")
        if (!isNotificationEnabled()) pendingPermissions.add("android.permission.ACCESS_NOTIFICATION_POLICY")
        // Location counts as on for any LOCATION_MODE other than LOCATION_MODE_OFF; if the setting
        // can't be read, it is treated as off and queued.
        val isOpen = try {
            val locationMode =
                Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE)

            locationMode != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }
        if (!isOpen) pendingPermissions.add("android.permission-group.LOCATION")

        if (!isIgnoringBatteryOptimizations()) pendingPermissions.add("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")

        // On Samsung devices, a pending WRITE_EXTERNAL_STORAGE is dropped only when the checked
        // list has exactly one entry, for example a custom list holding just that name.
        if (Build.BRAND == "samsung") {
            if (pendingPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")
                && permissionsList.size == 1
            ) {
                pendingPermissions.remove("android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }

        LogTag.d("\u8f93\u51fapermissionsList=${pendingPermissions}  +${isNotificationEnabled()}+${isNotificationEnabled()}")

        LogTag.d("权限检查 $pendingPermissions ")

        // An empty list means every check passed. Otherwise a tap on the icon clears the list and
        // reruns this whole method, rebuilding the state from scratch.
        if (pendingPermissions.isEmpty()) {
            mBind.ivPermissons.background = okDrawable
            permissionsGranted = true
            mBind.ivPermissons.animation = null
            onChecksComplete()
        } else {
            permissionsGranted = false

            mBind.ivPermissons.background = fixFeedDrawable
            setFlickerAnimation(mBind.ivPermissons)
            LogTag.d("未同意 $pendingPermissions")
            mBind.ivPermissons.setOnClickListener {
                pendingPermissions.clear()
                checkPermissions()
            }
        }
    }

    override fun initData() {

    }

    override fun initInfo() {

    }

    /**
     * App与设备检测都完成后，保存诊断结果
     */
    fun onChecksComplete() {
        // permissionsGranted is read as it stands and is not waited for. For example,
        // appUpToDate=true, firmwareUpToDate=false and permissionsGranted=true store false.
        if (appUpdateChecked && deviceChecked) {
            testingGif.stop()
            SpUtils.put(
                appUpToDate && firmwareUpToDate && permissionsGranted,
                "IS_DIAGNOSTICS_SUCCESS"
            )
        }
    }

    /**
     * Every resume rebuilds the permission state and starts a new update query, so coming back
     * from a settings or update screen refreshes the icons.
     */
    override fun onResume() {
        super.onResume()
        LogTag.d("Diagnostics  onResume")


        pendingPermissions.clear()
        checkPermissions()

        //App更新逻辑
        LogTag.d("check app version 。。。")
        // The query is asynchronous. On success, AppUpdateCallback sets appUpdateChecked and
        // updates the app icon.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(AppUpdateCallback(this))
        appUpdateInfoTask.addOnFailureListener(AppUpdateFailureListener())
        appUpdateInfoTask.addOnCanceledListener(t_2(4))


        // Uses the same condition that hides the firmware icon in initView: with no connected
        // device, or with a UET device, the device check counts as done at once.
        if (!AppManager.instance.isConnected()
            || DeviceManager.hasFeature("DEVICE_UET")
        ) {
            LogTag.d("设备未连接")
            deviceChecked = true
            onChecksComplete()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code reruns the check, because checkPermissions reads the Bluetooth state
        // again.
        if (requestCode == getREQUEST_ENABLE_BT()) {//蓝牙开关权限
            //不区分返回结果  直接再次检测
            LogTag.d("蓝牙开启成功")
            checkPermissions()
        } else if (requestCode == getREQUEST_IGNORE_BATTERY_CODE()) {//忽略电池优化
            // 返回值 -1 开启成功
            if (resultCode == Activity.RESULT_OK) {
                LogTag.d("开启省电模式成功")
                if (pendingPermissions.contains("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                    pendingPermissions.remove("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                }
            } else {
                LogTag.d("请用户开启忽略电池优化~")
            }
        }
    }

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in initView.
        unregisterEventBus(this)
    }

    /**
     * Receives EventMessage posts on the main thread between initView and onDestroy; the body does
     * nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {

    }

}
