/*
 * Sets up process-wide state when the app starts: localized base context, Realm database, theme
 * mode, logging, the BLE service binding, several watch Bluetooth SDKs, locale callbacks,
 * Crashlytics and Firebase Remote Config. The companion object holds shared singletons (instance,
 * appContext, BLE clients) that the rest of the app reads statically, and onCreate fills them.
 * Order matters: appContext must be assigned before initNightMode or getApiKey run, and Realm must
 * be initialized and configured before any query or save. The bound BleService arrives
 * asynchronously, so bleService stays null until the connection callback fires.
 */
package com.dradanor.orunningplus

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder
import android.os.LocaleList
import android.os.StrictMode
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

import app.db.AppRealmMigration
import app.notification.NotificationApps
import app.notification.NotificationHelper
import app.utils.AppUtils
import app.utils.LogUtils
import app.utils.SpHelper
import app.utils.language.LanguageActivityCallbacks
import app.utils.language.LanguageComponentCallbacks
import app.utils.language.LanguageUtil
import app.utils.language.LocaleManager
import ble.client.BleManager
import ble.client.BleSettings
import ble.sdk.config.SdkConfig
import ble.sdk.core.BleConnector
import ble.sdk.core.BleController
import ble.sdk.manager.WatchBluetoothManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.htsmart.wristband2.WristbandApplication
import com.intersales.denversmartlifeplus.R
import com.valbelia.bluetooth.KCTBluetoothManager
import com.dradanor.orunningplus.bean.NotificationBean
import com.dradanor.orunningplus.service.BleService
import com.dradanor.orunningplus.service.NotificationReceiverService
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save
import io.realm.Realm
import io.realm.RealmConfiguration
import support.locale.LocaleHelper

import java.util.Locale
import java.util.Random

import kotlin.properties.Delegates

class OSportApplciation : Application() {

