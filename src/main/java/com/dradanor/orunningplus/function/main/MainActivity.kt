/*
 * Runs the app's main screen: a bottom navigation bar over a ViewPager whose pages come from the
 * `fragments` list. setupViewPager fills that list from the stored TODAY_TYPE, the device tag and
 * the package, then inflates a matching menu; the tab listener finds pages by class name, so list
 * and menu must agree. Each onResume refreshes location, analytics properties, firmware and
 * app-update checks, weather and health sync. EventBus messages handled in onGetEvent rebuild the
 * tabs, show dialogs and refresh sport push resources. Registration pairs up by lifecycle:
 * EventBus in initView and onDestroy, location listener in onResume and onPause.
 */
package com.dradanor.orunningplus.function.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.installations.FirebaseInstallations
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.SportPushImageUrlModel
import com.dradanor.db.model.SportPushOSDModel
import com.dradanor.db.model.SportPushUrlModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.AppRatingData
import com.dradanor.orunningplus.bean.FirmVersionBean
import com.dradanor.orunningplus.bean.SportPushImageData
import com.dradanor.orunningplus.databinding.ActivityMainBinding
import com.dradanor.orunningplus.function.ai.FileDownloadCallback
import com.dradanor.orunningplus.function.connect.MySmartDevicesActivity
import com.dradanor.orunningplus.function.main.clockface.DialContainerFragment
import com.dradanor.orunningplus.function.main.health.HealthFragment
import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.function.main.remind.RemindFragment
import com.dradanor.orunningplus.function.main.settings.SettingsFragment
import com.dradanor.orunningplus.function.main.sport.SportFragment
import com.dradanor.orunningplus.function.main.startSport.StartSportContainerFragment
import com.dradanor.orunningplus.function.main.today.TodayFragment
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import com.dradanor.orunningplus.function.main.todayLimit.TodayLimitFragment
import com.dradanor.orunningplus.function.main.todaySpecific.TodaySpecificFragment
import com.dradanor.orunningplus.function.weather.WeatherRepository
import com.dradanor.orunningplus.manager.OplayerManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.service.NotificationReceiverService
import com.dradanor.orunningplus.utils.ColorUtils
import sync.SyncProgressListener as ContentTypes
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.RequestHelper as SportResourceUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.utils.Logger
import common.PermissionGroups
import config.RemoteConfig
import database.DatabaseHolder as RealmHolder
import event.EventMessage
import files.FileUtils
import protocol.FeedbackFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import device.DeviceConnection as LoadingDialog
import app.net.RequestUtils as RequestFactory
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import progress.ProgressDialogHelper
import progress.ProgressDialogOptions
import rating.AppRatingConfig
import res.R as RU
import constants.AppKeys
import sync.SyncProgressManager
import com.dradanor.orunningplus.utils.DateUtils
import timer.DelayTimer
import ui.ColorStates
import user.UserRepository
import worker.QuoteWorkScheduler
import java.io.File
import java.util.Date
import java.util.Locale

class MainActivity : BaseActivity<ActivityMainBinding>(), CoroutineScope by MainScope() {

    /**
     * Set true in onPause and back to false only in onRestart, not in onResume. initInfo reads it
     * to hold back the notification dialog.
     */
    var isPaused = false
    /**
     * Time in milliseconds of the back press that last showed the quit toast. onKeyUp compares the
     * next press against it to detect a second press within 2000 ms.
     */
    var lastBackPressTime = 0L
    /**
     * True between onStart and onStop. The firmware-version event and showContactsTip only act
     * while it is true, so neither reacts while the activity is hidden.
     */
    var isForeground = false
    /**
     * Replaced with the system LocationManager on every onResume. It is only used there to pick a
     * provider and read the last known fix.
     */
    var locationManager: LocationManager? = null
    /**
     * Created in initData and set to null in onDestroy. syncWeather reaches it only through safe
     * calls, so a weather request issued after destroy does nothing.
     */
    var weatherRepository: WeatherRepository? = null
    /**
     * Copied from the "IS_FIRST" preference, which defaults to true and is set to false right
     * after it is read. It is therefore true only during the first run, and onActivityResult uses
     * it to add the stability dialog once.
     */
    var isFirstLaunch: Boolean = false
    /**
     * Built in initView. Every AGPS progress event cancels it and schedules it again, so the
     * progress dialog closes 20 seconds after the last event rather than after the first one.
     */
    var agpsTimer: DelayTimer? = null
    lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Progress dialog used for AGPS transfer. It is created in initView, filled by
     * AGPS_SEND_PROGRESS events and closed by dismissAgpsDialog.
     */
    var agpsUpdateDialog: ProgressDialogHelper? = null
    var firmwareDialog: CommonDialog? = null
    /**
     * Makes the firmware retry reminder in onResume appear at most once per activity instance,
     * however often the activity resumes.
     */
    var isDfuReminderShown: Boolean = false
    /**
     * Set to true once showContactsTip has gone through its generic dialog path.
     */
    var isTipShown: Boolean = false
    /**
     * Ordered page list that ViewPagerAdapter reads live. Slot DEFAULT_ZERO holds the today
     * variant when TODAY_TYPE is 0 to 5. Because tabs look pages up by class name, position
     * matters only for that slot. Any change must be followed by notifyDataSetChanged or a fresh
     * adapter.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Package name, computed once when the activity is constructed. initView compares it with a
     * fixed package to decide whether the privacy and vulnerability pages are downloaded.
     */
    val appVariant = ColorUtils.getAppPackageName(OSportApplication.getContext())
    /**
     * Each page is a lazily created single instance per activity. List calls such as contains and
     * remove therefore always compare the same object, and a page moved between slots keeps its
     * state.
     */
    val todayFragment: TodayFragment by lazy { TodayFragment() }
    val todayCircleFragment: TodayCircleFragment by lazy { TodayCircleFragment() }
    val sportFragment: SportFragment by lazy { SportFragment() }
    val todaySpecificFragment: TodaySpecificFragment by lazy { TodaySpecificFragment() }
    val todayLimitFragment: TodayLimitFragment by lazy { TodayLimitFragment() }
    val startSportFragment: StartSportContainerFragment by lazy { StartSportContainerFragment() }
    val dialContainerFragment: DialContainerFragment by lazy { DialContainerFragment() }
    val icTodaySpecificFragment: IcTodaySpecificFragment by lazy { IcTodaySpecificFragment() }
    val remindFragment: RemindFragment by lazy { RemindFragment() }
    val settingsFragment: SettingsFragment by lazy { SettingsFragment() }
    val healthFragment: HealthFragment by lazy { HealthFragment() }
    /**
     * Loading indicator shown while a device data sync runs. The sync-end event, a 30-second timer
     * started with it, or onDestroy closes it.
     */
    val loadingDialog = LoadingDialog(1)
    /**
     * Low-battery band state. It starts at 100, becomes 11 once a reading is above 10, 5 after a
     * reading of 6 to 10, and 1 after a reading of 5 or less. A dialog appears only when a reading
     * drops the state into a lower band.
     */
    var batteryLevelState = 100
    /**
     * Percentage written into the low-battery message: 10 for the 6 to 10 band and 5 for the band
     * at or below 5.
     */
    var batteryThreshold = 10
    /**
     * Set as SyncProgressManager's listener in onResume and removed in onPause, so sync progress
     * reaches it only while the activity is resumed.
     */
    val syncProgressListener: ContentTypes = ContentTypes()
    /**
     * Empty until onResume finds an enabled network or GPS provider. It is never cleared, so if a
     * later resume finds neither, the previous provider name is reused.
     */
    var locationProvider: String = ""
    /**
     * When false, dispatchTouchEvent consumes every touch without passing it to any view.
     */
    var touchEnabled = true
    /**
     * Holds the listener registered in onResume so onPause can remove the same object. Both the
     * network and GPS registrations use this one listener, so one removeUpdates call clears both.
     */
    private var appLocationListener: LocationListener? = null

