/*
 * Shows the give-suggestion screen and assembles a diagnostic feedback report as JSON. initView
 * themes the toolbar, texts and backgrounds, enqueues a MultiplexCallback on the dispatch server's
 * channel and gives the submit button a DialClickDispatcher. buildFeedbackJson refreshes boolean
 * fields from permission checks and base-class helpers, forces to true those that do not apply on
 * the running Android version, and hands each flag still false to JsonContext with a shared map.
 * It then combines that map with app, phone, watch and firmware details into a FeedBackModel,
 * written out as indented JSON with a Gson fallback.
 */
package com.dradanor.orunningplus.function.help.suggestion

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import com.google.gson.Gson
import com.just.agentweb.R
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.FeedBackModel
import com.dradanor.orunningplus.databinding.ActivityGiveSuggestionBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import app.dispatch.DeviceStringFormatter
import app.dispatch.MultiplexCallback
import config.AppConfig
import dispatch.DispatchServer
import protocol.FeedbackFormatter
import constants.AppKeys
import com.dradanor.orunningplus.utils.Logger
import org.json.JSONObject
import permissions.JsonContext
import res.StringIds
import java.util.HashMap
import java.util.Locale

class GiveSuggestionActivity : BaseActivity<ActivityGiveSuggestionBinding>() {

    /**
     * Each flag starts false and is rewritten only in buildFeedbackJson, so it holds that method's
     * last result and reads false before the first call.
     */
    private var bluetoothEnabled: Boolean = false
    private var bluetoothScanGranted: Boolean = false
    private var coarseLocationGranted: Boolean = false
    private var fineLocationGranted: Boolean = false
    private var foregroundServiceGranted: Boolean = false
    private var answerPhoneCallsGranted: Boolean = false
    private var cameraGranted: Boolean = false
    private var readExternalStorageGranted: Boolean = false
    private var writeExternalStorageGranted: Boolean = false
    private var readCallLogGranted: Boolean = false
    private var readPhoneStateGranted: Boolean = false
    private var receiveSmsGranted: Boolean = false
    private var accessNetworkStateGranted: Boolean = false
    private var readContactsGranted: Boolean = false
    private var readSmsGranted: Boolean = false
    private var notificationPolicyGranted: Boolean = false
    private var batteryOptimizationIgnored: Boolean = false
    private var readMediaImagesGranted: Boolean = false
    private var postNotificationsGranted: Boolean = false

    private var initialFlag: Boolean = true

    /**
     * Read once when the activity object is created; as a val it keeps that device for the whole
     * life of this screen.
     */
    private val deviceInfoModel: DeviceInfoModel = DeviceManager.getInstance().getCurrentDevice()

    private var feedbackText: String = ""
    private val keys =
        arrayOf(AppKeys.KEY)
    private val pendingItems = ArrayList<Any>()
    /**
     * Read once at construction; initView uses it to decide whether the content area gets the
     * theme's content background color.
     */
    private val isNightMode = SpUtils.getBoolean("IS_NIGHT", false)

    // 设备名称转大写并去掉空白字符
    private val smartwatchModel: String =
        (DeviceManager.getInstance().getCurrentDevice().deviceName ?: "").uppercase(Locale.ROOT).replace(Regex("\\s"), "")

    /**
     * Starts empty and is filled from the current device's name the first time buildFeedbackJson
     * runs, then reused; it is sent as the watch brand, while smartwatchModel carries the same
     * name upper-cased with all whitespace removed, e.g. "Band 5 Pro" becomes "BAND5PRO".
     */
    private var deviceName: String = ""