    companion object AppHelper {

        /**
         * Cached result of getApiKey; empty means not chosen yet, so selection is retried on the
         * next call.
         */
        private var apiKey: String = ""

        /**
         * Created on first access under a lock, so every caller shares one FirebaseRemoteConfig
         * instance.
         */
        val remoteConfig by lazy (LazyThreadSafetyMode.SYNCHRONIZED ){

            FirebaseRemoteConfig.getInstance()

        }


        // 单例获取-----------------------------------------------------------------------------------------------
        var instance: OSportApplciation by Delegates.notNull()//单例

        /**
         * Holds the Application object, not an Activity, so keeping it statically does not pin a
         * UI context.
         */
        @SuppressLint("StaticFieldLeak")//防止context 泄漏
        lateinit var appContext: Context

        var bleManager: BleManager? = null

        var bleSettings: BleSettings? = null

        lateinit var bleClient: RxBleClient

        /**
         * Reads appContext, so it throws UninitializedPropertyAccessException if used before
         * onCreate assigns it.
         */
        val context2: Context
            get() = appContext

        /**
         * Picks one entry of R.array.api_key from the device's ANDROID_ID and caches it; if the
         * array is empty it returns "" and stores nothing.
         */
        fun getApiKey(): String {

            if (apiKey.isNullOrEmpty()){
                val apiKeyArray = context2.resources.getStringArray(R.array.api_key)
                val imei = Settings.System.getString(context2.contentResolver, Settings.Secure.ANDROID_ID)
                LogUtils.d("imei  $imei")
                if (apiKeyArray.isNotEmpty()){
                    if (!imei.isNullOrEmpty()){
                        try {
                            // Takes four characters ending one before the last, parses them as hex
                            // and reduces mod 256, e.g. an ID ending "1a2b3" gives "1a2b" = 6699,
                            // and 6699 % 256 = 43, so index 43.
                            val  secnrity = imei.substring(imei.length-5,imei.length-1)
                            LogUtils.d("截取IMEI中的 "+(secnrity.toInt(16) %  256))
                            apiKey = apiKeyArray[secnrity.toInt(16) %  256]
                        }catch (e:Exception){
                            LogUtils.d("  截取IMEI中的SNR作为选择key的凭证 $e")
                            // Reached when the ID is shorter than five characters, the slice is
                            // not hex, or the index exceeds the array size; any such exception
                            // falls back to a random entry.
                            apiKey = apiKeyArray[Random().nextInt(apiKeyArray.size)]
                        }
                    }else{
                        LogUtils.d("imei 为空 随机返回  ")
                        val apiArr = context2.resources.getStringArray(R.array.api_key)

                        LogUtils.d("imei 为空 随机返回  ")
                        apiKey = apiArr[Random().nextInt(apiArr.size)]
                    }
                }
            }

            return apiKey
        }

        @SuppressLint("WrongConstant")
        fun initNightMode() {
            if (SpHelper.getBoolean("IS_FIRST", true)) {
                val packageName = AppUtils.getPackageName(context2)
                LogUtils.d("packageName : $packageName")
                val isNight = packageName == "com.example.darkapp"
                SpHelper.putBoolean("IS_NIGHT", isNight)
            }
            if (SpHelper.getBoolean("IS_NIGHT", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    // 动态绑定服务
    private val bleConnectio = object : ServiceConnection {

        // The binder is cast to BleService.BleBind, so a binder of another type throws
        // ClassCastException here.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d("onServiceConnected: 服务绑定成功")
            bleService = (service as BleService.BleBind).serviceInstance
            bleService!!.initViceHookListener()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d("onServiceConnected: 服务被解绑")
            bleService = null
        }
    }
    /**
     * Null until the binding connects and again after a disconnect; callers must check for null.
     */
    var bleService: BleService? = null
        private set


    /**
     * Rebuilds the base context with the user's chosen locale before the Application uses any
     * resources, so strings resolve in that language from the start.
     */
    override fun attachBaseContext(base: Context?) {
        // Change app language, when necessary. Modifies context accordingly
        var context = base

        val curLang = LocaleHelper.getCurrentLocale(context!!.resources.configuration)

        val language: Locale = LanguageUtil.getLocale(context)

        if (curLang != language) {
            val resources = context.getResources()
            val config = Configuration(resources.getConfiguration())
            // On API 24+ the locale goes into a LocaleList and becomes the list default; older
            // versions only take a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(language)
                LocaleList.setDefault(localeList)
                config.setLocales(localeList)
            } else {
                config.setLocale(language)
            }
            context = context.createConfigurationContext(config)
            resources.updateConfiguration(config, resources.getDisplayMetrics())
            Locale.setDefault(language)
        }
        super.attachBaseContext(context)
        // Runs after super.attachBaseContext because MultiDex needs the attached base context to
        // load secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {


        super.onCreate()

        // Debuggable builds turn SDK and app logging on and Crashlytics collection off, below.
        val isDebuggable = try {
            applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }

// 动态绑定服务
        bindService(
            Intent(this, BleService::class.java),
            bleConnectio,
            Context.BIND_AUTO_CREATE
        )

        // Must come before building the configuration and before the queryAll and save calls
        // further down, which use the default Realm.
        Realm.init(this)
        // pad the key with "0" up to the 64 bytes Realm needs
        var kv = "REALM_KEY_PLACEHOLDER"
        while (kv.length < 64) kv += "0"
        val encryptedKey: ByteArray = kv.toByteArray(charset("UTF-8"))
        // Schema version 6 with AppRealmMigration lets files from older schema versions be
        // upgraded on open.
        val realmConfig = RealmConfiguration.Builder()
            .name("oplayer.realm")
            .encryptionKey(encryptedKey)
            .schemaVersion(6)
            .migration(AppRealmMigration())
            .build()
        Realm.setDefaultConfiguration(realmConfig)
        // Assigned before initNightMode because it reads SpHelper and context2, which depend on
        // appContext.
        instance = this
        appContext = this
        initNightMode()
        SdkConfig.DEBUG = isDebuggable
        LogUtils.debugEnabled = isDebuggable
        LogUtils.printEnabled = isDebuggable
        // Seeds one row per known package only when the table is empty; every package starts
        // enabled except "APP_PACKAGE_OTHEER".
        if (NotificationBean().queryAll().isEmpty()) {
            for (name in NotificationApps.APP_PACKAGES) {
                LogUtils.d("initNotifiCation  $name")
                NotificationBean(name, name != "APP_PACKAGE_OTHEER").save()
            }
        }


        bleClient = RxBleClient.create(this)
        RxBleClient.updateLogOptions(
            LogOptions.Builder()
                .setLogLevel(4)
                .setMacAddressLogSetting(2)
                .setUuidsLogSetting(2)
                .setShouldLogAttributeValues(true)
                .build()
        )

        //kct
        KCTBluetoothManager.getInstance().init(this);

        // fundo
        val bluetoothManager = WatchBluetoothManager.getInstance()
        // The controller and connector are created once per singleton, but initialize() is called
        // on every launch; a failure is only logged.
        if (bluetoothManager.controller == null) {
            bluetoothManager.controller = BleController(this)
            Log.d("[FundoBluetoothManager]", "init Sample Bluetooth ")
            bluetoothManager.connector = BleConnector(bluetoothManager.controller)
        }
        if (!bluetoothManager.controller!!.initialize()) {
            Log.e("[FundoBluetoothManager]", "Local Bluetooth adapter initialize fail.")
        }


        // hatsmart
        WristbandApplication.init(this)
        WristbandApplication.setDebugEnable(false)


        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()


        LocaleManager.application = this
        registerComponentCallbacks(LanguageComponentCallbacks())
        registerActivityLifecycleCallbacks(LanguageActivityCallbacks())


        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(!isDebuggable)

        val excry = AppHelper.remoteConfig
        val cacheExpiration: Long
        // Value is in hours and turned into seconds: empty gives 12 * 3600 = 43200, "6" gives
        // 21600; a non-numeric value makes toLong throw.
        excry.getString("remote_config_request_time").let {
             if (it.isEmpty()){
                 cacheExpiration = 12 * 60 * 60.toLong()
             }else{
                 cacheExpiration = it.toLong() * 60 * 60.toLong()
             }
        }

        val configSettings = FirebaseRemoteConfigSettings.Builder()
        val configBuilder =  configSettings.setMinimumFetchIntervalInSeconds(cacheExpiration)
        val remoteSettings = configBuilder.build()


        excry.setConfigSettingsAsync(remoteSettings)
        excry.setDefaultsAsync(R.xml.remote_config_default)
        // The result is fetched and activated now; values change only for later reads.
        excry.fetchAndActivate().addOnSuccessListener(OnSuccessListener<Boolean> {

        })

        val accessListeners = Settings.Secure.getString(contentResolver,
            "enabled_notification_listeners")
        // The setting is a colon-separated list of enabled listener components; it is null when
        // none are enabled.
        if(accessListeners != null){
            if(accessListeners.contains(NotificationHelper.listenerService)){

                val component = ComponentName(this, NotificationReceiverService::class.java)
                val pm = packageManager
                // Disabling and then re-enabling the listener component, without killing the app,
                // makes the system drop and rebind the notification listener.
                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP)
                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP)
                Log.i("TAG", "setComponentEnabledSetting")
            }
        }




    }
}
