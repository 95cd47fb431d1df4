/*
 * Sets up process-wide services when the app process starts, and holds the static handles other
 * code reads later. onCreate runs in a fixed order: it fills the companion's instance and context,
 * opens the Realm file (deleting and recreating it if opening fails), and picks first-launch,
 * upgrade or plain-start defaults from stored flags. It then binds the BLE service, starts the
 * watch SDKs and the RxBle client, and configures Firebase, the notification listener, a crash
 * handler and a database work request. Companion members marked lateinit or notNull throw if read
 * before onCreate sets them.
 */
package com.dradanor.orunningplus

import com.dradanor.orunningplus.utils.ColorUtils
import android.annotation.SuppressLint
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.dradanor.orunningplus.config.Constants
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.Location
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import bluetooth.BluetoothCommandSender
import callback.CIDCallback
import callback.RTCallback
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.valbelia.bluetooth.KCTBluetoothManager
import com.manridy.sdk_mrd2019.Manridy
import com.dradanor.db.model.NotificationModel
import com.dradanor.orunningplus.bean.CommonServerParameter
import com.dradanor.orunningplus.function.googleFit.AppState
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock
import com.dradanor.orunningplus.manager.MyProcessLifecycleManager
import com.dradanor.orunningplus.manager.fitCloudConnector
import com.dradanor.orunningplus.realmUpdate.DatabaseWorker
import com.dradanor.orunningplus.realmUpdate.DeviceInfoMigrator
import com.dradanor.orunningplus.realmUpdate.RealmMigrator
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.service.BleService
import com.dradanor.orunningplus.service.NotificationReceiverService
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.logDebug
import com.polidea.rxandroidble3.LogOptions
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.exceptions.BleException
import com.topstep.fitcloud.sdk.exception.FcException
import com.veepoo.protocol.VPOperateManager
import com.zhapp.ble.ControlBleTools
import com.zhapp.ble.utils.SaveLog
import database.DatabaseHolder
import fundo.FundoBluetoothHelper
import fundo.FundoBluetoothManager
import fundoble.FundoBleHelper
import fundoble.FundoBleManager
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmFileException
import kotlinx.coroutines.AppLanguage
import limbic.LimbicBleManager
import com.dradanor.orunningplus.utils.Logger
import constants.AppKeys as NotificationConstants
import constants.AppKeys as NotificationDefaults
import sdk.SdkManager
import java.util.HashSet
import java.util.concurrent.TimeoutException
import kotlin.properties.Delegates

/**
 * Implements the Maps SDK callback so that MapsInitializer.initialize in onCreate can report back
 * to this object which renderer it chose.
 */
open class OSportApplication : Application(), OnMapsSdkInitializedCallback {

    /**
     * Built on first read, not at construction, so the Application context is usable by then;
     * every accessor below returns this one object.
     */
    val googleFitManager: AppState by lazy { AppState(this) }

    /** The Google Fit / Health Connect state, under the names its callers use. */
    val appState: AppState get() = googleFitManager

    /**
     * Reading this builds googleFitManager if nothing has built it yet.
     */
    val healthConnectState get() = googleFitManager.healthConnectState

    /**
     * Null until the binding made in onCreate connects, and null again after a disconnect, so each
     * caller has to check it.
     */
    @JvmField
    var bleService: BleService? = null