    override fun getLayoutId(): Int {
        return LayoutIds.activity_give_suggestion;
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {

        initToolbar(mBind.includeToolbar, getString(StringIds.give_suggestion), true);

        // A new MultiplexCallback with this activity and code 4 is enqueued each time initView
        // runs.
        DispatchServer.getInstance().getChannel().enqueue(MultiplexCallback(this, 4))

        // Theme colors are applied only when the theme defines a text color; otherwise the
        // layout's own colors stay.
        if (themeColor?.textColor != null) {
            val isDay = ThemeUtils.getInstance().isDay()
            // 非白色主题或非白天时设置toolbar背景色和文本颜色，颜色为空时使用白色
            if (themeColor?.themeStyle != "white" || !isDay) {
                val toolbarTextColor = themeColor?.toolbarTextColor
                // isEmpty also covers null, so the !! only sees a non-empty string, which
                // Color.parseColor must still be able to read; white is the fallback.
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor)) Color.parseColor(toolbarTextColor!!)
                    else ContextCompat.getColor(this@GiveSuggestionActivity, R.color.white)
                )
                val toolbarBackgroundColor = themeColor?.toolbarBackgroundColor
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (toolbarBackgroundColor != "" && !TextUtils.isEmpty(toolbarBackgroundColor)) Color.parseColor(toolbarBackgroundColor!!)
                    else ContextCompat.getColor(this@GiveSuggestionActivity, R.color.white)
                )
            }

            mBind.tvContentTitle.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            // The hint uses the theme's secondary text color, unlike the title.
            mBind.tvHint.setTextColor(ColorUtils.toColor(themeColor?.secondaryTextColor))
            // Exactly two entries give a left-to-right gradient; any other count uses the first
            // entry as a single solid color.
            if((backGroundColorLists?.size)==2){
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.toColor(backGroundColorLists?.get(0)),
                        ColorUtils.toColor(backGroundColorLists?.get(1))
                    ))
                mBind.viewBackground.background = gradientDrawable
            }else{
                mBind.viewBackground.setBackgroundColor(ColorUtils.toColor(backGroundColorLists?.get(0)))
            }

            //如果不是夜间模式下
            if(!isNightMode){
                // In night mode this is skipped and the content area keeps the layout's
                // background.
                mBind.contentBackground.setBackgroundColor(ColorUtils.toColor(themeColor?.contentBackgroundColor))
            }

        }

        // Submit is routed through a DialClickDispatcher with code 5; onClick below is empty, so
        // this screen handles no clicks itself.
        mBind.btnSubmit.setOnClickListener(DialClickDispatcher(this, 5))

    }

    override fun onClick(v: View) {
    }

    fun buildFeedbackJson(): String {
        // Bluetooth state comes from a base-class helper rather than a permission check.
        bluetoothEnabled = isBTEnabled()

        // BLUETOOTH_SCAN is checked only from Android 12 (S); on older versions the flag is forced
        // true further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothScanGranted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
        }
        // The location, call, camera, storage, phone, SMS, network and contacts checks run on
        // every version; only a few are gated by SDK level.
        coarseLocationGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        fineLocationGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // FOREGROUND_SERVICE is checked only from Android 9 (P); on older versions it is forced
        // true further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            foregroundServiceGranted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.FOREGROUND_SERVICE
            ) == PackageManager.PERMISSION_GRANTED
        }
        answerPhoneCallsGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ANSWER_PHONE_CALLS
        ) == PackageManager.PERMISSION_GRANTED
        cameraGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        readExternalStorageGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        writeExternalStorageGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        readCallLogGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CALL_LOG
        ) == PackageManager.PERMISSION_GRANTED
        readPhoneStateGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
        receiveSmsGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECEIVE_SMS
        ) == PackageManager.PERMISSION_GRANTED
        accessNetworkStateGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_NETWORK_STATE
        ) == PackageManager.PERMISSION_GRANTED
        readContactsGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        readSmsGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_SMS
        ) == PackageManager.PERMISSION_GRANTED
        // READ_MEDIA_IMAGES and POST_NOTIFICATIONS are checked only from Android 13 (TIRAMISU).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            readMediaImagesGranted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
            postNotificationsGranted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        }

        // These two states come from base-class helpers, not checkSelfPermission, but are reported
        // under permission-style keys below.
        notificationPolicyGranted = isNotificationEnabled()
        batteryOptimizationIgnored =
            isIgnoringBatteryOptimizations()

        // These overrides must come after the checks above, because they mark every permission
        // that does not apply to the running version as granted so it never reaches JsonContext.
        // Example on Android 11 (API 30): BLUETOOTH_SCAN, READ_MEDIA_IMAGES and POST_NOTIFICATIONS
        // become true, while FOREGROUND_SERVICE and both storage flags keep their checked results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            readExternalStorageGranted = true //Android13及以上 READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE 变为默认true
            writeExternalStorageGranted = true
        } else {
            readMediaImagesGranted = true
            postNotificationsGranted = true
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            bluetoothScanGranted = true
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            foregroundServiceGranted = true
        }

        //当deviceName为空时，直接获取设备给的型号
        if(deviceName == ""){
            // Runs only while deviceName is still empty, so later calls reuse the first trimmed
            // name.
            deviceName = deviceInfoModel.deviceName.toString().trim()
        }


        // HashMap集合存放权限信息
        val permissionHashMap = HashMap<String,String>()
        // 没有的权限
        if(!bluetoothEnabled)  JsonContext(bluetoothEnabled,"  permission to access Bluetooth hardware on the device.",permissionHashMap,"BLUETOOTH")
        // Each line passes a flag known to be false at that point, a readable description, the
        // shared map and the permission name as key; granted permissions never reach JsonContext.
        if(!bluetoothScanGranted)  JsonContext(bluetoothScanGranted,"  Permission to scan Bluetooth devices.",permissionHashMap,"BLUETOOTH_SCAN")
        if(!coarseLocationGranted)  JsonContext(coarseLocationGranted," Access approximate location information, such as obtaining the approximate location of the device using mobile networks or Wi-Fi.",permissionHashMap,"ACCESS_COARSE_LOCATION")
        if(!fineLocationGranted)  JsonContext(fineLocationGranted,"  Access precise location information, such as obtaining the accurate location of the device using GPS.",permissionHashMap,"ACCESS_FINE_LOCATION")
        if(!foregroundServiceGranted)  JsonContext(foregroundServiceGranted,"  Allows the app to run services in the foreground, ensuring that the services won't be killed by the system.",permissionHashMap,"FOREGROUND_SERVICE")
        if(!answerPhoneCallsGranted)  JsonContext(answerPhoneCallsGranted,"  Allows the application to automatically answer phone calls.",permissionHashMap,"ANSWER_PHONE_CALLS")
        if(!cameraGranted)  JsonContext(cameraGranted,"  Access the device's camera for taking photos or recording videos.",permissionHashMap,"CAMERA")
        if(!readExternalStorageGranted)  JsonContext(readExternalStorageGranted,"  Read files from external storage (such as SD card).",permissionHashMap,"READ_EXTERNAL_STORAGE")
        if(!writeExternalStorageGranted)  JsonContext(writeExternalStorageGranted,"  Write files to external storage (such as SD card).",permissionHashMap,"WRITE_EXTERNAL_STORAGE")
        if(!readCallLogGranted)  JsonContext(readCallLogGranted,"  Read call logs.",permissionHashMap,"READ_CALL_LOG")
        if(!readPhoneStateGranted)  JsonContext(readPhoneStateGranted,"  Read phone state information, such as the unique ID of the device, network status, and phone number.",permissionHashMap,"READ_PHONE_STATE")
        if(!receiveSmsGranted)  JsonContext(receiveSmsGranted,"  Receive SMS messages.",permissionHashMap,"RECEIVE_SMS")
        if(!accessNetworkStateGranted)  JsonContext(accessNetworkStateGranted," Access network state information, such as checking network connectivity status and type.",permissionHashMap,"ACCESS_NETWORK_STATE")
        if(!readContactsGranted)  JsonContext(readContactsGranted,"  Read contact information.",permissionHashMap,"READ_CONTACTS")
        if(!readSmsGranted)  JsonContext(readSmsGranted,"  Read SMS messages.",permissionHashMap,"READ_SMS")
        if(!notificationPolicyGranted)  JsonContext(notificationPolicyGranted,"  Access and manage notification policies to control notification behavior on devices",permissionHashMap,"ACCESS_NOTIFICATION_POLICY")
        if(!batteryOptimizationIgnored)  JsonContext(batteryOptimizationIgnored,"  Ignore battery optimization to ensure that your application can run continuously in the background",permissionHashMap,"REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
        if(!readMediaImagesGranted)  JsonContext(readMediaImagesGranted,"  Permission to access media image (picture) files on your device.",permissionHashMap,"READ_MEDIA_IMAGES")
        if(!postNotificationsGranted)  JsonContext(postNotificationsGranted,"  Notification runtime permission",permissionHashMap,"POST_NOTIFICATIONS")

        var lineSeparator = LogConfig.LINE_SEPARATOR
        Logger.log("输出permissionHashMap==￥$permissionHashMap")
        val uuid = OSportApplication.defaultServerParameter.getAndroidId()
        val fiid: String = SharedHelpers.boundWatchAddress()
        // App descriptor in the form name,versionName,Build:versionCode, e.g.
        // "Sport,2.1.0,Build:57".
        val bdAddr: String = ColorUtils.getAppName(this@GiveSuggestionActivity) + "," + ColorUtils.getVersionName(
            this@GiveSuggestionActivity
        ) + ",Build:" + ColorUtils.getVersionCode(this@GiveSuggestionActivity)

        //手机品牌+型号
        val phoneModel: String = DeviceStringFormatter.brandWithModel(
            Build.BRAND,
            Build.MODEL
        )

        //安卓版本号
        val phoneOSVersion: String = DeviceStringFormatter.nameWithVersion(
            "Android",
            Build.VERSION.RELEASE
        )
        // Only the language code of the default locale, such as "en", with no region.
        val language: String = "" + Locale.getDefault().language
        //手表品牌
        val smartWatchBrand: String = deviceName
        //手表型号
        val smartWatchModel: String = smartwatchModel
        val adapterID: String = "" + AppManager.getInstance().getAdapterId()
        // The substring below expects this version to have at least four characters and keeps only
        // the last four; e.g. "V1.0.23" keeps "0.23", so fb becomes "0.23:OK".
        val sV: String = AppConfig.getFirmwareVersion()
        //只取最后4位数
        val iNgESTFW: String = sV.substring(sV.length - 4, sV.length)
        //后面追加":OK"
        val fb: String = ("" + iNgESTFW) + ":OK"

        // Firmware name and boot loader version joined through DeviceStringFormatter with ":" as
        // the middle argument.
        val ow: String = "" + DeviceStringFormatter.joinThree(
            AppConfig.getFirmwareName(),
            ":",
            AppConfig.getBootLoaderVersion()
        )
        // Two stored preference values separated by ":" and followed by ":OK"; each value that is
        // not stored falls back to "0000".
        val protoID: String = "" + SpUtils.getString("android_id_last_digits", "0000") + ":" + SpUtils.getString("weather_api_key", "0000") + ":OK"

        //权限
        val permission = permissionHashMap
        // Derived from the device model by FeedbackFormatter and passed as the model's last
        // argument.
        val SWAndroidVersion = FeedbackFormatter.formatSoftwareVersion(deviceInfoModel)
        // The arguments are positional, so their order must match FeedBackModel's constructor;
        // feedbackText is whatever the field holds, which starts as an empty string.
        val feedBackModel = FeedBackModel(
            uuid, this.feedbackText, fiid, bdAddr,
            phoneModel, phoneOSVersion, language, smartWatchBrand, smartWatchModel,
            adapterID, permission, fb, ow, protoID, SWAndroidVersion
        )

        // Gson is used only in the catch branch below.
        val gson = Gson()
        return try {
            // 创建JSON对象
            val jsonObject = JSONObject().apply {
                put("UUID", feedBackModel.getUUID())
                put("FIID", feedBackModel.getFIID())
                put("BD_ADDR", feedBackModel.getBD_ADDR())
                put("APP", feedBackModel.getAPP())
                put("PhoneModel", feedBackModel.getPhoneModel())
                put("PhoneOSVersion", feedBackModel.getPhoneOSVersion())
                put("Language", feedBackModel.getLanguage())
                put("SmartwatchBrand", feedBackModel.getSmartwatchBrand())
                put("SmartwatchModel", feedBackModel.getSmartwatchModel())
                put("AdapterID", feedBackModel.getAdapterID())
                put("SV", feedBackModel.getSV())
                put("FB", feedBackModel.getFB())
                put("OW", feedBackModel.getOW())
                put("ProtoID", feedBackModel.getProtoID())
                // 遍历HashMap并添加到权限对象中
                val permissionObject = JSONObject()
                // Each map entry becomes one key-value pair of the nested Permission object; an
                // empty map yields an empty object.
                for ((key, value) in feedBackModel.getPermission()) {
                    permissionObject.put(key, value)
                }
                put("Permission", permissionObject)
            }

            // 使用JSONObject的自带功能来格式化JSON并生成字符串
            val jsonString = jsonObject.toString(4) // 4是缩进空格数

            jsonString
        } catch (e: Exception) {
            lineSeparator = LogConfig.LINE_SEPARATOR
            // Any failure while building the JSONObject is logged, and the method then returns
            // Gson's serialization of the whole model, whose property names are decided by
            // FeedBackModel rather than by the keys above.
            Logger.log("输出toJsonException==$e")
            gson.toJson(feedBackModel)
        }
    }


}
