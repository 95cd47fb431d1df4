/*
 * Drives a feedback screen: it shows a reminder dialog, themes the views, lets the user pick up to
 * nine images and assembles a diagnostic JSON report. initView wires the photo button to
 * openPictureSelector and the submit button to a click listener that receives this activity.
 * Picker results are handled in onActivityResult, which fills selectList and the image grid.
 * buildFeedbackJson re-reads every runtime permission into the boolean fields and keeps only the
 * ones not granted. It packs those with app, phone and watch details into indented JSON, falling
 * back to Gson if building the JSONObject throws, and onDestroy disposes the bus subscription made
 * in initView.
 */
package com.dradanor.orunningplus.function.help.feedback

import strings.StringUtils as StringHelper
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.PermissionTips
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.just.agentweb.R
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.FeedBackModel
import com.dradanor.orunningplus.databinding.ActivityFeedBackBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ImageLoaderEngine
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.utils.Logger
import java.util.Locale
import kc.PictureSelectorHelper
import res.StringIds
import config.AppConfig
import org.json.JSONObject
import constants.AppKeys
import app.callback.PictureSelectorBuilder
import protocol.FeedbackFormatter
import w9.RxBus

class FeedBackActivity : BaseActivity<ActivityFeedBackBinding>() {
    private var imgAdapter: SelectImgAdapter? = null
    /**
     * Captured once when the activity is constructed and read by initData for the MAC address;
     * buildFeedbackJson asks the device manager again when it computes the protocol id.
     */
    private val deviceInfo = Logger.deviceManager().currentDeviceInfo()
    private val isNightMode: Boolean

    /**
     * Reads the IS_NIGHT preference a single time, defaulting to false; initView uses it only to
     * decide whether the divider lines get the theme line color.
     */
    init {
        Logger.themeManager().currentTheme()
        isNightMode = SpUtils.getBoolean("IS_NIGHT", false)
    }

    //蓝牙
    var bluetoothEnabled = false

    //蓝牙相关权限 12
    var bluetoothScanPermission = false

    //定位权限 粗略 精准
    var coarseLocationPermission = false
    /**
     * Like every permission flag here, it stays false until buildFeedbackJson assigns it; a false
     * value at report time becomes an entry in the report's Permission object.
     */
    var fineLocationPermission = false

    //允许应用程序在前台服务上运行
    var foregroundServicePermission = false

    //允许自动接听电话呼叫
    var answerPhoneCallsPermission = false

    //相机权限
    var cameraPermission = false

    //存储权限 读取
    var readStoragePermission = false

    //写入
    var writeStoragePermission = false

    //查看电话记录
    var readCallLogPermission = false

    //读取电话状态
    var readPhoneStatePermission = false

    //接受短信权限
    var receiveSmsPermission = false

    //网络状态权限
    var accessNetworkStatePermission = false

    //读取联系人
    var readContactsPermission = false

    //读取短信
    var readSmsPermission = false

    //访问和管理通知策略
    var notificationPolicyEnabled = false

    //忽略电池策略 让应用一直在后台运行
    var batteryOptimizationIgnored = false

    //访问媒体图片权限
    var readMediaImagesPermission = false

    //通知权限
    var postNotificationsPermission = false

    /**
     * Holds the picker result and is what the image grid removes entries from; each successful
     * pick replaces it rather than appending to it.
     */
    @JvmField
    var selectList: ArrayList<LocalMedia> = ArrayList()
    private var content = ""
    /**
     * Cleanup action for the bus subscription created in initView; null before initView and after
     * onDestroy.
     */
    private var disposeBus: (() -> Unit)? = null
    override fun getLayoutId(): Int {
        return LayoutIds.activity_feed_back
    }

    override fun initInfo() {
    }

    /**
     * Starts as the default permission key and is switched to the feedback key in initView when
     * the launching intent asks for it.
     */
    @JvmField
    var permissions = arrayOf(AppKeys.PERMISSION_DEFAULT)
    @JvmField
    var isEnabled = true