    companion object {
        /**
         * Index of the today page in `fragments`. MAIN_REFRESH_VIEW swaps the today variant in at
         * this slot.
         */
        const val DEFAULT_ZERO = 0

        @JvmStatic
        fun downloadPrivacyPolicy() {
            val language = org.slf4j.helpers.DateBounds.languageCode()
            val baseUrl = ColorUtils.getPrivacyPolicyUrl()
            val url = baseUrl + (if (baseUrl.contains("?")) "&" else "?") + "hideGlobe=y"
            val dirPath = "${AppKeys.rootDir.absolutePath}${File.separator}PrivacyPolicy${File.separator}$language"
            if (!FileUtils.exists(dirPath)) {
                FileUtils.createDir(dirPath)
            }
            val version = ColorUtils.getConfigValue("privacypolicy_version")
            val filePath = "$dirPath${File.separator}privacy_policy_${language}_$version.html"
            OkHttpClient().newCall(RequestFactory.buildRequest(url, false).build())
                .enqueue(FileDownloadCallback(filePath, 1))
        }

        @JvmStatic
        fun downloadVulnerability() {
            val language = org.slf4j.helpers.DateBounds.languageCode()
            val baseUrl = ColorUtils.getVulnerabilityUrl()
            val url = baseUrl + (if (baseUrl.contains("?")) "&" else "?") + "hideGlobe=y"
            val dirPath = "${AppKeys.rootDir.absolutePath}${File.separator}Vulnerability${File.separator}$language"
            if (!FileUtils.exists(dirPath)) {
                FileUtils.createDir(dirPath)
            }
            val version = ColorUtils.getConfigValue("vulnerability_app_version")
            val filePath = "$dirPath${File.separator}Vulnerability_${language}_$version.html"
            OkHttpClient().newCall(RequestFactory.buildRequest(url, false).build())
                .enqueue(FileDownloadCallback(filePath, 2))
        }

        @JvmStatic
        fun setFirebaseUserProperties() {
            val analytics = OSportApplication.firebaseAnalytics
            val model = Logger.deviceRepository().currentDevice()
            val btDevice = OSportApplication.appInfo.btDevice
            val protoId = FeedbackFormatter.getProtocolId(model)
            val adapterId = RealmUpdateManager.getInstance().getAdapterId()
            val curVersion = model.firmwareVersion.toString()
            if (btDevice.isNotEmpty() && !adapterId.isNullOrEmpty()) {
                analytics.setUserProperty("btdevice", btDevice)
                analytics.setUserProperty("protoID", protoId)
                analytics.setUserProperty("adapterID", adapterId)
                analytics.setUserProperty("curVersion", curVersion)
                Logger.debug("Firebase设置用户属性 -》btdevice=$btDevice protoID=$protoId adapterId=$adapterId curVersion=$curVersion")
            }
            analytics.setUserProperty("android_sdk_level", Build.VERSION.SDK_INT.toString())
            analytics.setUserProperty("healthconnect", SpUtils.getInt("health_connect", 0).toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Creates the weather repository used by syncWeather. It also asks Firebase Installations for
     * the installation id, but only while "firebase_fiid" is still empty. The result arrives
     * asynchronously and is saved only on success, so a failed lookup is retried on the next
     * start.
     */
    override fun initData() {
        weatherRepository = WeatherRepository()
        if (SpUtils.getString("firebase_fiid", "") == "") {
            FirebaseInstallations.getInstance().id
                .addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result != null) {
                        SpUtils.put(task.result, "firebase_fiid")
                    }
                }
        }
    }

    /**
     * Startup prompts, both shown only when isZhMode() holds. A single-button battery dialog
     * appears when battery optimisation is not ignored. The notification dialog appears when
     * notifications are off, the activity has not been paused and it is not finishing.
     */
    override fun initInfo() {
        checkBTState()
        if (!isIgnoringBatteryOptimizations()) {
            if (RealmUpdateManager.getInstance().isZhMode()) {
                val title = OSportApplication.getContext().resources.getString(RU.string.stability_battery_title)
                val message = OSportApplication.getContext().resources.getString(RU.string.stability_battery_message)
                val dialog = getDialog(this, title, message).setSingle(true)
                setDiologColor(dialog)
                dialog.setOnClickBottomListener {
                    dialog.dismiss()
                }

                dialog.show()
            }
        }
        val hasNotification = isNotificationEnabled()
        Logger.debug("checkNotification $hasNotification  $isPaused ")
        if (!hasNotification && !isPaused && !isFinishing) {
            if (RealmUpdateManager.getInstance().isZhMode()) {
                showNotificationDialog()
            }
        }
    }

    override fun initView() {
        // Applies the "app_ratings" remote config. The text is parsed by JSONObject and turned
        // back into a string before Gson reads it, so malformed JSON throws and the catch leaves
        // every AppRatingConfig default as it was. Each field overrides its default only when
        // present, so a partial config changes only the keys it names.
        val appRatings = RemoteConfig.getString("app_ratings").ifEmpty { "" }
        if (appRatings.isNotEmpty()) {
            try {
                val jsonObject =
                    "" + JSONObject(RemoteConfig.getString("app_ratings").ifEmpty { "" })
                val appRatingData = Gson().fromJson(jsonObject, AppRatingData::class.java)
                if (appRatingData.version != null) {
                    AppRatingConfig.version = appRatingData.version
                }
                if (appRatingData.interval?.good != null) {
                    AppRatingConfig.goodInterval = appRatingData.interval.good
                }
                if (appRatingData.interval?.bad != null) {
                    AppRatingConfig.badInterval = appRatingData.interval.bad
                }
                if (appRatingData.interval?.later != null) {
                    AppRatingConfig.laterInterval = appRatingData.interval.later
                }
                if (appRatingData.interval?.later != null) {
                    AppRatingConfig.laterInterval = appRatingData.interval.later
                }
                if (appRatingData.event != null) {
                    if (appRatingData.event.aiWatchfaceCount?.count != null) {
                        AppRatingConfig.aiWatchfaceCount = appRatingData.event.aiWatchfaceCount.count
                    }
                    if (appRatingData.event.aiWatchfaceCount?.interval != null) {
                        AppRatingConfig.aiWatchfaceInterval = appRatingData.event.aiWatchfaceCount.interval
                    }
                    if (appRatingData.event.watchfaceCount?.count != null) {
                        AppRatingConfig.watchfaceCount = appRatingData.event.watchfaceCount.count
                    }
                    if (appRatingData.event.watchfaceCount?.interval != null) {
                        AppRatingConfig.watchfaceInterval = appRatingData.event.watchfaceCount.interval
                    }
                    if (appRatingData.event.stepDays?.count != null) {
                        AppRatingConfig.stepDays = appRatingData.event.stepDays.count
                    }
                    if (appRatingData.event.activityNum?.count != null) {
                        AppRatingConfig.activityCount = appRatingData.event.activityNum.count
                    }
                    if (appRatingData.event.activityNum?.interval != null) {
                        AppRatingConfig.activityInterval = appRatingData.event.activityNum.interval
                    }
                }
                // The stored version defaults to -1, so with nothing saved, any config version of
                // 0 or more clears the four rating counters. Once the stored version is at or
                // above the config version, the counters are left alone.
                if (SpUtils.getInt("app_rating_dialog_date_version", -1) < AppRatingConfig.version) {
                    SpUtils.put(0, "app_rating_dialog")
                    SpUtils.put(0, "app_rating_dialog_date")
                    SpUtils.put(0, "use_an_ai_dial")
                    SpUtils.put(0, "create_dial")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ThemeUtils.execute { }
        // The request list depends on isZhMode(). In that mode it holds the defaults, service,
        // call, bluetooth and notification entries, then the same bluetooth and location entries
        // again, then the helper's bluetooth set, so repeated names are possible. Otherwise it is
        // cleared and rebuilt as: scan on API 31 or later, fine location, then BLUETOOTH up to API
        // 30 or BLUETOOTH_CONNECT above. For example, API 33 with a named device gives
        // [BLUETOOTH_SCAN, ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT].
        val permissionsList = PermissionGroups.defaultPermissions.toMutableList()

        // The AGPS dialog and timer are created here, before registerEventBus below, so progress
        // events always find them already set.
        val agpsDialogParams = ProgressDialogOptions(this, 0)
        agpsDialogParams.progressColor = CommonHelpers.getAppColor(OSportApplication.Companion, R.color.colorPrimary)
        agpsUpdateDialog = ProgressDialogHelper(this, agpsDialogParams)
        agpsTimer = DelayTimer(3, 0)

        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 28) {
            permissionsList.add("android.permission.FOREGROUND_SERVICE")
        }
        permissionsList.add("android.permission.ANSWER_PHONE_CALLS")
        if (sdkInt >= 31) {
            permissionsList.add(
                "android.permission.BLUETOOTH_SCAN"
            )
            permissionsList.add(
                "android.permission.BLUETOOTH_CONNECT"
            )
        }
        if (sdkInt >= 33) {
            permissionsList.add("android.permission.POST_NOTIFICATIONS")
        }
        Logger.debug("输出permissionsList==$permissionsList")
        if (!RealmUpdateManager.getInstance().isZhMode()) {
            permissionsList.clear()
        }
        if (sdkInt >= 31) {
            permissionsList.add("android.permission.BLUETOOTH_SCAN")
        }
        permissionsList.add("android.permission.ACCESS_FINE_LOCATION")
        if (sdkInt <= 30) {
            permissionsList.add("android.permission.BLUETOOTH")
        } else {
            permissionsList.add("android.permission.BLUETOOTH_CONNECT")
        }

        // Outside isZhMode(), a current device with an empty name clears the list, so a phone with
        // no watch is asked for no permissions at all.
        if (!RealmUpdateManager.getInstance().isZhMode()) {
            if (Logger.deviceRepository().currentDevice().deviceName == "") {
                permissionsList.clear()
            }
        }

        if (RealmUpdateManager.getInstance().isZhMode()) {
            permissionsList.addAll(com.bumptech.glide.NameAndPermissionHelpers.bluetoothPermissions())
        }
        checkPermission(permissionsList.toTypedArray())
        val application = this.application as OSportApplication
        com.veepoo.protocol.VPOperateManager.getInstance().init(application)
        // Read and then overwritten right away, so only the very first run sees true.
        isFirstLaunch = SpUtils.getBoolean("IS_FIRST", true)
        if (isFirstLaunch) {
            launch(Dispatchers.IO) {
            }
        }
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(false, "is_database_migration")

        // onGetEvent receives messages only after this call. onDestroy removes the registration.
        registerEventBus(this)
        val appPackageName = ColorUtils.getAppPackageName(ResourceUtils.getContext())
        // For this one package, the "time_format_week" preference is set to 1 on every start.
        if (appPackageName == "com.dradanor.gojiactive") {
            SpUtils.put(1, "time_format_week")
        }

        // The list must be filled before the listener below runs, because each tab turns into a
        // page index through indexOfFragment. A tab whose fragment is missing from the list
        // resolves to index 0, the today page.
        setupViewPager()
        mBind.bnvMain.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.tab_today -> {
                    // TODAY_TYPE defaults to 3. Values 0 and 2 both open todayFragment. A value
                    // outside 0 to 5 leaves the current page as it is, while the tab is still
                    // marked selected because the listener returns true.
                    when (SpUtils.getInt("TODAY_TYPE", 3)) {
                        0 -> {
                            mBind.vpMain.currentItem = indexOfFragment(todayFragment.javaClass.simpleName)
                        }
                        1 -> {
                            mBind.vpMain.currentItem = indexOfFragment(todayCircleFragment.javaClass.simpleName)
                        }
                        2 -> {
                            mBind.vpMain.currentItem = indexOfFragment(todayFragment.javaClass.simpleName)
                        }
                        3 -> {
                            mBind.vpMain.currentItem = indexOfFragment(todaySpecificFragment.javaClass.simpleName)
                        }
                        4 -> {
                            mBind.vpMain.currentItem = indexOfFragment(icTodaySpecificFragment.javaClass.simpleName)
                        }
                        5 -> {
                            mBind.vpMain.currentItem = indexOfFragment(todayLimitFragment.javaClass.simpleName)
                        }
                    }
                }
                R.id.tab_history -> {
                    mBind.vpMain.currentItem = indexOfFragment(sportFragment.javaClass.simpleName)
                }
                R.id.tab_start_sport -> {
                    mBind.vpMain.currentItem = indexOfFragment(startSportFragment.javaClass.simpleName)
                }
                R.id.tab_remind -> {
                    mBind.vpMain.currentItem = indexOfFragment(remindFragment.javaClass.simpleName)
                }
                R.id.tab_dio -> {
                    mBind.vpMain.currentItem = indexOfFragment(dialContainerFragment.javaClass.simpleName)
                }
                R.id.tab_settings -> {
                    mBind.vpMain.currentItem = indexOfFragment(settingsFragment.javaClass.simpleName)
                }
                R.id.tab_health -> {
                    mBind.vpMain.currentItem = indexOfFragment(healthFragment.javaClass.simpleName)
                }

            }
            true
        }
        val appDeviceName = ColorUtils.getAppPackageName(OSportApplication.getContext())

        // The version is compared as a float. For the two listed packages it is fixed in code, not
        // read from remote config. In every other case non-empty remote text must be numeric,
        // because toFloat throws on anything else.
        val privacyPolicyappVersion =
            if (appDeviceName == "com.dradanor.silvercrestwatch" || appDeviceName == "com.dradanor.gojiactive")
                "20240328".toFloat()
            else
                (RemoteConfig.getString("privacypolicy_version").ifEmpty { "0" }).toFloat()

        // A stored PP_VERSION below the current version shows the consent dialog. For example,
        // stored 0 and remote "3" gives 0 < 3, so the dialog opens. The new version is saved only
        // from the dialog callback, so dismissing it without consent brings it back on the next
        // start.
        val privacyPolicyVersion = SpUtils.getFloat("PP_VERSION", 0f)
        if (privacyPolicyVersion < privacyPolicyappVersion) {
            // For this package the cached policy is refreshed before the dialog: the first file in
            // the language folder is deleted and a new download starts. If the folder is empty,
            // fileName stays "", the path points to the folder itself, and deleting it removes the
            // empty folder. downloadPrivacyPolicy creates it again before downloading.
            if (appVariant == "com.dradanor.crivitwatch") {
                //下载
                val language = org.slf4j.helpers.DateBounds.languageCode()
                val dirPath = AppKeys.rootDir
                if (!dirPath.exists() && dirPath.isDirectory) {
                    dirPath.mkdirs()
                }
                val ppFile = "${dirPath.absolutePath}${File.separator}PrivacyPolicy${File.separator}$language"
                if (!FileUtils.exists(ppFile)) {
                    FileUtils.createDir(ppFile)
                }

                val folder = File(ppFile)

                // 获取文件夹下的文件列表
                val files = folder.listFiles()
                var fileName = ""
                if (files?.isNotEmpty() == true) {
                    // 获取第一个文件的名字
                    fileName =
                        files[0].name
                }
                val pdfPath = "$ppFile${File.separator}$fileName"
                // 使用File对象表示文件
                val file = File(pdfPath)
                // 检查文件是否存在
                if (file.exists()) {
                    // 删除文件
                    file.delete()
                }
                downloadPrivacyPolicy()
            }
            val newVersionString = privacyPolicyappVersion
            val dialog = CommonDialog(this, false, true)
                .setTitle(ResourceUtils.getString(RU.string.settings_privacy_policy))
                .setMessage(ResourceUtils.getString(RU.string.pp_update))
                .setNegtiveText(ResourceUtils.getString(RU.string.details))
                .setPositiveText(ResourceUtils.getString(RU.string.ok))
            dialog.setCheckBoxText(ResourceUtils.getString(RU.string.welcome_privacy_policy_agree))
            setDiologColor(dialog)
            // Tracks the consent checkbox. The positive text switches between the tab colour and
            // grey as the box changes, and the grey set after show() matches the unticked starting
            // state.
            var isConform = false
            dialog.setOnonCheckBoxListener {
                dialog.setPositiveTextColor(if (it)
                    ResourceUtils.getColor(R.color.toolbarTabDefault) else ResourceUtils.getColor(
                    R.color.gray_date_text_color
                ))
                isConform = it
            }
            // The version is saved and the dialog closed only when the callback reports true and
            // the box is ticked. Any other press leaves the dialog open.
            dialog.setOnClickBottomListener {
                if (it && isConform) {
                    dialog.dismiss()
                    SpUtils.put(newVersionString, "PP_VERSION")
                }
            }

            dialog.show()
            dialog.setPositiveTextColor(ResourceUtils.getColor(R.color.gray_date_text_color))

        } else {
            // With the policy already accepted, a download starts only when the language folder
            // does not exist yet, so each language is fetched once on first use.
            if (appVariant == "com.dradanor.crivitwatch") {
                //下载
                val language = org.slf4j.helpers.DateBounds.languageCode()
                val dirPath = AppKeys.rootDir
                if (!dirPath.exists() && dirPath.isDirectory) {
                    dirPath.mkdirs()
                }
                val ppFile = "${dirPath.absolutePath}${File.separator}PrivacyPolicy${File.separator}$language"
                if (!FileUtils.exists(ppFile)) {
                    FileUtils.createDir(ppFile)
                    downloadPrivacyPolicy()
                }
            }
        }

        // The vulnerability page follows the privacy flow with VB_VERSION and the Vulnerability
        // folder, but shows no dialog. No package gets a fixed version here, so the remote text
        // must be numeric whenever it is non-empty.
        if (appVariant == "com.dradanor.crivitwatch") {
            //下载
            val appVersion = (RemoteConfig.getString("vulnerability_app_version").ifEmpty { "0" }).toFloat()
            val vbVersion = SpUtils.getFloat("VB_VERSION", 0f)
            if (vbVersion < appVersion) {

                //下载
                val language = org.slf4j.helpers.DateBounds.languageCode()
                val dirPath = AppKeys.rootDir
                if (!dirPath.exists() && dirPath.isDirectory) {
                    dirPath.mkdirs()
                }
                val ppFile = "${dirPath.absolutePath}${File.separator}Vulnerability${File.separator}$language"
                if (!FileUtils.exists(ppFile)) {
                    FileUtils.createDir(ppFile)
                }

                val folder = File(ppFile)

                // 获取文件夹下的文件列表
                val files = folder.listFiles()
                var fileName = ""
                if (files?.isNotEmpty() == true) {
                    // 获取第一个文件的名字
                    fileName =
                        files[0].name
                }
                val pdfPath = "$ppFile${File.separator}$fileName"
                // 使用File对象表示文件
                val file = File(pdfPath)
                // 检查文件是否存在
                if (file.exists()) {
                    // 删除文件
                    file.delete()
                }
                downloadVulnerability()
            } else {
                val language = org.slf4j.helpers.DateBounds.languageCode()
                val dirPath = AppKeys.rootDir
                if (!dirPath.exists() && dirPath.isDirectory) {
                    dirPath.mkdirs()
                }
                val ppFile = "${dirPath.absolutePath}${File.separator}Vulnerability${File.separator}$language"

                if (!FileUtils.exists(ppFile)) {
                    FileUtils.createDir(ppFile)
                    downloadVulnerability()
                }
            }
        }

        Logger.debug("获取语言代码  ${ColorUtils.getLanguageCode()}")
        // The quote work is queued only when either quote toggle is on and "DEVICE_WORD_DAY" is
        // also true.
        if ((SpUtils.getBoolean("is_today_quote_notfication_is_open", false) ||
                    SpUtils.getBoolean("today_quote_smart_watch_is_open", false)) &&
            SpUtils.getBoolean("DEVICE_WORD_DAY", false)
        ) {
            QuoteWorkScheduler.enqueue { }
            QuoteWorkScheduler.enqueueUnique { }
        }

        // Theme colours are applied only when the theme defines a background colour. One package
        // uses drawable bar backgrounds chosen by IS_NIGHT. Every other package uses a flat tab
        // background with a two-colour state list.
        val colors = getThemeColor()

        if (colors?.backgroundColor != null) {
            if (appPackageName == "com.timeproducts.limitsmart") {
                if (!SpUtils.getBoolean("IS_NIGHT", false)) {
                    val drawable = ContextCompat.getDrawable(ResourceUtils.getContext(), R.drawable.bg_limit_positive)
                    mBind.bnvMain.background = drawable!!
                    mBind.viewBg.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.tabBackgroundColor))
                } else {
                    val drawable = ContextCompat.getDrawable(ResourceUtils.getContext(), R.drawable.bg_limit_positive_night)
                    mBind.bnvMain.background = drawable!!
                    mBind.viewBg.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.backgroundColor))
                }