    /**
     * Ble蓝牙服务连接
     */
    @JvmField
    val bleServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The safe cast leaves null instead of throwing when the binder is not a
            // BleService.LocalBinder.
            bleService = (service as? BleService.LocalBinder)?.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Android calls this when the connection to the service is lost; clearing the field
            // keeps callers away from a dead service until it reconnects.
            bleService = null
        }
    }

    /**
     * Empty until onCreate copies the remote config value device_filter into it; that value is
     * also saved under device_json.
     */
    @JvmField
    var deviceFilter = ""

    /**
     * Holds the process-wide handles. onCreate fills them, so the lateinit and notNull members
     * throw if read before it runs.
     */
    companion object : AppContext() {

        /**
         * A single object created when the companion loads; all the aliases below return it, so a
         * change made through one is seen through all.
         */
        @JvmField
        val defaultServerParameter = CommonServerParameter()

        @JvmField
        var isDebug: Boolean = false

        /**
         * Reading this before onCreate assigns it throws IllegalStateException from
         * Delegates.notNull.
         */
        var instance: OSportApplication by Delegates.notNull()

        /**
         * Holds the Application itself, which lives as long as the process, hence the lint
         * suppression.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

        /**
         * Created once in onCreate, with its log options set right after.
         */
        lateinit var rxBleClient: RxBleClient

        /**
         * 全局应用生命周期管理
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var processLifecycleManager: MyProcessLifecycleManager

        lateinit var rtCallback: RTCallback

        lateinit var cidCallback: CIDCallback

        /**
         * Null until a location fix is stored here; readers must handle null.
         */
        @JvmField
        var lastLocation: Location? = null

        /**
         * SYNCHRONIZED means the first read, from any thread, creates the instance once and every
         * later read returns that instance.
         */
        @JvmField
        val remoteConfigLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirebaseRemoteConfig.getInstance() }

        /**
         * The initializer reads appContext, so the first read must come after onCreate has set it,
         * or it throws.
         */
        @JvmField
        val firebaseAnalyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FirebaseAnalytics.getInstance(appContext) }

        val remoteConfig: FirebaseRemoteConfig
            get() = remoteConfigLazy.value

        /** The companion, under the names its callers give it (an AppContext, read as a Context). */
        @JvmField
        val appCompanion: OSportApplication.Companion = this

        @JvmField
        val context: OSportApplication.Companion = this

        @JvmField
        val AppContext: OSportApplication.Companion = this

        /**
         * Goes through appContext on every read, so it throws before onCreate.
         */
        val resources: Resources get() = appContext.resources

        @JvmStatic
        fun getContext(): Context = appContext

        /**
         * The appContext property already generates a getAppContext getter on the JVM; the JvmName
         * avoids that clash, so Java calls this appContextOf.
         */
        @JvmName("appContextOf")
        fun getAppContext(): Context = appContext

        /**
         * Renamed for the same reason: the instance property already has a getInstance getter on
         * the JVM.
         */
        @JvmName("instanceOf")
        fun getInstance(): OSportApplication = instance

        /**
         * Returns the same object as getInstance; its JVM name clashes with nothing, so it is not
         * renamed.
         */
        fun getInstace(): OSportApplication = instance

        /** The one server parameter set, under its callers' names. */
        val serverParameter: CommonServerParameter get() = defaultServerParameter
        val commonServerParameter: CommonServerParameter get() = defaultServerParameter
        val commonParameter: CommonServerParameter get() = defaultServerParameter
        val appInfo: CommonServerParameter get() = defaultServerParameter
        val deviceIdentity: CommonServerParameter get() = defaultServerParameter

        @JvmStatic
        fun getDefaultServerParameter(): CommonServerParameter = defaultServerParameter

        val firebaseAnalytics: FirebaseAnalytics get() = firebaseAnalyticsLazy.value

        @JvmField
        var isServiceBind = false

        /**
         * Reads instance, so it throws before onCreate; the first call also builds the AppState.
         */
        @JvmStatic
        fun getGoogleFitModule(): AppState = instance.googleFitManager

        @JvmStatic
        fun initFirebaseMessaging() {
            // Requests the Firebase Messaging token asynchronously; the result reaches the
            // listener passed here later, not the caller.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(androidx.camera.core.t_2(0) as OnCompleteListener<String>)
        }
    }

    /**
     * Runs before onCreate. The wrapped context becomes the base, and MultiDex.install has to run
     * here, before classes from secondary dex files are loaded.
     */
    override fun attachBaseContext(base: Context) {
        // One catch covers both steps and discards the exception, so a failure of either leaves no
        // log.
        try {
            super.attachBaseContext(AppLanguage.wrap(base))
            MultiDex.install(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Called after MapsInitializer.initialize in onCreate. The SDK can use LEGACY even though
     * LATEST was requested; this only logs which renderer it chose.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Log.d("MapsDemo", "The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> Log.d("MapsDemo", "The legacy version of the renderer is used.")
        }
    }

    override fun onCreate() {
        super.onCreate()
        // instance and appContext are set first because later steps and the companion's lazies
        // read them.
        instance = this
        appContext = this
        processLifecycleManager = MyProcessLifecycleManager()
        // Observing ProcessLifecycleOwner lets the manager see the whole app move to foreground
        // and background, not single activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleManager)

        // 判断是否是debug包
        val debuggable = try {
            // FLAG_DEBUGGABLE is set for debuggable builds; any failure while reading it counts as
            // a release build.
            val info = getApplicationInfo()
            (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }

        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)

        // Crash reports are collected only from non-debuggable builds.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!debuggable)

        // ARouter: the build makes no route classes, so the library's own services and the app's
        // settings paths are registered at run time; a path with no screen here is a lost route.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        // ARouter.getInstance throws unless ARouter.init has run, so this line has to follow the
        // one above.
        ARouter.getInstance().addRouteGroup(SettingRoutes)

        // Realm 初始化
        Realm.init(this)
        var key = "REALM_ENCRYPTION_KEY"
        while (key.length < 64) {
            key += "0"
        }
        val realm_key = key.toByteArray(Charsets.UTF_8)
        // Schema version 41 with RealmUpdateManager as the migration, so opening a file stored at
        // an older version runs that migration. Writes on the UI thread are allowed because
        // onCreate itself runs there.
        val config = RealmConfiguration.Builder()
            .name("oplayer.realm")
            .migration(RealmUpdateManager())
            .allowWritesOnUiThread(true)
            .schemaVersion(41)
            .encryptionKey(realm_key)  // 设置数据库文件的加密密钥。默认不加密。
            .build()
        try {
            Realm.setDefaultConfiguration(config)
            // Opening and closing at once makes the file open and any migration happen now, so
            // failures are caught here rather than on first real use.
            Realm.getInstance(config).close()
            Logger.logInfo("RealmError正常")
        } catch (e: RealmFileException) {
            // Recovery deletes the file, which drops all stored data, and then creates an empty
            // one.
            Logger.logWithTag("Failed to open Realm database${e}", "RealmError异常")
            // 异常处理，如删除损坏的realm文件，然后重新初始化realm数据库实例。
            Realm.deleteRealm(config)
            Realm.getInstance(config).close()
        } catch (e: Exception) {
            Logger.logWithTag("Failed to open Realm database${e}", "RealmError异常")
            // Same recovery for any other exception; here a failing reopen is only logged and
            // onCreate goes on.
            Realm.deleteRealm(config)
            Logger.logWithTag("旧数据库文件已删除", "RealmError")
            try {
                // 重新初始化 Realm 数据库实例
                Realm.getInstance(config).close()
                Logger.logWithTag("新的 Realm 实例已创建", "RealmError")
            } catch (e: Exception) {
                Logger.logWithTag("重新初始化 Realm 数据库失败: ${e}", "RealmError")
            }
        }
        // Set up after the Realm configuration; every DatabaseHolder.db write and query below
        // depends on it.
        DatabaseHolder.init()
        // packageUtils is the ColorUtils object; its getPackageName(instance) picks the
        // per-package defaults below.
        val packageUtils = ColorUtils
        // Three cases follow: this check passing while night mode is off; a returning user whose
        // is_database_migration flag is already false; and everything else, which covers first
        // launch and the upgrade.
        if (com.valbelia.command.CommonHelpers.isAppValueEqual(OSportApplication, packageUtils, "com.dradanor.avonsmart")
            && !SpUtils.getBoolean("IS_NIGHT", false)
        ) {
            DatabaseHolder.db.writeBlocking(com.brinevia.openai.client.internal.a_2.j)
            writeThemeColors()
        } else if (!SpUtils.getBoolean("IS_FIRST", true)
            && !SpUtils.getBoolean("is_database_migration", true)
        ) {
            // For two package names only, a THEME or TODAY_TYPE still at its default is reset to
            // 0. SpUtils.put takes the value first and the key second.
            val appPackage = packageUtils.getPackageName(instance)
            if (appPackage == "com.dradanor.silvercrestwatch" || appPackage == "com.dradanor.gojiactive") {
                // getInt returns 2 both when 2 is stored and when nothing is, so a user who never
                // chose a theme also moves to 0.
                if (SpUtils.getInt("THEME", 2) == 2) {
                    SpUtils.put(0, "THEME")
                }
                if (SpUtils.getInt("TODAY_TYPE", 3) == 3) {
                    SpUtils.put(0, "TODAY_TYPE")
                }
            }
        } else {
            // Reached when IS_FIRST is true (a missing value counts as true) or
            // is_database_migration is still true.
            DatabaseHolder.db.writeBlocking(com.brinevia.openai.client.internal.a_2.k)
            //判断是否是升级的app,区分app是不是老用户做了数据库升级
            if (SpUtils.getBoolean("is_database_migration", true) && !SpUtils.getBoolean(
                    "IS_FIRST",
                    true
                )
            ) {
                // Upgrade path: IS_FIRST is false while the migration flag is true. The theme name
                // falls back to gray, which matches no case below, so then no theme clocks are
                // migrated.
                val theme = Logger.loadConfig().properties.getProperty("themeName", "gray")
                // The colours are written before the clocks are touched.
                writeThemeColors()
                // Three separate transactions in this order; if a later one throws, the earlier
                // ones stay committed.
                DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.clearNewClocks(this) }
                DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.clearOldClocks(this) }
                DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.copyOldClocks(this) }
                //判断是哪个客户端
                when (theme) {
                    "tikkersBlue" -> {
                        // Each case passes the name it matched, so only that one theme's clocks
                        // are migrated.
                        DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.migrateThemeClocks(this, "tikkersBlue") }
                    }

                    "MissguidedSmart" -> {
                        DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.migrateThemeClocks(this, "MissguidedSmart") }
                    }

                    "lipsySmart" -> {
                        DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.migrateThemeClocks(this, "lipsySmart") }
                    }

                    "BenShermanSmart" -> {
                        DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.migrateThemeClocks(this, "BenShermanSmart") }
                    }

                    "Avonsmart" -> {
                        DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.migrateThemeClocks(this, "Avonsmart") }
                    }

                    "BenchSmart" -> {
                        DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.migrateThemeClocks(this, "BenchSmart") }
                    }

                    "Crivit" -> {
                        DatabaseHolder.db.writeBlocking { WorldClockWriteBlock.migrateThemeClocks(this, "Crivit") }
                    }
                }
            } else {
                //判断是哪个客户端,做运动页面默认选项策略
                when (packageUtils.getPackageName(instance)) {
                    "com.kstwatch.smartsfit" -> {
                        // First launch: each listed package name gets its own TODAY_TYPE and
                        // related flags, and the else branch gives any other package 3.
                        SpUtils.put(2, "TODAY_TYPE")
                    }
                    "com.dradanor.silvercrestwatch" ->{
                        SpUtils.put(false,"customization_ic")
                        SpUtils.put(0, "TODAY_TYPE")
                        SpUtils.put(1, "time_format_week")
                    }
                    "com.dradanor.gojiactive" ->{
                        SpUtils.put(false,"customization_ic")
                        SpUtils.put(0, "TODAY_TYPE")
                        SpUtils.put(1, "time_format_week")
                    }
                    "com.timeproducts.limitsmart" -> {
                        SpUtils.put(5, "TODAY_TYPE")
                    }
                    "com.intercity.lipsysmart","com.intercity.missguidedsmart","com.intercity.benchsmart","com.intercity.benshermansmart"->{
                        // These four package names also switch customization_ic on and use
                        // TODAY_TYPE 4.
                        SpUtils.put(true,"customization_ic")
                        logDebug("输出setDeviceSupportIc=1")
                        SpUtils.put(4, "TODAY_TYPE")
                    }
                    "com.dradanor.silvercrestwatch","com.dradanor.gojiactive" -> {
                        SpUtils.put(false,"customization_ic")
                    }
                    else ->{
                        SpUtils.put(3, "TODAY_TYPE")
                    }
                }
                // Theme colours are written after the defaults are stored. The first branch and
                // the upgrade path write them earlier; the returning-user branch does not write
                // them.
                writeThemeColors()
            }
        }
        // BIND_AUTO_CREATE starts the service if needed. bleServiceConnection fills bleService
        // later on the main thread, so it stays null for the rest of onCreate.
        bindService(
            Intent(this@OSportApplication, BleService::class.java),
            bleServiceConnection,
            Context.BIND_AUTO_CREATE
        )

        //夜间模式切换
        if (SpUtils.getBoolean("IS_NIGHT", false)) {
            // IS_NIGHT defaults to false, so a fresh install starts in light mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // 初始化消息通知配置
        try {
            // Realm.init above sets this context, so on a normal start the check passes.
            if (Realm.getApplicationContext() != null) {
                logDebug("App 初始化消息通知配置！！")
                //在数据库中初始化默认需要消息提醒的app
                val list = DatabaseHolder.db.query(NotificationModel::class, "TRUEPREDICATE").find().toList()
                // Seeding runs when nothing is stored or add_notification is unset or true. The
                // flag is cleared only after all writes, so an exception midway leaves it set and
                // seeding repeats on the next start.
                if (list.isEmpty() || SpUtils.getBoolean("add_notification", true)) {
                    for (i in NotificationDefaults.packageList) {
                        logDebug("initNotifiCation  $i")
                        var bool = true
                        // Every listed package starts enabled except the APP_PACKAGE_OTHEER entry,
                        // which starts disabled.
                        if (i == "APP_PACKAGE_OTHEER")
                            bool = false
                        // One transaction per package, so entries already written stay even if a
                        // later one fails.
                        DatabaseHolder.db.writeBlocking(NotificationConfigQuery(i, bool))
                    }
                    SpUtils.put(false, "add_notification")
                }
            }
        } catch (e: Exception) {
            logDebug(e)
        }
        KCTBluetoothManager.getInstance().init(this)

        // 初始化 蓝牙管理器 FundoBluetoothManager
        val fundoManager = FundoBluetoothManager.getInstance()
        // The helper is created only when the singleton has none, and the command sender is built
        // on that same helper. A failed initialize is only logged, and startup goes on.
        if (fundoManager.helper == null) {
            fundoManager.helper = FundoBluetoothHelper(this)
            Log.d("[FundoBluetoothManager]", "init Acme Bluetooth ")
            fundoManager.commandSender = BluetoothCommandSender(fundoManager.helper)
        }
        if (!fundoManager.helper.initialize()) {
            Log.e("[FundoBluetoothManager]", "Local Bluetooth adapter initialize fail.")
        }
        // Same pattern for the BLE counterpart, which has its own helper and sender.
        val fundoBleManager = FundoBleManager.getInstance()
        if (fundoBleManager.helper == null) {
            fundoBleManager.helper = FundoBleHelper(this)
            Log.d("[FundoBluetoothManager]", "init Acme Bluetooth ")
            fundoBleManager.commandSender = BluetoothCommandSender(fundoBleManager.helper)
        }
        if (!fundoBleManager.helper.initialize()) {
            Log.e("[FundoBluetoothManager]", "Local Bluetooth adapter initialize fail.")
        }

        //Limbic
        val limbicSdk = SdkManager.getLimbic()
        // Hands the singleton LimbicBleManager to the SDK manager, then gives it this context.
        limbicSdk.bleManager = LimbicBleManager.instance
        BluetoothAdapter.getDefaultAdapter()
        limbicSdk.bleManager.context = this

        VPOperateManager.getInstance().init(this)

        // Attribute values and scanned peripherals are left out of the log; Integer.MAX_VALUE is
        // the library's setting for hiding MAC addresses and UUIDs.
        rxBleClient = RxBleClient.create(this)
        RxBleClient.updateLogOptions(LogOptions.Builder().setShouldLogAttributeValues(false)
            .setShouldLogScannedPeripherals(false).setMacAddressLogSetting(Integer.MAX_VALUE)
            .setUuidsLogSetting(Integer.MAX_VALUE).setLogLevel(4).build())

        fitCloudConnector
        // 初始化 FitCloud sdk

        val _exceptionSet = HashSet<Class<*>>()
        // These exception classes are handed to the global RxJava error handler below.
        _exceptionSet.addAll(
            listOf(
                BleException::class.java, FcException::class.java,
                TimeoutException::class.java, InterruptedException::class.java
            )
        )
        // RxJava sends errors that no subscriber can receive to this handler; with no handler set
        // it rethrows them and the process crashes. It is set before the connector starts, so
        // errors from its streams already reach it.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(io.realm.internal.i_2(
            _exceptionSet
        ))
        fitCloudConnector.start()

        // runCatching drops any failure of this init, so startup continues.
        runCatching {
            Manridy.init(this)
        }
        ControlBleTools.getInstance().init(this)

        // 判断是否是debug模式
        var debugMode = false
        // The same debuggable check as at the start of onCreate, computed again here.
        try {
            val info: ApplicationInfo = this.applicationInfo
            debugMode = (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            debugMode = false
        }

        // 如果是debug模式，则执行
        if (debugMode) {
            // Logs are saved only in debuggable builds.
            SaveLog.init(this as Application)
        }

        // 远程配置：拉取间隔默认12小时 (60*60*12)
        val remoteConfigInstance = remoteConfig
        // Read before this start's fetch completes, so this is the value already active, or empty
        // when there is none. The value is in hours: 6 gives 6*60*60 = 21600 seconds, and empty
        // gives 43200, twelve hours.
        val requestTime = remoteConfigInstance.getString("remote_config_request_time")
        val fetchInterval = if (requestTime.isEmpty()) {
            43200L
        } else {
            requestTime.toLong() * 60 * 60
        }
        // Both settings calls are asynchronous; fetchAndActivate is started after them, and its
        // result goes to the listener passed to it.
        remoteConfigInstance.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = fetchInterval
        })
        remoteConfigInstance.setDefaultsAsync(R.xml.remote_config_default)
        remoteConfigInstance.fetchAndActivate().addOnCompleteListener(androidx.camera.core.t_2(1) as OnCompleteListener<Boolean>)

        // 其他监听
        remoteConfigInstance.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                logDebug(
                    """Updated keys:${configUpdate.updatedKeys}"""
                )
                // Activating on each real-time update makes new values readable without waiting
                // for the next start.
                remoteConfigInstance.activate()
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                logDebug(error)
            }
        })

        logDebug("Installation ID11: ")
        FirebaseInstallations.getInstance().id.addOnCompleteListener(androidx.camera.core.t_2(2) as OnCompleteListener<String>)
        runCatching {
            // Stores a fixed version string as an analytics user property; runCatching drops any
            // failure.
            firebaseAnalyticsLazy.value.setUserProperty("appver", 24112610.toString())
        }

        // As with the read above, these are the values already active, not those from the fetch
        // just started.
        val firebaseConfig = remoteConfig
        val fbrcDef = firebaseConfig.getString("fbrc_def")
        // xdevice is copied to json_str only when fbrc_def is exactly "0"; any other value leaves
        // json_str unchanged.
        if (fbrcDef.isNotEmpty() && fbrcDef == "0") {
            SpUtils.put(firebaseConfig.getString("xdevice"), "json_str")
            logDebug("获取到firebase数据 ")
        } else {
            logDebug("未获取到firebase数据 ")
        }
        // Stored on every start, even when empty, replacing the earlier device_json value.
        deviceFilter = firebaseConfig.getString("device_filter")
        SpUtils.put(deviceFilter, "device_json")
        logDebug("设备列表：$deviceFilter")

        // This secure setting lists the enabled notification listeners as component names; the
        // check is a case-sensitive substring match.
        val listeners = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        if (listeners != null && listeners.contains(NotificationConstants.LISTENER_PACKAGE, false)) {
            val name = ComponentName(this, NotificationReceiverService::class.java)
            // The receiver component is only enabled here, never disabled; DONT_KILL_APP keeps the
            // running process alive during the change.
            packageManager.setComponentEnabledSetting(
                name,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            Log.i("TAG", "NotificationReceiverService enabled")
        }

        initFirebaseMessaging()

        // CrashHandler is given the handler that was installed before it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(Thread.getDefaultUncaughtExceptionHandler()))

        try {
            val migrator = RealmMigrator()
            // Migrates device info only for a returning user whose is_realm_kotlin_sync flag is
            // still false; any exception is logged and startup continues.
            if (!SpUtils.getBoolean("IS_FIRST", true)&&
                !SpUtils.getBoolean("is_realm_kotlin_sync", false)
            ) {
                migrator.realm.writeBlocking(DeviceInfoMigrator(migrator))
            }
        } catch (e: Exception) {
            logDebug(e)
        }

        val workManager = WorkManager.getInstance(this)
        // Cancelling by tag first drops pending work from an earlier start, so each start leaves
        // one fresh DatabaseWorker request queued.
        workManager.cancelAllWorkByTag("db_work")
        workManager.enqueue(
            OneTimeWorkRequest.Builder(DatabaseWorker::class.java).addTag("db_work").build()
        )
    }

    /** The activity in front (null when none): the screens that act on the one shown read it. */
    var mCurrentActivity: Any? = null

    /**
     * Registered from the constructor, before onCreate, so even the first activity is seen.
     */
    init {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: android.app.Activity) { mCurrentActivity = activity }
            // The identity check clears the field only when the paused activity is the one stored,
            // so a newer resumed activity is not wiped.
            override fun onActivityPaused(activity: android.app.Activity) { if (mCurrentActivity === activity) mCurrentActivity = null }
            override fun onActivityCreated(activity: android.app.Activity, savedInstanceState: android.os.Bundle?) = Unit
            override fun onActivityStarted(activity: android.app.Activity) = Unit
            override fun onActivityStopped(activity: android.app.Activity) = Unit
            override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) = Unit
            override fun onActivityDestroyed(activity: android.app.Activity) = Unit
        })
    }
}