    // 设备名：大写并去掉空白
    @JvmField
    val compactUpperName = Regex("\\s").replace((Logger.deviceManager().currentDeviceInfo().getDeviceName() ?: "").uppercase(Locale.ROOT), "")
    @JvmField
    var inputText = ""

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy and clearing the reference keeps the subscription from
        // outliving the activity, and a second call finds nothing to invoke.
        disposeBus?.invoke()
        disposeBus = null
        super.onDestroy()
    }


    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.help_reportproblem), true)
        // Defaults to false when the extra is absent, which leaves the default permission key in
        // place.
        val from = intent.getBooleanExtra(AppKeys.INTENT_KEY_FEEDBACK_FROM, false)
        if (from) {
            permissions = arrayOf(AppKeys.PERMISSION_FEEDBACK)
        }
        // A single-button reminder shown each time the view is initialised; its bottom button only
        // dismisses it.
        val commonDialog = getDialog(
            this,
            OSportApplication.getContext().resources.getString(StringIds.reminder),
            OSportApplication.getContext().resources.getString(StringIds.report_faq_tip)
        ).setSingle(true)
        setDiologColor(commonDialog)
        commonDialog.setOnClickBottomListener { commonDialog.dismiss() }
        commonDialog.show()
        Logger.debugInf("feedinitView " + from + " " + permissions + "+" + OSportApplication.deviceIdentity.getAndroidId())
        mBind.tvRespects.text = String.format(getString(StringIds.feedback_respects), (DeviceManager.getDeviceInfoModel().getAppUserName() ?: ""))
        mBind.ivAddPhoto.setOnClickListener { openPictureSelector() }
        // Submit is handled by a separate listener object that is given this activity and 0.
        mBind.btnSubmit.setOnClickListener(app.feedback.FeedbackClickListener(this, 0))
        // The handler does nothing with events; keeping a disposer lets onDestroy release the
        // subscription.
        val busSubscription = RxBus.getDefault().toObservable().subscribe { }
        disposeBus = { busSubscription.dispose() }
        // All text, background and divider theming is skipped when the theme has no text color,
        // including when themeColor itself is null.
        if (themeColor?.textColor != null) {
            val nightTheme = Logger.themeManager().isNightMode()
            // The toolbar is recolored in every case except a white theme in night mode; an empty
            // or null title or toolbar color falls back to the white resource.
            if (themeColor?.themeType != "white" || !nightTheme) {
                val titleColor = themeColor?.titleColor
                mBind.includeToolbar.tvTitle.setTextColor(if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor) else ContextCompat.getColor(this, R.color.white))
                val toolbarColor = themeColor?.toolbarColor
                mBind.includeToolbar.layoutToolbar.setBackgroundColor(if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor) else ContextCompat.getColor(this, R.color.white))
            }
            mBind.tvRespects.setTextColor(ColorUtils.toColor(themeColor?.subTextColor))
            mBind.tvContentTitle.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.tvWatchBrand.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.tvDeviceTitle.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.tvMacAddress.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.etContent.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.etContent.setHintTextColor(ColorUtils.toColor(themeColor?.subTextColor))
            mBind.tvPhotoTip.setTextColor(ColorUtils.toColor(themeColor?.subTextColor))
            mBind.tvSubmit.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            mBind.tvPhotoTitle.setTextColor(ColorUtils.toColor(themeColor?.textColor))
            // For this one package id the submit label is set to white after the theme color
            // above, so the white overrides it.
            if (ColorUtils.getPackageName(OSportApplication.getContext()) == "com.dradanor.silvercrestwatch") {
                mBind.tvSubmit.setTextColor(ContextCompat.getColor(OSportApplication.getContext(), R.color.white))
            }
            val colorLists = backGroundColorLists
            // Exactly two colors produce a left-to-right gradient; any other count uses the first
            // entry as a flat color, e.g. a one-item list ["#112233"] gives a solid background.
            if (colorLists != null && colorLists.size == 2) {
                var gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ColorUtils.toColor(colorLists[0]), ColorUtils.toColor(colorLists[1])))
                mBind.layoutBackground.background = gradientDrawable
            } else {
                mBind.layoutBackground.setBackgroundColor(ColorUtils.toColor(backGroundColorLists?.get(0)))
            }
            // The divider lines keep their layout color when the IS_NIGHT preference read at
            // construction is true.
            if (!isNightMode) {
                mBind.lineContent.setBackgroundColor(ColorUtils.toColor(themeColor?.lineColor))
                mBind.lineDevice.setBackgroundColor(ColorUtils.toColor(themeColor?.lineColor))
                mBind.linePhoto.setBackgroundColor(ColorUtils.toColor(themeColor?.lineColor))
            }
        }
        // With themeColor null both comparisons see null, so the branch runs and the back icon
        // gets the white fallback tint; an empty iconColor or a white theme leaves the icon
        // untouched.
        if (themeColor?.iconColor != "" && themeColor?.themeType != "white") {
            val iconColor = themeColor?.iconColor
            mBind.includeToolbar.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor) else ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Resets one permission tip flag (media images on Android 13+, external storage below), then
     * configures and launches the picture selector; results are handled in onActivityResult, which
     * accepts request code 188.
     */
    fun openPictureSelector() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionTips.readMediaImages = false
        } else {
            PermissionTips.readExternalStorage = false
        }
        val selectorHelper = PictureSelectorHelper(this)
        val builder = PictureSelectorBuilder(selectorHelper, 0)
        // Double-checked creation under a class lock, so concurrent callers end up sharing one
        // engine instance.
        if (ImageLoaderEngine.instance == null) {
            synchronized(ImageLoaderEngine::class.java) {
                if (ImageLoaderEngine.instance == null) {
                    ImageLoaderEngine.instance = ImageLoaderEngine()
                }
            }
        }
        builder.imageEngine(ImageLoaderEngine.instance)
        // Selection limits: at least one and at most nine items.
        builder.maxSelectNum(9)
        builder.minSelectNum(1)
        builder.useGridSpan()
        builder.selectionMode(2)
        builder.previewImage(true)
        builder.previewVideo(true)
        builder.useAudioPreview()
        builder.showCamera(true)
        builder.useZoomAnim()
        builder.useImageFormat()
        builder.useCrop()
        builder.useCompress()
        builder.openClickSound(false)
        builder.enableGif(true)
        builder.useCropFrame()
        builder.useCropGrid()
        builder.enableOriginal(true)
        builder.useCircleCrop()
        builder.freeStyleCrop(false)
        builder.useRotateCrop()
        builder.useScaleCrop()
        builder.useMinimumCompress()
        builder.useQuality()
        builder.useMinSize()
        builder.useVideoQuality()
        builder.useRecordDuration()
        // The cast relies on selectionConfig being a PictureSelectionConfig; the video fields are
        // then set directly on it rather than through builder calls.
        val config = builder.selectionConfig as PictureSelectionConfig
        config.videoQuality = 0
        config.videoMaxSecond = 15000
        config.videoMinSecond = 10000
        config.recordVideoSecond = 30
        builder.dragFrame(false)
        // Comes last so every option above is applied before the selector opens.
        builder.forResult()
    }

    /**
     * The bottom button closes the dialog and calls openPictureSelector again, so the same
     * selection flow restarts.
     */
    fun showStoragePermissionDialog() {
        val dialog = CommonDialog(this, false, false).setTitle(ResourceUtils.getString(StringIds.reminder))
            .setMessage(ResourceUtils.getString(StringIds.permission_readstorage)).setNegtiveText(ResourceUtils.getString(StringIds.button_cancel))
            .setPositiveText(ResourceUtils.getString(StringIds.ok))
        setDiologColor(dialog)
        dialog.setOnClickBottomListener {
            dialog.dismiss()
            openPictureSelector()
        }
        dialog.show()
    }

    override fun initData() {
        // A null MAC becomes an empty string, and the field is made non-focusable by touch so it
        // only displays the value.
        mBind.tvMacAddress.text = deviceInfo.getMacAddress()?:""
        mBind.tvMacAddress.isFocusableInTouchMode = false
    }

    /**
     * Each call re-checks all permissions and overwrites the boolean fields before the report is
     * built, so the result reflects the state at submit time rather than at screen creation.
     */
    fun buildFeedbackJson():String{
        bluetoothEnabled = isBTEnabled()
        // BLUETOOTH_SCAN exists only from Android 12, so it is queried only there; below that the
        // flag is set to true further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothScanPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        }

        //蓝牙相关权限 12
        coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        //定位权限 粗略 精准
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            foregroundServicePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE) == PackageManager.PERMISSION_GRANTED
        }
        answerPhoneCallsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED

        //允许自动接听电话呼叫
        cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        //相机权限
        readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        //存储权限 读取
        writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        //写入
        readCallLogPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED

        //查看电话记录
        readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

        //读取电话状态
        receiveSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED

        //接受短信权限
        accessNetworkStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED

        //网络状态权限
        readContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

        //读取联系人
        readSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED

        //读取短信
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            readMediaImagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED

            //访问媒体图片权限
            postNotificationsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }

        //通知权限
        notificationPolicyEnabled = isNotificationEnabled()

        //访问和管理通知策略
        batteryOptimizationIgnored = isIgnoringBatteryOptimizations()

        //忽略电池策略 让应用一直在后台运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Permissions that do not apply to the running Android version are set to true so they
            // never reach the missing map: the legacy storage pair on Android 13+, and the
            // media-image and notification pair below it. On Android 11 (API 30), for example,
            // bluetoothScan, readMediaImages and postNotifications all end up true whatever was
            // checked before.
            readStoragePermission = true

            writeStoragePermission = true
        } else {
            readMediaImagesPermission = true
            postNotificationsPermission = true
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            bluetoothScanPermission = true
        }
        // FOREGROUND_SERVICE is checked only from Android 9, so older versions count it as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            foregroundServicePermission = true
        }
        // Empty means not yet filled, and the trimmed brand view text is used then.
        if (inputText == ""){
            inputText = mBind.tvWatchBrand.text.toString().trim()
        }
        // Holds only denied or disabled items, keyed by permission name, each value being "false"
        // followed by a description. If only the camera is denied, the map has one entry, "CAMERA"
        // to "false  Access the device's camera...". An empty map means everything was granted or
        // set to true above.
        val permissionHashMap = HashMap<String, String>()
        if (!bluetoothEnabled) {
            permissionHashMap["BLUETOOTH"] = bluetoothEnabled.toString() + "  permission to access Bluetooth hardware on the device."
        }
        if (!bluetoothScanPermission) {
            permissionHashMap["BLUETOOTH_SCAN"] = bluetoothScanPermission.toString() + "  Permission to scan Bluetooth devices."
        }
        if (!coarseLocationPermission) {
            permissionHashMap["ACCESS_COARSE_LOCATION"] = coarseLocationPermission.toString() + " Access approximate location information, such as obtaining the approximate location of the device using mobile networks or Wi-Fi."
        }
        if (!fineLocationPermission) {
            permissionHashMap["ACCESS_FINE_LOCATION"] = fineLocationPermission.toString() + "  Access precise location information, such as obtaining the accurate location of the device using GPS."
        }
        if (!foregroundServicePermission) {
            permissionHashMap["FOREGROUND_SERVICE"] = foregroundServicePermission.toString() + "  Allows the app to run services in the foreground, ensuring that the services won't be killed by the system."
        }
        if (!answerPhoneCallsPermission) {
            permissionHashMap["ANSWER_PHONE_CALLS"] = answerPhoneCallsPermission.toString() + "  Allows the application to automatically answer phone calls."
        }
        if (!cameraPermission) {
            permissionHashMap["CAMERA"] = cameraPermission.toString() + "  Access the device's camera for taking photos or recording videos."
        }
        if (!readStoragePermission) {
            permissionHashMap["READ_EXTERNAL_STORAGE"] = readStoragePermission.toString() + "  Read files from external storage (such as SD card)."
        }
        if (!writeStoragePermission) {
            permissionHashMap["WRITE_EXTERNAL_STORAGE"] = writeStoragePermission.toString() + "  Write files to external storage (such as SD card)."
        }
        if (!readCallLogPermission) {
            permissionHashMap["READ_CALL_LOG"] = readCallLogPermission.toString() + "  Read call logs."
        }
        if (!readPhoneStatePermission) {
            permissionHashMap["READ_PHONE_STATE"] = readPhoneStatePermission.toString() + "  Read phone state information, such as the unique ID of the device, network status, and phone number."
        }
        if (!receiveSmsPermission) {
            permissionHashMap["RECEIVE_SMS"] = receiveSmsPermission.toString() + "  Receive SMS messages."
        }
        if (!accessNetworkStatePermission) {
            permissionHashMap["ACCESS_NETWORK_STATE"] = accessNetworkStatePermission.toString() + " Access network state information, such as checking network connectivity status and type."
        }
        if (!readContactsPermission) {
            permissionHashMap["READ_CONTACTS"] = readContactsPermission.toString() + "  Read contact information."
        }
        if (!readSmsPermission) {
            permissionHashMap["READ_SMS"] = readSmsPermission.toString() + "  Read SMS messages."
        }
        if (!notificationPolicyEnabled) {
            permissionHashMap["ACCESS_NOTIFICATION_POLICY"] = notificationPolicyEnabled.toString() + "  Access and manage notification policies to control notification behavior on devices"
        }
        if (!batteryOptimizationIgnored) {
            permissionHashMap["REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"] = batteryOptimizationIgnored.toString() + "  Ignore battery optimization to ensure that your application can run continuously in the background"
        }
        if (!readMediaImagesPermission) {
            permissionHashMap["READ_MEDIA_IMAGES"] = readMediaImagesPermission.toString() + "  Permission to access media image (picture) files on your device."
        }
        if (!postNotificationsPermission) {
            permissionHashMap["POST_NOTIFICATIONS"] = postNotificationsPermission.toString() + "  Notification runtime permission"
        }
        Logger.debugInf("输出permissionHashMap==￥$permissionHashMap")
        // The SV field takes the last four characters of this value plus ":OK", so a value of
        // length 10 yields substring(6, 10). A value shorter than four characters makes substring
        // throw, and because that happens outside the try block, the exception reaches the caller.
        val svSource = AppConfig.getSvSource()
        // The constructor is positional, so the argument order matters; the JSON below reads the
        // values back through the model's getters under fixed keys.
        var feedBackModel = FeedBackModel(
            OSportApplication.deviceIdentity.androidId,//androidIds
            content,
            SharedHelpers.boundWatchAddress(),
            (ColorUtils.getAppName(this) + "," + ColorUtils.getVersionName(this) + ",Build:" + ColorUtils.getVersionCode(this)),
            StringHelper.brandModel(Build.BRAND, Build.MODEL),
            StringHelper.withPrefix("Android", Build.VERSION.RELEASE),//安卓系统版本

            "${Locale.getDefault().language}",//语言
            inputText,
            compactUpperName,
            RealmUpdateManager.getInstance().currentDeviceParameterKey.toString(),
            permissionHashMap,
            "${svSource.substring(svSource.length - 4, svSource.length)}:OK",
            "${StringHelper.join(AppConfig.getFbKey(), ":", AppConfig.getFbValue())}",
            "${SpUtils.getString("android_id_last_digits", "0000")}:${SpUtils.getString("weather_api_key", "0000")}:OK",
            FeedbackFormatter.getProtoId(Logger.deviceManager().currentDeviceInfo()))
        val gson = Gson()
        // Any exception while building the JSONObject, such as a failed package lookup or a
        // missing metadata bundle, is logged and the whole model is serialized with Gson instead.
        // The two paths return differently shaped JSON.
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("UUID", feedBackModel.getUUID())
            jsonObject.put("FIID", feedBackModel.getFIID())
            jsonObject.put("BD_ADDR", feedBackModel.getBD_ADDR())
            jsonObject.put("APP", feedBackModel.getAPP())
            jsonObject.put("PhoneModel", feedBackModel.getPhoneModel())
            jsonObject.put("PhoneOSVersion", feedBackModel.getPhoneOSVersion())
            jsonObject.put("Language", feedBackModel.getLanguage())
            jsonObject.put("SmartwatchBrand", feedBackModel.getSmartwatchBrand())
            jsonObject.put("SmartwatchModel", feedBackModel.getSmartwatchModel())
            jsonObject.put("AdapterID", feedBackModel.getAdapterID())
            jsonObject.put("SV", feedBackModel.getSV())
            jsonObject.put("FB", feedBackModel.getFB())
            jsonObject.put("OW", feedBackModel.getOW())
            jsonObject.put("ProtoID", feedBackModel.getProtoID())

            //获取当前应用程序的 AndroidManifest.xml 文件中指定的 <meta-data> 标签的内容
            val applicationInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )

            val apiKey = applicationInfo.metaData.getString("com.google.android.geo.API_KEY")
            // Extract the last 4 digits of the API key
            val apiKeyLast4 = if (apiKey?.isNotEmpty() == true && apiKey.length > 4) {
                apiKey.takeLast(4)
            } else {
                ""
            }
            Logger.debugInf("Google Map Key：$apiKeyLast4")
            jsonObject.put("GM", apiKeyLast4)

            val permissionObject = JSONObject()
            // Copies the model's permission map into a nested object; HashMap iteration order is
            // not fixed, so the key order in the output can vary between calls.
            for ((key, value) in feedBackModel.getPermission()) {
                permissionObject.put(key, value)
            }

            jsonObject.put("Permission", permissionObject)

            // Indents four spaces per level; this string becomes the method's result.
            val jsonString = jsonObject.toString(4) // Indent using 4 spaces
            jsonString
        } catch (e: Exception) {
            Logger.debugInf("输出toJsonException==$e")
            gson.toJson(feedBackModel)
        }
    }

    /**
     * Acts only on a successful result with request code 188; any other result leaves selectList
     * and the grid unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188: 图片选择请求码
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelectorHelper.obtainResult(data)
            // A fresh four-column grid and adapter are installed on every successful pick,
            // replacing any earlier ones.
            mBind.rvImages.layoutManager = GridLayoutManager(this, 4)
            imgAdapter = SelectImgAdapter(selectList)
            imgAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            imgAdapter?.isFirstOnly(false)
            mBind.rvImages.setAdapter(imgAdapter)
            // Tapping a child view of an item removes that position from selectList; the bounds
            // check ignores a position at or beyond the list size, e.g. position 3 when three
            // items remain.
            imgAdapter?.setOnItemChildClickListener { adapter, _, position ->
                if (position < selectList.size) {
                    selectList.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


}