                val colorStateListNormal = ColorStates.create(
                    intArrayOf(ResourceUtils.getColor(R.color.toolbarTabDefault), ResourceUtils.getColor(R.color.colorLimitBg))
                )
                // At night the icon tint's first colour comes from a white colour resource. By day
                // the normal list is used. Both lists share colorLimitBg as the second colour.
                val colorStateList = if (SpUtils.getBoolean("IS_NIGHT", false))
                    ColorStates.create(
                        intArrayOf(
                            ResourceUtils.getColor(com.just.agentweb.R.color.white),
                            ResourceUtils.getColor(R.color.colorLimitBg)
                        )
                    )
                else colorStateListNormal
                mBind.bnvMain.itemIconTintList = colorStateList

            } else {
                mBind.bnvMain.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.tabBackgroundColor))
                val colorStateList =
                    ColorStates.create(
                        intArrayOf(
                            ColorUtils.parseColor(getThemeColor()?.tabNormalColor),
                            ColorUtils.parseColor(getThemeColor()?.tabSelectedColor)
                        )
                    )

                // A "mainTabCustom" property of "1" removes the icon tint so icons keep their own
                // colours. The two packages in the last branch also get no tint, and only the
                // middle branch tints the labels as well.
                if (Logger.appConfig().properties.getProperty("mainTabCustom", "0") == "1") {
                    mBind.bnvMain.setItemIconTintList(null)
                } else if (appPackageName != "com.dradanor.gojiactive" && appPackageName != "com.dradanor.silvercrestwatch") {
                    mBind.bnvMain.setItemIconTintList(colorStateList)
                    // the tab's label in its icon's colour
                    mBind.bnvMain.itemTextColor = colorStateList
                } else {
                    mBind.bnvMain.setItemIconTintList(null)
                }

            }

        }
        if ("DEVICE_FITCLOUD" == Logger.deviceRepository().currentDevice().deviceType) {
            lifecycle.coroutineScope.launch {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes the bluetooth dialog reported by a MySmartDevicesActivity instance when it is
        // showing.
        val bleDialog = MySmartDevicesActivity().myBleDialog
        if (bleDialog != null && bleDialog.isShowing) {
            MySmartDevicesActivity().myBleDialog?.dismiss()
        }
        // Analytics properties and the sync progress listener are refreshed on every resume.
        // onPause removes the listener again.
        setFirebaseUserProperties()
        SyncProgressManager.instance.progressListener = syncProgressListener
        // 获取LocationManager对象
        locationManager = getSystemService("location") as LocationManager
        // 获取所有可用的位置提供者
        val providers = locationManager!!.getProviders(true)
        // Network location is preferred. getProviders(true) returns only enabled providers, so a
        // disabled network provider is skipped.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network  网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // a phone with network location off still has its GPS fixes
            locationProvider = LocationManager.GPS_PROVIDER
        }
        if (locationProvider.isEmpty()) {
            Logger.info("gps locationProvider==null")
        } else {
            // Location is read only when both fine and coarse permission are granted. With either
            // one missing, no fix is cached and no listener is registered.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The last known fix, when there is one, is stored in
                // OSportApplication.lastLocation so other code can read a position before any
                // update arrives.
                val bestLocation: Location? = locationManager?.getLastKnownLocation(locationProvider)
                if (bestLocation != null) {
                    Logger.debug("监视地理位置变化  $bestLocation")
                    OSportApplication.lastLocation = bestLocation
                    val latitude = bestLocation.latitude //维度
                    val longitude = bestLocation.longitude //经度
                    val userInfoModel = UserRepository.currentUser()
                    lifecycleScope.launch {
                    }

                }
                // The listener keeps OSportApplication.lastLocation current. It is registered on
                // the application's LocationManager for every provider the device has, enabled or
                // not. Updates come at most every 60 seconds and after 100 metres of movement, and
                // onPause removes them.
                val locationListener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        OSportApplication.lastLocation = location
                    }
                }
                appLocationListener = locationListener
                val appLocationManager =
                    OSportApplication.getContext().getSystemService("location") as LocationManager
                val allProviders = appLocationManager.allProviders
                if (allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    appLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        60 * 1000L,
                        100f,
                        locationListener
                    )
                }
                if (allProviders.contains(LocationManager.GPS_PROVIDER)) {
                    appLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        60 * 1000L,
                        100f,
                        locationListener
                    )
                }
            }
        }

        // Firmware checks run only with bluetooth on and a bound device. The condition reads as
        // (not DFU and no stored DFU flag) or a different address. For example, isDfu false,
        // stored flag true and equal addresses lead to the retry reminder, while a different
        // address always leads to the normal check.
        val model = Logger.deviceRepository().currentDevice()
        if (isBTEnabled() && model.isBound) {
            val kctDeviceDFU: Boolean = SpUtils.getBoolean("kct_device_dfu_state", false)
            val kctDeviceDFUAddress = SpUtils.getString("kct_device_dfu_address", "")
            val currDfuAddress = model.address
            Logger.debug("getFirmwareUpdate: isDFU " + model.isDfu)
            Logger.debug("getFirmwareUpdate: kctDeviceDFU $kctDeviceDFU")
            Logger.debug("getFirmwareUpdate: kctDeviceDFUAddress $kctDeviceDFUAddress")
            Logger.debug("getFirmwareUpdate: currDFUAddress $currDfuAddress")
            if (!model.isDfu && !kctDeviceDFU || kctDeviceDFUAddress != currDfuAddress) {
                // In isZhMode() the check is requested by posting FIRMWARE_CHECK_VERSION_AUTO,
                // which this activity also handles by resending properties, weather and health
                // sync. Otherwise, outside debug builds, checkConnection(false) is called
                // directly.
                if (RealmUpdateManager.getInstance().isZhMode()) {
                    EventBus.getDefault()
                        .post(EventMessage("FIRMWARE_CHECK_VERSION_AUTO"))
                } else {
                    if (!OSportApplication.isDebug) {
                        Logger.debug("MainActivity 蓝牙连接状态检测！！！")
                        RealmUpdateManager.getInstance().checkConnection(false)
                    }
                }
            } else if (!isDfuReminderShown) {
                isDfuReminderShown = true
                val tipString = OSportApplication.getContext().resources.getString(RU.string.dfu_tryagain_reminder)
                val startString = OSportApplication.getContext().resources.getString(RU.string.start)
                // The start label replaces the "%s" placeholder, so the reminder text names the
                // button it shows.
                val tip = tipString.replace("%s", startString)
                val dialog = getDialog(this, getString(RU.string.settings_firmware), tip)
                    .setPositiveText(startString)
                setDiologColor(dialog)
                dialog.setOnClickBottomListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
        val profileDate: String =
            SpUtils.getString("check_app_version_date", "")
        // An app update check is posted whenever the stored date differs from today's "yyyy-MM-dd"
        // date, an empty stored value included.
        if (profileDate != DateUtils.format("yyyy-MM-dd", Date())) {
            EventBus.getDefault()
                .post(EventMessage("check_app_update"))
        }
        showContactsTip()

        val resultCode: Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // 0 means Play services are available, and only then is the health connect manager
        // fetched. Other results are not handled, and only codes 1, 2, 3 and 9 are logged.
        if (resultCode != 0) {
            if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 9) {
                Logger.info("Google Service \u4e0d\u53ef\u7528")
            }
        } else {
            OSportApplication.getGoogleFitModule().getHealthConnectManager()
        }

        syncHealthConnect()

        // Weather is synced only once the current device reports a firmware version. Exceptions
        // from the device lookup or the sync are printed and do not stop the rest of onResume.
        try {
            if (Logger.deviceRepository().currentDevice().firmwareVersion != "") {
                syncWeather()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        EventBus.getDefault().post(EventMessage("authorize_complete"))
        Logger.info("Utils.isNotificationListenerEnabled：" + ColorUtils.isNotificationListenerEnabled(this))
        // The notification receiver service is started only when contacts are supported, listener
        // access is granted and the service is not already running. The same three checks appear
        // in onActivityResult and in the device_support_contact event.
        if (SpUtils.getBoolean("device_support_contact", false) &&
            ColorUtils.isNotificationListenerEnabled(this)
        ) {
            Logger.info("onResume()  MediaControllerService")
            if (!ColorUtils.isNotificationServiceRunning(this)) {
                startForegroundService(Intent(this, NotificationReceiverService::class.java))
            }
        }
        Logger.info("onResume()")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the battery optimisation screen returns, the outcome is only logged. On the first
        // run the stability dialog follows whatever the user chose.
        if (requestCode == REQUEST_IGNORE_BATTERY_CODE) {
            if (resultCode == RESULT_OK) {
                Logger.debug("开启省电模式成功")
            } else {
                Logger.debug("请用户开启忽略电池优化~")
            }
            if (isFirstLaunch) {
                val title = OSportApplication.getContext().resources.getString(RU.string.settings_stability)
                val message = OSportApplication.getContext().resources.getString(RU.string.stability_settings_message)

                val dialog = getDialog(this, title, message)
                setDiologColor(dialog)
                dialog.setOnClickBottomListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else if (requestCode == REQUEST_ENABLE_NOTIFI && SpUtils.getBoolean("device_support_contact", false)) {
            val notificationEnabled: Boolean = ColorUtils.isNotificationListenerEnabled(this)
            if (notificationEnabled) {
                Logger.debug("已经开启系统通知权限")
                Logger.debug("启动服务MediaControllerService")
                if (!ColorUtils.isNotificationServiceRunning(this)) {
                    startForegroundService(Intent(this, NotificationReceiverService::class.java))
                }
            } else {
                Logger.info("开启系统通知权限失败")
            }
        }
    }

    override fun onClick(v: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (RealmUpdateManager.getInstance().isZhMode() && !isTipShown) {
            val bleServiceManager = RealmUpdateManager.getInstance().bleServiceManager
            if (bleServiceManager is OplayerManager) {
                // Tests bit 10 of the stored function flags as (flags shr 10) and 1. For example,
                // 1024 gives 1 and the command is sent, while 1023 gives 0 and nothing is sent.
                // Other managers only log that the query is not supported.
                if ((SpUtils.getLong("oplayer_device_function_long", 0L) shr 10 and 1L) != 0L) {
                    bleServiceManager.sendCommand(Logger.commandFactory().build(2.toByte(), 66.toByte()))
                }
            } else {
                Logger.debug("queryCallBTState:  不支持查询通话蓝牙状态 ")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The leave time is stored in seconds. cancel() stops every coroutine launched from this
        // MainScope before the EventBus registration goes. Open dialogs are closed so none
        // outlives the window.
        val leaveAppInterval = System.currentTimeMillis() / 1000
        SpUtils.put(leaveAppInterval, "LEAVE_APP_INTERVAL")
        cancel()
        unregisterEventBus(this)
        weatherRepository = null
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
        }
        dismissAgpsDialog()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        val type = event.type
        val data = event.data
        if (type == "FIRMWARE_NEW_VERSION_AVAILABLE") {
            // The cast happens before any check, so this event must always carry a
            // FirmVersionBean.
            val bean = data as FirmVersionBean
            val isFirmwareDialog = firmwareDialog != null && firmwareDialog!!.isShowing
            if (!isFinishing && !isFirmwareDialog && isForeground) {
                launch(Dispatchers.IO) {
                }
            }
        } else if (type == "MAIN_CARD_CHAGE") {
            Logger.debug("首页布局切换 刷新首页布局")
            // Calls the today page's onResume directly, outside the lifecycle, so it redraws its
            // cards without the pager being rebuilt.
            fragments[0].onResume()
        } else if (type == "MAIN_REFRESH_VIEW") {
            Logger.debug("线性圆形改变")
            if (fragments.isNotEmpty()) {
                // Only TODAY_TYPE 0 to 3 swap slot 0; values 4 and 5 leave it alone. For example,
                // type 1 with todayFragment in slot 0 puts todayCircleFragment there, and the
                // adapter's POSITION_NONE makes the pager rebuild that page.
                when (SpUtils.getInt("TODAY_TYPE", 3)) {
                    0, 2 -> {
                        if (!fragments.contains(todayFragment)) {
                            fragments[DEFAULT_ZERO] = todayFragment
                        }
                    }
                    1 -> {
                        if (!fragments.contains(todayCircleFragment)) {
                            fragments[DEFAULT_ZERO] = todayCircleFragment
                        }
                    }
                    3 -> {
                        if (!fragments.contains(todaySpecificFragment)) {
                            fragments[DEFAULT_ZERO] = todaySpecificFragment
                        }
                    }
                }
                mBind.vpMain.adapter?.notifyDataSetChanged()

            }
        } else if (type == "device_support_contact") {
            Logger.debug("支持联系人，打开音乐监听通知")
            if (SpUtils.getBoolean("device_support_contact", false)) {
                val notificationEnabled: Boolean = ColorUtils.isNotificationListenerEnabled(this)
                if (notificationEnabled) {
                    Logger.debug("已经开启系统通知权限")
                    Logger.debug("启动服务MediaControllerService")
                    if (!ColorUtils.isNotificationServiceRunning(this)) {
                        startForegroundService(Intent(this, NotificationReceiverService::class.java))
                    }
                } else {
                    Logger.info("开启系统通知权限失败")
                }
            }
        } else if (type == "BLUETOOTH_MESSAGE") {
            if (data != null) {
                val message = data as String
                // On connection, the current menu size stands in for "already built", so repeated
                // success messages do not inflate the menu again. For the 2503 tag, any menu not
                // of 3 items is replaced.
                if (message == "CONNECTION_SUCCESS") {
                    val deviceType = CommonHelpers.getLogTag()
                    if (deviceType == "DEVICE_2503") {
                        if (mBind.bnvMain.menu.size() != 3) {
                            inflateBottomMenu(R.menu.menu_main_mtk)
                        }
                    } else if (deviceType == "DEVICE_OPLAYER") {
                        val appPackage = ColorUtils.getAppPackageName(OSportApplication.getContext())
                        if (appPackage != "com.dradanor.silvercrestwatch" && appPackage != "com.dradanor.gojiactive") {
                            // For isCrivit-style packages, a 4-item menu is replaced with the
                            // fundo menu, and other sizes are left alone.
                            if (appPackage == "com.dradanor.crivitwatch") {
                                if (mBind.bnvMain.menu.size() == 4) {
                                    inflateBottomMenu(R.menu.menu_main_fundo)
                                }
                            } else if (mBind.bnvMain.menu.size() != 5) {
                                // Other packages rebuild when the menu does not have 5 items. The
                                // dial page counts as supported by the "device_support_dial"
                                // preference or bit 7 of the flags, for example 128 shr 7 and 1 =
                                // 1. Both repeated blocks end the same way: the dial menu with
                                // start-sport when supported, otherwise the no-sport menu with the
                                // start-sport page removed.
                                val supportFunction = SpUtils.getLong("oplayer_device_function_long", 0L)
                                if (SpUtils.getBoolean("device_support_dial", false) ||
                                    (supportFunction shr 7 and 1L) != 0L
                                ) {
                                    if (!fragments.contains(dialContainerFragment)) {
                                        // New pages are appended after pages already in the list,
                                        // including settings. Tabs still reach them because
                                        // indexOfFragment searches by class, not by position.
                                        fragments.add(dialContainerFragment)
                                    }
                                    fragments.add(startSportFragment)
                                    if (RemoteConfig.isStartSportSupported()) {
                                        inflateBottomMenu(R.menu.menu_main_oplayer_dio)
                                    } else {
                                        fragments.remove(startSportFragment)
                                        inflateBottomMenu(R.menu.menu_main_oplayer_dio_no_sport)
                                    }
                                    if (RemoteConfig.isStartSportSupported()) {
                                        inflateBottomMenu(R.menu.menu_main_oplayer_dio)
                                    } else {
                                        if (fragments.contains(startSportFragment)) {
                                            fragments.remove(startSportFragment)
                                        }
                                        inflateBottomMenu(R.menu.menu_main_oplayer_dio_no_sport)
                                    }
                                } else if (RemoteConfig.isStartSportSupported()) {
                                    inflateBottomMenu(R.menu.menu_main_ic_exit)
                                } else {
                                    if (fragments.contains(startSportFragment)) {
                                        fragments.remove(startSportFragment)
                                    }
                                    inflateBottomMenu(R.menu.menu_main_ic_exit_port)
                                }
                                Logger.debug("输出notifyDataSetChanged")
                                mBind.vpMain.adapter?.notifyDataSetChanged()
                            }
                        } else if (mBind.bnvMain.menu.size() != 4) {
                            inflateBottomMenu(R.menu.menu_main_fundo)
                        }
                    }
                } else if (message == "CONNECTION_FAILED_RESET") {

                    val title = getString(RU.string.shield_warning)
                    val content = getString(RU.string.rebind_error)
                    val dialogWarning = getDialog(this, title, content).setSingle(true)
                    setDiologColor(dialogWarning)
                    dialogWarning.setOnClickBottomListener {
                        dialogWarning.dismiss()
                    }.show()
                }
            }
        } else if (type == "found_app_update") {
            // Both buttons of the update dialog only close it.
            val dialog = getDialog(
                this, ResourceUtils.getString(RU.string.app_newversion_title),
                ResourceUtils.getString(RU.string.app_newversion_message)
            )
                .setNegtive(ResourceUtils.getString(RU.string.remind_later))
                .setPositive(ResourceUtils.getString(RU.string.start))
            setDiologColor(dialog)
            dialog.setOnClickBottomListener {
                dialog.dismiss()
            }
            dialog.show()
        } else if (type == "UPDATE_ECG_MAIN_VIEW") {
            if (mBind.bnvMain.menu.size() != 3) {
                inflateBottomMenu(R.menu.menu_main_zh_nomal)
            }
        } else if (type == "contacts_device_support") {
            // Allows the contacts tip and tries to show it right away. showContactsTip still needs
            // the activity in the foreground and the tip never completed before.
            SpUtils.put(true, "contact_allow_show_tip")
            showContactsTip()
        } else if (type == "bluetooth_enabled_change") {
            // ignored
        } else if (type == "dynamic_telephone_call") {
            // Asks again for the call-related permissions. Unlike initView, this list does not
            // depend on isZhMode().
            val permissionsList = PermissionGroups.defaultPermissions.toMutableList()
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 28) {
                permissionsList.add("android.permission.FOREGROUND_SERVICE")
            }
            permissionsList.add("android.permission.ANSWER_PHONE_CALLS")
            if (sdkInt >= 31) {
                permissionsList.add(
                    "android.permission.BLUETOOTH_SCAN"
                )
                permissionsList.add(
                    "android.permission.BLUETOOTH_CONNECT"
                )
            }

            checkPermission(permissionsList.toTypedArray())
        } else if (type == "FIRMWARE_CHECK_VERSION_AUTO") {
            Logger.debug("固件信息返回，setUserProperty！！")

            setFirebaseUserProperties()
            syncWeather()
            syncHealthConnect()
            val deviceType = CommonHelpers.getLogTag()
            if (deviceType == "DEVICE_OPLAYER" || deviceType == "DEVICE_ZH" || deviceType == "DEVICE_CRP") {
                if (RealmUpdateManager.getInstance().isZhMode()) {
                    // 初始化运动推送图片
                    val onSportMapLoaded: () -> Unit = {}
                    val currentTimeMillis = System.currentTimeMillis()
                    // Sport push resources are refreshed at most once every 15000 ms, measured
                    // with the shared lastRequestTime. An empty "getSportModeURL_url" leaves
                    // serverUrl as an empty string.
                    if (currentTimeMillis - SportResourceUtils.lastRequestTime >= 15000L) {
                        Logger.debug("SportResourceUtils -》初始化运动推送图片")
                        SportResourceUtils.lastRequestTime = currentTimeMillis
                        var sportUrl = RemoteConfig.getString("getSportModeURL_url")
                        if (sportUrl.isEmpty()) {
                            sportUrl = ""
                        }
                        SportResourceUtils.serverUrl = sportUrl
                        Logger.debugWithTag("运动推送地址：$sportUrl", "SportResourceUtils")
                        val model = Logger.deviceRepository().currentDevice()
                        val shieldingConfig = RemoteConfig.getString("sportMode_shielding_time")
                        // The shielding window is in hours and defaults to 24 when the config is
                        // empty or not positive. Non-numeric text makes toInt throw. For example,
                        // "12" gives 43200 seconds: if more than that has passed since the stored
                        // time, a fetch(url, false, false) runs and isExpired becomes true.
                        val shieldingHours =
                            if (shieldingConfig.isNotEmpty() && shieldingConfig.toInt() > 0) shieldingConfig.toInt() else 24
                        val lastShieldingTime = SpUtils.getLong("sport_mode_shielding_time", 0L)
                        val lastDevice = SpUtils.getString("sport_model_device", "")
                        val urlModel = RealmHolder.db.query(SportPushUrlModel::class, "TRUEPREDICATE").first().find()
                        val isExpired: Boolean
                        if (System.currentTimeMillis() / 1000 - lastShieldingTime > shieldingHours * 3600) {
                            SportResourceUtils.fetch(SportResourceUtils.serverUrl, false, false)
                            isExpired = true
                        } else {
                            isExpired = false
                        }
                        // Within the window, a changed URL or no stored model triggers fetch(url,
                        // true, true). An expired window with a stored model still falls through
                        // to the later branches, so a full fetch can be followed by loading the
                        // cached data below. A stored device type that differs from the current
                        // one also triggers a fetch.
                        if (urlModel != null && urlModel.url != SportResourceUtils.serverUrl && !isExpired) {
                            SportResourceUtils.fetch(SportResourceUtils.serverUrl, true, true)
                        } else if (urlModel == null) {
                            if (!isExpired) {
                                SportResourceUtils.fetch(SportResourceUtils.serverUrl, true, true)
                            }
                        } else if (lastDevice.isNotEmpty() && lastDevice != model.deviceType) {
                            SportResourceUtils.fetch(SportResourceUtils.serverUrl, true, true)
                        } else {
                            // Cached mode copies the stored model's four fields into
                            // SportResourceUtils as mapped here, with missing values becoming
                            // empty strings.
                            SportResourceUtils.serverUrl = urlModel.url ?: ""
                            SportResourceUtils.userId = urlModel.osdUrl ?: ""
                            SportResourceUtils.language = urlModel.imageUrl ?: ""
                            SportResourceUtils.token = urlModel.iconUrl ?: ""
                            Logger.debugWithTag("使用本地运动资源数据", "SportResourceUtils")
                            val locale = Locale.getDefault()
                            var language = locale.language
                            // Only "zh" and "pt" get a country suffix, so the OSD lookup key is
                            // "pt-BR" for Portuguese in Brazil and just "en" for English in the
                            // US.
                            if (language == "zh" || language == "pt") {
                                language = "$language-${locale.country}"
                            }
                            val osdModel =
                                RealmHolder.db.query(SportPushOSDModel::class, "lang == \$0", language).first().find()
                            val refreshOsd: Boolean
                            if (osdModel != null) {
                                val osdData = osdModel.data
                                if (!osdData.isNullOrEmpty()) {
                                    SportResourceUtils.params = Gson().fromJson(
                                        osdModel.data,
                                        object : TypeToken<HashMap<String, String>>() {}.type
                                    )
                                    onSportMapLoaded()
                                    refreshOsd = false
                                } else {
                                    refreshOsd = true
                                }
                            } else {
                                refreshOsd = true
                            }
                            val imageModel =
                                RealmHolder.db.query(SportPushImageUrlModel::class, "TRUEPREDICATE").first().find()
                            var refreshImage = false
                            // needRefresh is true when the image data is missing or empty, and
                            // otherwise follows refreshOsd. For example, OSD stored and image
                            // absent gives fetch(url, false, true). Image JSON that fails to parse
                            // is logged and does not itself force a fetch.
                            val needRefresh: Boolean
                            if (imageModel != null) {
                                val imageData = imageModel.data
                                if (!imageData.isNullOrEmpty()) {
                                    try {
                                        SportResourceUtils.pushImageData =
                                            Gson().fromJson(imageModel.data, SportPushImageData::class.java)
                                    } catch (e: Exception) {
                                        Logger.info(e)
                                    }
                                    needRefresh = refreshOsd
                                } else {
                                    needRefresh = true
                                    refreshImage = true
                                }
                            } else {
                                needRefresh = true
                                refreshImage = true
                            }
                            if (needRefresh) {
                                SportResourceUtils.fetch(
                                    SportResourceUtils.serverUrl,
                                    refreshOsd,
                                    refreshImage
                                )
                            }
                        }
                    }
                }
            }
        } else if (type == "veepoo_data_synchronization_start") {
            Logger.debug("veepoo数据同步开始")
            // Each start event schedules its own 30-second timer, so the loading dialog closes
            // even if no end event arrives.
            DelayTimer(3, 0).schedule(30000L) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss()
                }
            }
            val loadingText = OSportApplication.getContext().resources.getString(RU.string.srl_header_loading)
            loadingDialog.show(this, loadingText)
        } else if (type == "veepoo_data_synchronization_end") {
            Logger.debug("veepoo数据同步结束")
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss()
            }
            val deviceType = CommonHelpers.getLogTag()
            Logger.debug("输出type$deviceType++$fragments")
            // The rebuild gives five pages: today, sport, health, dial and settings. The next end
            // event then sees size 5 and skips it. A new adapter instance is set, and the page
            // limit equal to the list size keeps every page alive.
            if (fragments.size < 5) {
                if (RealmUpdateManager.getInstance().isZhMode()) {
                    Logger.debug("输出type=$deviceType++$fragments")
                    if (fragments.isNotEmpty())
                        fragments.clear()
                    when (SpUtils.getInt("TODAY_TYPE", 3)) {
                        0 -> {
                            fragments.add(todayFragment)
                        }
                        1 -> {
                            fragments.add(todayCircleFragment)
                        }
                        2 -> {
                            fragments.add(todayFragment)
                        }
                        3 -> {
                            fragments.add(todaySpecificFragment)
                        }
                        4 -> {
                            fragments.add(icTodaySpecificFragment)
                        }
                        5 -> {
                            fragments.add(todayLimitFragment)
                        }
                    }
                    fragments.add(sportFragment)
                    fragments.add(healthFragment)
                    fragments.add(dialContainerFragment)
                    inflateBottomMenu(R.menu.menu_main_veepoo)
                    fragments.add(settingsFragment)
                    mBind.vpMain.adapter = ViewPagerAdapter(supportFragmentManager)
                    mBind.vpMain.offscreenPageLimit = fragments.size
                }

            }

        } else if (type == "sport_date_null") {

            if (mBind.bnvMain != null) {
                val menu = mBind.bnvMain.menu
                // Switches to the history page without animation, then marks its tab. Setting
                // selectedItemId fires the tab listener, which selects the same page again.
                if (menu.findItem(R.id.tab_history) != null) {
                    val sportFragmentIndex = indexOfFragment(sportFragment.javaClass.simpleName)
                    mBind.vpMain?.let { it.setCurrentItem(sportFragmentIndex, false) }

                    mBind.bnvMain.selectedItemId = R.id.tab_history
                }
            }

        } else if (type == "my_devices_date_null") {
            if (mBind.bnvMain != null) {
                val menu = mBind.bnvMain.menu
                if (menu.findItem(R.id.tab_today) != null) {
                    // Returns to the today variant chosen by TODAY_TYPE without animation. Values
                    // outside 0 to 5 change only the selected tab, through the listener.
                    when (SpUtils.getInt("TODAY_TYPE", 3)) {
                        0 -> {
                            mBind.vpMain.setCurrentItem(indexOfFragment(todayFragment.javaClass.simpleName), false)
                        }
                        1 -> {
                            mBind.vpMain.setCurrentItem(indexOfFragment(todayCircleFragment.javaClass.simpleName), false)
                        }
                        2 -> {
                            mBind.vpMain.setCurrentItem(indexOfFragment(todayFragment.javaClass.simpleName), false)
                        }
                        3 -> {
                            mBind.vpMain.setCurrentItem(indexOfFragment(todaySpecificFragment.javaClass.simpleName), false)
                        }
                        4 -> {
                            mBind.vpMain.setCurrentItem(indexOfFragment(icTodaySpecificFragment.javaClass.simpleName), false)
                        }
                        5 -> {
                            mBind.vpMain.setCurrentItem(indexOfFragment(todayLimitFragment.javaClass.simpleName), false)
                        }
                    }

                    mBind.bnvMain.selectedItemId = R.id.tab_today
                }
            }

        } else if (type == "update_agps_state") {
            Logger.debug("agps升级")
        } else if (type == "AGPS_SEND_PROGRESS") {
            var progress = data as Int
            Logger.debug("AGPS推送进度  1 $progress")
            if (progress >= 0) {
                progress -= 100
            }
            val updatingStr = "$progress %"
            val updateDialog = agpsUpdateDialog
            if (updateDialog != null) {
                if (updateDialog.progressBar.visibility == View.GONE) {
                    updateDialog.progressBar.visibility = View.VISIBLE
                }
                updateDialog.progressBar.progress = progress
                updateDialog.progressBar.secondaryProgress = 0
                updateDialog.progressText.text = updatingStr
                updateDialog.dialog.show()
            }
            // Restarting the timer on every progress event closes the dialog only after 20 seconds
            // without progress.
            agpsTimer?.cancel()
            agpsTimer?.schedule(20000L) {
                dismissAgpsDialog()
            }
        } else if (type == "update_agps_end") {
            Logger.debug("agps升级完成")
            dismissAgpsDialog()
        } else if (type == "UPDATE_TYPE_SPORT") {
            Logger.debug("输出UPDATE_TYPE_SPORT")
            scoreDialogShow(2)
        } else if (type == "UPDATE_TYPE_BATTERY") {
            var isHasLower = false
            val batteryValue = data as Int
            // Example trace from 100: a reading of 8 sets the state to 5 and shows "10". A later 7
            // shows nothing, 4 sets the state to 1 and shows "5", and 3 shows nothing. A reading
            // above 10 resets the state to 11, so a later 9 warns again. A reading of 0 or less
            // returns early, after possibly moving the state to 1 without a dialog.
            if (batteryLevelState != 0) {
                if (10 >= batteryValue && batteryValue > 5 && batteryLevelState > batteryValue) {
                    batteryLevelState = 5
                    isHasLower = true
                    batteryThreshold = 10
                } else if (batteryLevelState != 0 && batteryValue <= 5 && batteryLevelState > batteryValue) {
                    batteryLevelState = 1
                    isHasLower = true
                    batteryThreshold = 5
                }
            }

            if (batteryValue <= 0) {
                return
            }
            if (batteryValue > 10) {
                batteryLevelState = 11
            }
            Logger.debug("UPDATE_TYPE_BATTERY=$batteryLevelState ++ $isHasLower++ $batteryValue ++ $batteryThreshold")
            if (batteryLevelState < 11) {
                if (isHasLower) {
                    val drawableRes = R.mipmap.low_power_alert
                    // The ring image replaces the default one when the "device_ring" preference is
                    // true.
                    val image = if (SpUtils.getBoolean("device_ring", false))
                        R.mipmap.low_power_alert_ring else drawableRes

                    val message = getString(RU.string.low_power_desc)
                        .replace("%s", batteryThreshold.toString())
                    val dialog = getDialog(this, "", message)
                        .setSingle(true)
                        .setImageResId(image)
                        .setMessageDescription(getString(RU.string.low_power_tip))
                    dialog.setPositiveBackground(R.drawable.bg_bt_privacy_quit)
                    setDiologColor(dialog)
                    dialog.setOnClickBottomListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                }

            }
        }

    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        SyncProgressManager.instance.progressListener = null
        // Location updates are removed while paused and requested again in onResume.
        appLocationListener?.let {
            (OSportApplication.getContext().getSystemService("location") as LocationManager).removeUpdates(it)
        }
        appLocationListener = null
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    override fun onRestart() {
        super.onRestart()
        isPaused = false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        var result = true
        try {
            // Exceptions thrown while views handle the event are printed and the event is reported
            // as consumed.
            result = if (touchEnabled) {
                super.dispatchTouchEvent(event)
            } else {
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            // A second back press within 2000 ms sends the user to the home screen instead of
            // finishing, so the activity stays alive in the background. For example, presses at 0
            // and 1500 ms go home, while presses at 0 and 2500 ms show the toast twice.
            if (currentTime - lastBackPressTime > 2000L) {
                showToast(RU.string.quit_app)
                lastBackPressTime = currentTime
            } else {
                val home = Intent(Intent.ACTION_MAIN)
                home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                home.addCategory(Intent.CATEGORY_HOME)
                startActivity(home)
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    fun dismissAgpsDialog() {
        // Does nothing when the dialog was never created or is not showing, so callers can use it
        // at any time.
        if (agpsUpdateDialog?.dialog?.isShowing == true) {
            agpsUpdateDialog?.dialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

    fun showContactsTip() {
        val isAllow =
            SpUtils.getBoolean("contact_allow_show_tip", false)
        val isComplete =
            SpUtils.getBoolean("contact_shown_complete_tip", false)
        Logger.debug("showConnectsTip: isAllowShowContactsTip, $isAllow")
        Logger.debug("showConnectsTip: isShowCompleteContactsTip, $isComplete")
        Logger.debug("showConnectsTip: isForeground, $isForeground")
        // The flags are flipped before anything is shown, so the tip is spent even when the
        // activity is finishing and no dialog appears. Three device tags get the sync dialog
        // instead and return before isTipShown is set. The fundo tag gets extra text added to the
        // generic message.
        if (isAllow && !isComplete && isForeground) {
            SpUtils.put(false, "contact_allow_show_tip")
            SpUtils.put(true, "contact_shown_complete_tip")
            val model = Logger.deviceRepository().currentDevice()
            var msg = ResourceUtils.getString(RU.string.contacts_support_connect_tip)
            Logger.debug("showDialogCallBT " + model.deviceType)
            if (model.deviceType == "DEVICE_FUNDO") {
                msg = msg + " \n" + ResourceUtils.getString(RU.string.contacts_support_connect_tip_fundo)
            } else if (model.deviceType == "DEVICE_OPLAYER") {
                showContactsSyncDialog()
                return
            } else if (model.deviceType == "DEVICE_CRP") {
                showContactsSyncDialog()
                return
            } else if (model.deviceType == "DEVICE_FITCLOUD") {
                showContactsSyncDialog()
                return
            }
            val dialog = getDialog(this, ResourceUtils.getString(RU.string.reminder), msg)
                .setPositiveText(ResourceUtils.getString(RU.string.start))
            setDiologColor(dialog)
            dialog.setOnClickBottomListener {
                // Contacts support is switched on only when the callback reports true. Either
                // answer closes the dialog.
                if (it) {
                    SpUtils.put(true, "device_support_contact")
                }
                dialog.dismiss()
            }

            if (!isFinishing) {
                dialog.show()
            }
            isTipShown = true
        }
    }


    fun showContactsSyncDialog() {
        // Dialog for devices that sync contacts. Its true answer turns on the same
        // "device_support_contact" flag as the generic tip.
        val msg = ResourceUtils.getString(RU.string.contacts_support_syn_tip)
        val dialog = getDialog(this, ResourceUtils.getString(RU.string.reminder), msg)
            .setPositiveText(ResourceUtils.getString(RU.string.start))
        setDiologColor(dialog)
        dialog.setOnClickBottomListener {
            if (it) {
                SpUtils.put(true, "device_support_contact")
            }
            dialog.dismiss()
        }

        if (!isFinishing) {
            dialog.show()
        }
    }

    fun syncWeather() {
        val sync = SpUtils.getLong("sync_weather_time", 0L)
        // Weather is requested at most every 180 seconds, in isZhMode() only. The time is saved
        // before the request, so a failed request still waits the full interval. For example, a
        // stored 1000 skips at 1150 and loads at 1181. Forecast loading runs only when the
        // current-weather result is a NewWeatherDataModel.
        if (RealmUpdateManager.getInstance().isZhMode()) {
            val timestamp: Long = DateUtils.currentSeconds()
            if (timestamp - sync > 180L) {
                Logger.debug("MainActivity syncWeather！！ $timestamp $sync")
                SpUtils.put(timestamp, "sync_weather_time")
                weatherRepository?.loadCurrentWeather({ w -> (w as? com.dradanor.db.model.NewWeatherDataModel)?.let { weatherRepository?.loadWeatherByLocation(it, { json -> WeatherRepository.saveFutureWeather(it, json) }, { }) } }, { })
            }
        }

    }

    fun indexOfFragment(name: String): Int {
        // Returns the index of the last page whose simple class name matches, or 0 when none does.
        // With [TodaySpecificFragment, SportFragment, SettingsFragment], "SportFragment" gives 1
        // and "HealthFragment" gives 0, the today page.
        var index = 0
        for (fragment in fragments) {
            if (fragment.javaClass.simpleName == name) {
                index = fragments.indexOf(fragment)
            }
        }
        return index
    }

    fun setupViewPager() {
        // Rebuilds the page list from scratch: the today variant, then pages and a menu chosen
        // from the device tag and package, then settings last. An unknown tag removes the sport
        // page and inflates no menu, so the bar keeps whatever items it already has.
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)

        val currentDeviceType = CommonHelpers.getLogTag()
        if (fragments.isNotEmpty()) {
            fragments.clear()
        }
        when (SpUtils.getInt("TODAY_TYPE", 3)) {

            0 -> {
                fragments.add(todayFragment)
            }
            1 -> {
                fragments.add(todayCircleFragment)
            }
            2 -> {
                fragments.add(todayFragment)
            }
            3 -> {
                fragments.add(todaySpecificFragment)
            }
            4 -> {
                fragments.add(icTodaySpecificFragment)
            }
            5 -> {
                fragments.add(todayLimitFragment)
            }
        }
        if (currentDeviceType.isNullOrEmpty()) {
            // This branch compares the activity's own packageName, while the device branches below
            // ask ColorUtils for the package name.
            if (packageName == "com.dradanor.crivitwatch") {
                if (RealmUpdateManager.getInstance().isZhMode()) {
                    if (RemoteConfig.isStartSportSupported()) {
                        fragments.add(sportFragment)
                        fragments.add(startSportFragment)
                        fragments.add(remindFragment)
                        inflateBottomMenu(R.menu.menu_main_oplayer)
                    } else {
                        fragments.add(sportFragment)
                        fragments.add(remindFragment)
                        inflateBottomMenu(R.menu.menu_main_fundo)
                    }
                } else {
                    fragments.add(sportFragment)
                    if (RemoteConfig.isStartSportSupported()) {
                        fragments.add(startSportFragment)
                        fragments.add(remindFragment)
                        inflateBottomMenu(R.menu.menu_main_oplayer)
                    } else {
                        fragments.add(remindFragment)
                        inflateBottomMenu(R.menu.menu_main_fundo)
                    }

                }
            } else if (!com.bumptech.glide.StoredSettings.isIcCustomisation() &&
                (packageName == "com.dradanor.silvercrestwatch" || packageName == "com.dradanor.gojiactive")
            ) {
                fragments.add(sportFragment)
                fragments.add(remindFragment)
                inflateBottomMenu(R.menu.menu_main_fundo)
            } else {
                if (RealmUpdateManager.getInstance().isZhMode()) {
                    if (RemoteConfig.isStartSportSupported()) {
                        fragments.add(sportFragment)
                        fragments.add(startSportFragment)
                        inflateBottomMenu(R.menu.menu_main_ic_exit)
                    } else {
                        fragments.add(sportFragment)
                        inflateBottomMenu(R.menu.menu_main_mtk)
                    }
                } else {
                    fragments.add(sportFragment)
                    if (RemoteConfig.isStartSportSupported()) {
                        fragments.add(startSportFragment)
                        inflateBottomMenu(R.menu.menu_main_exit_sport)
                    } else {
                        inflateBottomMenu(R.menu.menu_main_mtk)
                    }
                }
            }

        } else {
            // Both branches that test com.bumptech.glide.StoredSettings.isIcCustomisation() must keep each menu resource
            // paired with the fragments added next to it. The tab listener finds pages by class,
            // so a menu entry without its fragment opens page 0.
            if (com.bumptech.glide.StoredSettings.isIcCustomisation()) {
                fragments.add(sportFragment)
                when (currentDeviceType) {
                    "DEVICE_FUNDO" -> {
                        inflateBottomMenu(R.menu.menu_main_ic_exit_port)
                    }
                    "DEVICE_OPLAYER" -> {
                        val appPackage = ColorUtils.getAppPackageName(OSportApplication.getContext())
                        val isH20s = appPackage == "com.dradanor.silvercrestwatch" ||
                                appPackage == "com.dradanor.gojiactive"
                        val isCrivit = appPackage == "com.dradanor.crivitwatch"
                        if (isH20s) {
                            fragments.add(remindFragment)
                            inflateBottomMenu(R.menu.menu_main_ic_exit_port)
                        } else {
                            if (isCrivit) {
                                val supportFunction = com.bumptech.glide.StoredSettings.deviceFunctions()
                                val isDio = SpUtils.getBoolean("device_support_dial", false) ||
                                        (supportFunction shr 7 and 1L) != 0L
                                // The list was cleared above and no dial page has been added in
                                // this path, so the contains test is always false here and isDio
                                // alone decides.
                                if (!fragments.contains(dialContainerFragment) && isDio) {
                                    fragments.add(dialContainerFragment)
                                    fragments.add(remindFragment)
                                    inflateBottomMenu(R.menu.menu_main_crp)
                                } else {
                                    fragments.add(remindFragment)
                                    if (fragments.contains(dialContainerFragment)) {
                                        fragments.remove(dialContainerFragment)
                                    }
                                    inflateBottomMenu(R.menu.menu_main_fundo)
                                }
                            } else {
                                fragments.add(startSportFragment)

                                // The start-sport page is added first and removed again when
                                // remote config does not support it. Each of the four outcomes
                                // pairs its page set with its own menu.
                                val supportFunction = com.bumptech.glide.StoredSettings.deviceFunctions()
                                val isDio = SpUtils.getBoolean("device_support_dial", false) ||
                                        (supportFunction shr 7 and 1L) != 0L
                                if (!fragments.contains(dialContainerFragment) && isDio) {
                                    if (RemoteConfig.isStartSportSupported()) {
                                        fragments.add(dialContainerFragment)
                                        inflateBottomMenu(R.menu.menu_main_ic)
                                    } else {
                                        fragments.remove(startSportFragment)
                                        fragments.add(dialContainerFragment)
                                        inflateBottomMenu(R.menu.menu_main_ic_exit_sport)
                                    }
                                } else {
                                    if (fragments.contains(dialContainerFragment)) {
                                        fragments.remove(dialContainerFragment)
                                    }

                                    if (RemoteConfig.isStartSportSupported()) {
                                        inflateBottomMenu(R.menu.menu_main_ic_exit)
                                    } else {
                                        fragments.remove(startSportFragment)
                                        if (fragments.contains(dialContainerFragment)) {
                                            fragments.remove(dialContainerFragment)
                                        }
                                        inflateBottomMenu(R.menu.menu_main_ic_exit_port)
                                    }
                                }
                            }
                        }
                    }
                    "DEVICE_YC" -> {
                        fragments.add(startSportFragment)
                        inflateBottomMenu(R.menu.menu_main_ic_exit)
                    }
                    "DEVICE_FITCLOUD" -> {
                        fragments.add(dialContainerFragment)
                        inflateBottomMenu(R.menu.menu_main_ic_exit_sport)
                    }
                    "DEVICE_VEEPOO" -> {
                        fragments.add(healthFragment)
                        fragments.add(dialContainerFragment)
                        inflateBottomMenu(R.menu.menu_main_veepoo)
                    }
                    "DEVICE_CRP" -> {
                        fragments.add(dialContainerFragment)
                        inflateBottomMenu(R.menu.menu_main_ic_exit_sport)
                    }
                    "DEVICE_MRD" -> {
                        fragments.add(startSportFragment)
                        inflateBottomMenu(R.menu.menu_main_ic_exit)
                    }
                    "DEVICE_UET" -> {
                        inflateBottomMenu(R.menu.menu_main_ic_exit_port)
                    }
                    else -> {
                        // An unrecognised tag leaves only the today and settings pages, with no
                        // menu inflated to match.
                        fragments.remove(sportFragment)
                    }
                }
            } else {
                // The list was cleared above, so this check always adds the sport page. It stays
                // as a guard only.
                if (!fragments.contains(sportFragment)) {
                    fragments.add(sportFragment)
                }
                when (currentDeviceType) {
                    "DEVICE_FUNDO" -> {
                        fragments.add(remindFragment)
                        inflateBottomMenu(R.menu.menu_main_fundo)
                    }
                    "DEVICE_OPLAYER" -> {
                        val appPackage = ColorUtils.getAppPackageName(OSportApplication.getContext())
                        val isH20s = appPackage == "com.dradanor.silvercrestwatch" || appPackage == "com.dradanor.gojiactive"
                        val isCrivit = appPackage == "com.dradanor.crivitwatch"


                        if (isH20s) {
                            fragments.add(remindFragment)
                            inflateBottomMenu(R.menu.menu_main_fundo)
                        } else {
                            if (isCrivit) {
                                val supportFunction = com.bumptech.glide.StoredSettings.deviceFunctions()
                                val isDio = SpUtils.getBoolean("device_support_dial", false) ||
                                        (supportFunction shr 7 and 1L) != 0L
                                if (!fragments.contains(dialContainerFragment) && isDio) {
                                    fragments.add(dialContainerFragment)
                                    fragments.add(remindFragment)
                                    inflateBottomMenu(R.menu.menu_main_crp)
                                } else {
                                    fragments.add(remindFragment)
                                    if (fragments.contains(dialContainerFragment)) {
                                        fragments.remove(dialContainerFragment)
                                    }
                                    inflateBottomMenu(R.menu.menu_main_fundo)
                                }
                            } else {
                                fragments.add(startSportFragment)
                                val supportFunction = com.bumptech.glide.StoredSettings.deviceFunctions()
                                val isDio = SpUtils.getBoolean("device_support_dial", false) ||
                                        (supportFunction shr 7 and 1L) != 0L
                                if (!fragments.contains(dialContainerFragment) && isDio) {
                                    fragments.add(dialContainerFragment)
                                    if (RemoteConfig.isStartSportSupported()) {

                                        inflateBottomMenu(R.menu.menu_main_oplayer_dio)
                                    } else {
                                        fragments.remove(startSportFragment)
                                        inflateBottomMenu(R.menu.menu_main_oplayer_dio_no_sport)
                                    }
                                } else {
                                    if (fragments.contains(dialContainerFragment)) {
                                        fragments.remove(dialContainerFragment)
                                    }
                                    if (RemoteConfig.isStartSportSupported()) {
                                        inflateBottomMenu(R.menu.menu_main_exit_sport)
                                    } else {
                                        fragments.remove(startSportFragment)
                                        inflateBottomMenu(R.menu.menu_main_mtk)
                                    }
                                }
                            }
                        }
                    }
                    "DEVICE_YC" -> {
                        fragments.add(startSportFragment)
                        inflateBottomMenu(R.menu.menu_main_ic_exit)
                    }
                    "DEVICE_ZH" -> {
                        // Guarded adds, so this tag always ends with exactly one start-sport page
                        // and one dial page before the dial menu.
                        if (!fragments.contains(startSportFragment)) {
                            fragments.add(startSportFragment)
                        }
                        if (!fragments.contains(dialContainerFragment)) {
                            fragments.add(dialContainerFragment)
                        }
                        inflateBottomMenu(R.menu.menu_main_oplayer_dio)
                    }
                    "DEVICE_POINTER" -> {
                        fragments.add(remindFragment)
                        inflateBottomMenu(R.menu.menu_main_fundo)
                    }
                    "DEVICE_FITCLOUD" -> {
                        // Here isH20s also covers the third package, unlike the tag branch above,
                        // which handles it separately with isCrivit.
                        val isH20s = (packageName == "com.dradanor.silvercrestwatch" ||
                                packageName == "com.dradanor.gojiactive" ||
                                packageName == "com.dradanor.crivitwatch")

                        if (isH20s) {
                            fragments.add(dialContainerFragment)
                            fragments.add(remindFragment)
                            inflateBottomMenu(R.menu.menu_main_fitcloud)
                        } else {
                            fragments.add(startSportFragment)
                            fragments.add(dialContainerFragment)
                            inflateBottomMenu(R.menu.menu_main_oplayer_dio)
                        }

                    }
                    "DEVICE_VEEPOO" -> {
                        fragments.add(healthFragment)
                        fragments.add(dialContainerFragment)
                        inflateBottomMenu(R.menu.menu_main_veepoo)
                    }
                    "DEVICE_CRP" -> {
                        val isH20s = (packageName == "com.dradanor.silvercrestwatch" ||
                                packageName == "com.dradanor.gojiactive" ||
                                packageName == "com.dradanor.crivitwatch")

                        if (isH20s) {
                            fragments.add(dialContainerFragment)
                            fragments.add(remindFragment)
                            inflateBottomMenu(R.menu.menu_main_crp)
                        } else {
                            fragments.add(startSportFragment)
                            fragments.add(dialContainerFragment)
                            inflateBottomMenu(R.menu.menu_main_oplayer_dio)
                        }

                    }
                    "DEVICE_MRD" -> {
                        fragments.add(startSportFragment)
                        inflateBottomMenu(R.menu.menu_main_ic_exit)
                    }
                    else -> {
                        fragments.remove(sportFragment)
                    }
                }
            }

        }
        // Settings is always the last page after setup. Pages added later by events are appended
        // after it.
        fragments.add(settingsFragment)
        mBind.vpMain.adapter = viewPagerAdapter
        // All pages are kept in memory, so switching tabs never recreates them.
        mBind.vpMain.offscreenPageLimit = fragments.size

    }

    /**
     * Replaces the whole menu: the old items are cleared before the resource is inflated, so menus
     * never merge.
     */
    fun inflateBottomMenu(menu: Int) {
        if (mBind.bnvMain != null) {
            mBind.bnvMain.menu.clear()
            mBind.bnvMain.inflateMenu(menu)
        }
    }

    /**
     * An inner class, so it reads the activity's live `fragments` list. Every change to that list
     * has to be followed by notifyDataSetChanged or a new adapter, so the pager's count stays in
     * step.
     */
    inner class ViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        // Forces the pager to rebuild pages whenever the fragment list changes
        override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

        override fun getItemId(position: Int): Long {
            // FragmentPagerAdapter tags fragments by this id. Using the fragment's hash instead of
            // its position means a different fragment in the same slot gets a new tag and is not
            // confused with the old one.
            return fragments[position].hashCode().toLong()
        }
    }

    fun syncHealthConnect() {
        // Runs only in isZhMode() and only when remote config supports health connect. Exceptions
        // from the manager lookup are logged and stop the sync quietly. The background work starts
        // only when the user turned it on and availability equals 1.
        if (RealmUpdateManager.getInstance().isZhMode()) {
            if (!RemoteConfig.isHealthConnectSupported())
                return
            try {
                val isOpen: Boolean =
                    SpUtils.getBoolean("is_open_health_connect", false)
                val healthConnect = OSportApplication.getGoogleFitModule().getHealthConnectManager()
                launch {
                }
                if (isOpen && healthConnect.availability == 1) {
                    launch(Dispatchers.IO) {
                    }
                }

            } catch (e: Exception) {
                Logger.info("Health Connect ERROR: $e")
            }
        }
    }
}