/**
 * Writes the colours of every theme the app offers, after the stored theme colours were cleared.
 * The "THEME" setting is a position in this list: 0 white, 1 black, 2 gray, 4 the light theme that
 * light mode takes after night mode (CallbackDispatcher).
 */
private fun writeThemeColors() {
    // All colours are written in one transaction, in list order, so if one creator throws, none of
    // them is written.
    DatabaseHolder.db.writeBlocking {
        for (theme in listOf(
            WorldClockWriteBlock.createWhiteColor, WorldClockWriteBlock.createBlackColor, WorldClockWriteBlock.createGrayColor,
            WorldClockWriteBlock.createBabyBlueColor, WorldClockWriteBlock.createCrivitColor,
            WorldClockWriteBlock.createAvonsmartColor, WorldClockWriteBlock.createBenShermanColor,
            WorldClockWriteBlock.createBenchColor, WorldClockWriteBlock.createLipsyColor, WorldClockWriteBlock.createMissguidedColor,
            WorldClockWriteBlock.createTikkersBlueColor
        )) theme(this)
    }
}

/** The settings paths that lead to a screen of this app, each to the screen for that purpose. */
private object SettingRoutes : IRouteGroup {
    /**
     * Each path becomes an activity route in group setting, with priority -1 and extra
     * Int.MIN_VALUE; assigning into atlas replaces any entry with the same path.
     */
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        mapOf(
            Constants.RouterPath.WorldClockSettingActivity to com.dradanor.orunningplus.function.worldClock.WorldClockActivity::class.java,
            Constants.RouterPath.SettingMessageCustomActivity to com.dradanor.orunningplus.function.quickReply.QuickReplyActivity::class.java,
            Constants.RouterPath.SettingSyncSosContactActivity to com.dradanor.orunningplus.function.contact.ContactActivity::class.java,
            Constants.RouterPath.SettingSOSActivity to com.dradanor.orunningplus.function.ice.IceActivity::class.java,
            Constants.RouterPath.SettingDateActivity to com.dradanor.orunningplus.function.settings.TimeFormatActivity::class.java
        ).forEach { (path, screen) -> atlas[path] = RouteMeta.build(RouteType.ACTIVITY, screen, path, "setting", -1, Int.MIN_VALUE) }
    }
}
