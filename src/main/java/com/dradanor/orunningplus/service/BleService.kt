/*
 * Runs the long-lived Bluetooth service that keeps the bound watch or band connected, in sync and
 * fed with phone events. onCreate builds the reconnect timer, preloads alert sounds and registers
 * receivers for Bluetooth power, volume and clock or time-zone changes, plus SMS and call state
 * where permitted; onDestroy undoes each of these registrations. Connection status arrives as
 * EventBus messages in onGetEvent, which refreshes the ongoing notification through
 * updateConnectionNotification, stores connectState and starts or cancels reconnecting. The same
 * handler throttles firmware checks against stored timestamps before checkFirmwareUpdate queries
 * the server, and forwards device commands, phone notifications and call-idle signals to the
 * current device object.
 */
package com.dradanor.orunningplus.service

import org.greenrobot.eventbus.EventBus
import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import api.FirmwareApi
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.valbelia.command.BLEBluetoothManager
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseService
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.function.googleDrive.DriveSyncTask
import com.dradanor.orunningplus.function.notification.CallStateListener
import com.dradanor.orunningplus.function.notification.SmsService
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.manager.AppPreferences
import com.dradanor.orunningplus.manager.BcdTimeDeviceManager
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.service.BleManager
import com.dradanor.orunningplus.manager.DeviceCallbacks
import com.dradanor.orunningplus.manager.LogChannels
import com.dradanor.orunningplus.manager.MessageSendTask
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.manager.VeepooWatchDevice
import com.dradanor.orunningplus.manager.WatchManager
import com.dradanor.orunningplus.manager.ZhManager
import com.dradanor.orunningplus.utils.Logger as LogUtils
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import commands.CommandEvents
import config.AppConfig
import database.DatabaseHolder
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger as ExceptionLogger
import events.EventPoster as EventHelper
import java.io.IOException
import java.util.Calendar
import java.util.Date
import kotlin.properties.Delegates
import com.dradanor.orunningplus.utils.Logger as ErrorLogger
import notifications.NotificationEvents
import org.greenrobot.eventbus.ThreadMode
import protocol.FeedbackFormatter
import receiver.VolumeReceiver
import config.AppConfig as ServerConfig
import sound.AlarmSoundPlayer
import sound.MediaSoundPlayer
import state.StateHolder
import com.dradanor.orunningplus.utils.DateUtils
import app.ble.callback.BleCallbackDispatcher

/** 蓝牙服务类 */
class BleService : BaseService() {

    /**
     * Application context. SMS registration and the TelephonyManager lookup both go through it, so
     * the unregister calls in onDestroy must use this same context.
     */
    val appContext: Context = OSportApplication.getContext()
    /**
     * Captured once when the service object is built. Most of the class then goes through
     * deviceManager, while timezoneReceiver reads BleManager.instance.device afresh on every
     * broadcast.
     */
    val deviceManager = BleManager.instance

    /**
     * Assigned in onCreate. onBind, bluetoothStateReceiver, onGetEvent and onDestroy all
     * dereference it, which is only valid because Android runs onCreate before any of them.
     */
    lateinit var reconnectTimer: BleHeartbeatTimer
    /**
     * Assigned in initBleStateReceive. onDestroy checks its registered flag so the volume receiver
     * is only unregistered if registration actually finished.
     */
    lateinit var volumeChangeObserver: BleCallbackDispatcher

    /**
     * Time of the last automatic firmware check, in DateUtils.currentTimeSeconds() units. Starting
     * at 0 means the first FIRMWARE_CHECK_VERSION_AUTO event is never throttled by the 60-second
     * guard.
     */
    var lastAutoFirmwareCheckTime = 0L
    /**
     * Time of the last manual firmware check in the same units, used only for the 60-second repeat
     * guard in the FIRMWARE_CHECK_VERSION branch.
     */
    var lastFirmwareCheckTime = 0L

    /**
     * Registered in initBleStateReceive for time-zone, time and date changes. It re-sends the
     * phone clock using whichever protocol the connected device object speaks, then posts a sticky
     * TIME_REFRESH_MESSAGE so UI that subscribes later still sees it.
     */
    val timezoneReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.d("时区变化通知！！！")

            // 时区变化了，只需要同步一下时间即可
            when (val currentDevice = BleManager.instance.device) {
                is VeepooWatchDevice -> {
                    // Builds the packed set-time command from the current Date and the stored
                    // 12-hour preference, which defaults to 24-hour when unset.
                    currentDevice.sendTime(
                        BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(
                            Date(),
                            SpUtils.getBoolean("IS_12HOURFORMAT", false)
                        )
                    )
                }
                is BleDeviceManager -> {
                    // Passes the negation of IS_12HOURFORMAT, so the argument is true when the
                    // user wants a 24-hour clock.
                    currentDevice.setTimeFormat(BleDeviceManager.instance.timeFormat(!SpUtils.getBoolean("IS_12HOURFORMAT", false)))
                }
                is WatchManager -> {
                }
                is LogChannels -> {
                    // For this device type a clock change only triggers a flush; no time bytes are
                    // built here.
                    currentDevice.flush()
                }
                is VeepooManager -> {
                    currentDevice.syncTime()
                }
                is BcdTimeDeviceManager -> {
                    LogUtils.d("输出syncTime")
                    // 时间按BCD编码
                    val bytes = ByteArray(6)
                    for (i in 0 until 6) {
                        bytes[i] = 0
                    }
                    // Each field is turned into its decimal string and that string is parsed as
                    // hex, so every decimal digit becomes one nibble (BCD). Example: 2024-03-09
                    // 14:07:35 becomes 0x24 0x03 0x09 0x14 0x07 0x35, since year 2024 - 2000 = 24,
                    // "24" parsed as hex gives 0x24. Each field must stay within two digits, so
                    // the year byte covers 2000 to 2099.
                    val calendar = Calendar.getInstance()
                    bytes[0] = Integer.valueOf((calendar.get(Calendar.YEAR) - 2000).toByte().toString(), 16).toByte()
                    bytes[1] = Integer.valueOf((Calendar.getInstance().get(Calendar.MONTH) + 1).toString(), 16).toByte()
                    bytes[2] = Integer.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString(), 16).toByte()
                    bytes[3] = Integer.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString(), 16).toByte()
                    bytes[4] = Integer.valueOf(calendar.get(Calendar.MINUTE).toString(), 16).toByte()
                    bytes[5] = Integer.valueOf(calendar.get(Calendar.SECOND).toString(), 16).toByte()
                    currentDevice.sendTime(bytes)
                }
                is ZhManager -> {
                    currentDevice.sync()
                }
                else -> {
                }
            }

            // 通知UI，有时区变化了
            EventBus.getDefault().postSticky(EventMessage("TIME_REFRESH_MESSAGE"))
        }
    }

    val stateHolder = StateHolder(3, 0)

    /**
     * Last status string received in a BLUETOOTH_MESSAGE event. It starts as
     * CONNECTION_FAILED_RECONNECT, so the first notification shown from onBind reads as not
     * connected. The delayed refresh after Bluetooth turns back on also reads it.
     */
    var connectState = "CONNECTION_FAILED_RECONNECT"

    /**
     * Binding shows the foreground notification for the current state, marks the application as
     * bound and starts the reconnect timer, so a client that binds always triggers a connection
     * attempt.
     */
    override fun onBind(intent: Intent): IBinder {
        LogUtils.d("onBind 开启前台通知")
        updateConnectionNotification(connectState)
        OSportApplication.isServiceBind = true
        reconnectTimer.startTimer(false)
        return LocalBinder(this@BleService)
    }

    companion object {
        /**
         * Set in onCreate. Through Delegates.notNull, reading it before then throws
         * IllegalStateException instead of returning null.
         */
        var instance: BleService by Delegates.notNull()

        /** 获取当前设备信息 */
        fun getDeviceInfoModel(): DeviceInfoModel {
            return AppPreferences.instance.getDeviceInfo()
        }
    }

    /**
     * App的配置发生了变化
     *
     * @param newConfig 最新配置
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the DEVICE_OPLAYER device type reacts to configuration changes such as locale or
        // orientation; it re-sends its settings. All other types ignore the change.
        val activeDeviceId = getDeviceInfoModel().deviceType
        if (activeDeviceId == "DEVICE_OPLAYER") {
            deviceManager.syncDeviceSetting(1)
        }
    }

    /**
     * 第一次创建服务时调用
     */
    override fun onCreate() {
        // The order matters. instance and reconnectTimer must exist before receivers and EventBus
        // subscriptions can fire callbacks that use them. initBleStateReceive runs last and
        // creates volumeChangeObserver, which onDestroy needs.
        super.onCreate()
        instance = this
        LogUtils.d("onCreate --- BleService = $this")
        // The timer gets the shared device manager so it can drive reconnect attempts on the same
        // object this service uses.
        reconnectTimer = BleHeartbeatTimer(this, deviceManager)
        BleManager.instance.initialize()

        // 预加载提示音资源
        val context = mContext
        // Double-checked creation under the class lock, so concurrent starters end up with a
        // single shared AlarmSoundPlayer.
        if (AlarmSoundPlayer.instance == null) {
            synchronized(AlarmSoundPlayer::class.java) {
                if (AlarmSoundPlayer.instance == null) {
                    AlarmSoundPlayer.instance = AlarmSoundPlayer(context)
                }
            }
        }
        // Attaches the bundled beep asset to the player. If the asset cannot be opened, the
        // IOException is printed and startup continues without it.
        val alarmPlayer = AlarmSoundPlayer.instance
        if (alarmPlayer != null) {
            val assets = alarmPlayer.context.assets
            try {
                alarmPlayer.fileDescriptor = assets.openFd("music/Alarm_Beep_03.ogg")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Same asset preloading for the media player. A null player skips it.
        val mediaPlayer = MediaSoundPlayer.getInstance(mContext)
        if (mediaPlayer != null) {
            val assets = mediaPlayer.context.assets
            try {
                mediaPlayer.fileDescriptor = assets.openFd("music/AVONSMARTV2.mp3")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Tracks the phone's Bluetooth on/off state. From Android 13 onward, registering a
        // receiver requires an explicit export flag, hence the version split.
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(bluetoothStateReceiver, filter)
        }
        kotlinx.coroutines.AppLanguage.bleServiceCallback = BleServiceCallback(this)
        // EventBus throws if the same subscriber is registered twice. The guard keeps a repeated
        // onCreate on this instance from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initSmsAndCallService()
        // The Drive sync write only runs when a Google account is already signed in, and
        // writeBlocking holds onCreate until it returns.
        if (DriveSyncTask.instance.isSignedIn(this@BleService)) {
            DatabaseHolder.db.writeBlocking(GoogleDriveSyncWriter(this@BleService))
        }
        initBleStateReceive()
    }

    /**
     * Public so it can be called again once permissions are granted later. The null checks on
     * callStateListener and smsReceiver keep repeated calls from registering a second listener or
     * receiver.
     */
    fun initSmsAndCallService() {
        LogUtils.d("BleService initSmsAndCallService!!!")
        // 通话权限
        val readPhonePermission =
            ContextCompat.checkSelfPermission(OSportApplication.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        // 短信读取权限
        val readSmsPermission =
            ContextCompat.checkSelfPermission(OSportApplication.getContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
        // 通话
        val context = appContext
        // Requires READ_PHONE_STATE and no existing listener. The listener is stored before
        // registration, so onDestroy can detach it with LISTEN_NONE.
        if (readPhonePermission && callStateListener == null) {
            val listener = CallStateListener(context)
            callStateListener = listener
            val tm =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val phoneGranted =
                ContextCompat.checkSelfPermission(OSportApplication.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            if (phoneGranted) {
                // Subscribes only to call-state changes (ringing, off-hook, idle) on the phone.
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            } else {
                // 没有授权，发送动态申请权限到UI
                EventHelper.postMessage(
                    "dynamic_telephone_call",
                    EventBus.getDefault()
                )
            }
        }
        // 短信接收广播
        if (readSmsPermission && smsReceiver == null) {
            // Registered on appContext rather than the service, matching the unregister call in
            // onDestroy.
            LogUtils.d("--registerSmservice  ")
            val localIntentFilter = IntentFilter()
            localIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED")
            if (smsReceiver == null) {
                smsReceiver = SmsService()
            }
            // A registration failure is printed and not rethrown, so service startup carries on
            // without SMS forwarding.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(
                        smsReceiver,
                        localIntentFilter,
                        Context.RECEIVER_EXPORTED
                    )
                } else {
                    context.registerReceiver(smsReceiver, localIntentFilter)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Null until a call-state listener has been registered. Non-null both blocks a second
     * registration and tells onDestroy what to detach.
     */
    var callStateListener: CallStateListener? = null
    /**
     * Null until the SMS receiver has been created. onDestroy unregisters whatever is stored here.
     */
    var smsReceiver: SmsService? = null

    /**
     * Most recently built connection notification, replaced on every refresh that gets past the
     * debounce.
     */
    var foregroundNotification: Notification? = null
    /**
     * Wall-clock milliseconds of the last CONNECTION_SUCCESS refresh that was shown, used for the
     * 5-second debounce.
     */
    var lastConnectSuccessTime = 0L

    /**
     * 更新连接的通知
     * @param status 蓝牙连接状态
     */
    fun updateConnectionNotification(status: String) {
        // The notification is only kept while a device is bound. With no bound device, the service
        // leaves foreground state instead.
        if (getDeviceInfoModel().isBound) {
            val defaultDeviceStr = when (status) {
                "CONNECTION_SUCCESS" -> {
                    OSportApplication.getContext().resources.getString(R.string.device_state_success)
                }
                "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> {
                    OSportApplication.getContext().resources.getString(R.string.device_state_not_conn)
                }
                "CONNECTIONNTING" -> {
                    OSportApplication.getContext().resources.getString(R.string.device_state_connecting)
                }
                else -> {
                    ""
                }
            }
            // Example: a device named Band X with status CONNECTING gives "Band X " followed by
            // the connecting string. An unrecognised status leaves only the name and a trailing
            // space.
            val deviceDesc = getDeviceInfoModel().deviceName + " " + defaultDeviceStr
            //防抖
            val now = System.currentTimeMillis()
            // Only success is debounced. If success arrives at t=10000 ms and again at t=13000 ms,
            // the second returns here because 3000 < 5000. Other statuses always pass, and the
            // caller still updates connectState.
            if (status == "CONNECTION_SUCCESS" && now - lastConnectSuccessTime < 5000) {
                return
            }
            if (status == "CONNECTION_SUCCESS") {
                lastConnectSuccessTime = now
            }
            val context = OSportApplication.getContext()
            val notification = createForegroundNotification(
                context,
                R.drawable.start_img_icon,
                deviceDesc
            )
            foregroundNotification = notification
            // Assignment replaces every existing flag with FLAG_ONGOING_EVENT, so the user cannot
            // swipe the notification away.
            notification.flags = Notification.FLAG_ONGOING_EVENT
            // On Android 12 and later the service does not call startForeground itself. Foreground
            // work is delegated to the unique DownloadWorker job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 及以上用WorkManager代替直接启动前台服务
                val workManager = WorkManager.getInstance(this)
                // get() blocks the calling thread until WorkManager returns the list. This method
                // is reached from the main-thread event handler and from onBind.
                val list = workManager.getWorkInfosForUniqueWork("DownloadWorker").get()
                // Any state of the first entry other than CANCELLED, FAILED or SUCCEEDED
                // counts as existing work. In that case the notification is only
                // re-posted under notificationId and no work is enqueued.
                if (!list.isNullOrEmpty() && list[0].state != WorkInfo.State.CANCELLED && list[0].state != WorkInfo.State.FAILED
                    && list[0].state != WorkInfo.State.SUCCEEDED
                ) {
                    // 已有存在并运行的任务，不需要再次启动任务
                    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
                        notificationId, createForegroundNotification(
                            context,
                            R.drawable.start_img_icon,
                            deviceDesc
                        )
                    )
                    LogUtils.logWithTag("已有任务运行中，未重复启动", "TAG")
                } else {
                    // ExistingWorkPolicy.KEEP means that if work with this unique name is already
                    // queued, this request is dropped rather than replacing it.
                    val downloadWorker = OneTimeWorkRequest.Builder(
                        DownloadWorker::class.java
                    )
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST) // 系统资源配额用完后，系统会以普通的形式加紧工作的执行： RUN_AS_NON_EXPEDITED_WORK_REQUEST
                        .build()
                    workManager.enqueueUniqueWork(
                        "DownloadWorker",
                        ExistingWorkPolicy.KEEP,
                        listOf(downloadWorker)
                    )
                    LogUtils.logWithTag("创建任务，未重复启动", "TAG")
                }
            } else {
                // Before Android 12, the service promotes itself to foreground directly under
                // notificationId with the notification just built.
                startForeground(notificationId, notification)
            }
        } else {
            try {
                // Passing true also removes the notification. Failures, for example when the
                // service was never in the foreground, are only logged.
                stopForeground(true)
            } catch (e: Exception) {
                LogUtils.d(" 停止前台服务错误  $e ")
            }
        }
    }

    /**
     * Builds the ongoing notification for any caller. It makes sure the low-importance channel
     * exists first, and tapping the notification opens WelcomeActivity.
     */
    fun createForegroundNotification(context: Context, smallIcon: Int, contextText: String): Notification {
        // 适配8.0以上通知
        val channelName = OSportApplication.getContext().resources.getString(R.string.app_name)
        // The channel id must match the one passed to Notification.Builder below. IMPORTANCE_LOW
        // keeps the notification silent.
        val channel = NotificationChannel(
            "com.dradanor.orunningplus",
            channelName,
            NotificationManager.IMPORTANCE_LOW
        )
        channel.setShowBadge(false)
        try {
            // Creating a channel that already exists is allowed and only refreshes its name. Any
            // exception is logged so the notification is still built.
            mNotificationManager.createNotificationChannel(channel)
        } catch (e: Exception) {
            ExceptionLogger.log("e:", e)
        }

        val miIntent = Intent(applicationContext, WelcomeActivity::class.java)
        // FLAG_IMMUTABLE is mandatory for PendingIntents on Android 12 and later. Request code 0
        // means every call reuses the same PendingIntent slot.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            miIntent, PendingIntent.FLAG_IMMUTABLE
        )

        return Notification.Builder(context, "com.dradanor.orunningplus")
            .setContentIntent(pendingIntent)
            .setContentTitle(channelName) //设置通知标题
            .setSmallIcon(smallIcon) //设置通知小ICON (参数：通知资源文件)
            .setContentText(contextText).setWhen(System.currentTimeMillis()).build()
    }

    /** 检查固件更新 */
    fun checkFirmwareUpdate() {
        // Sends the device's firmware version and platform code to the server's firmware-check
        // endpoint. The result is handled on the main thread by FirmVersionConsumer.
        val parameter =
            OSportApplication.commonParameter
        val model = getDeviceInfoModel()
        var version = model.firmwareVersion
        var platformCode = model.platformCode
        val kctUndoneDFUState =
            SpUtils.getBoolean("kct_device_dfu_state", false) // 如果true 表示dfu 未完成 使用旧的版本号
        androidx.health.connect.client.records.SharedHelpers.log(
            "getServiceTime: kctUndoneDFUState = ", kctUndoneDFUState
        )
        // While an earlier DFU is still unfinished, the version and platform code saved for that
        // DFU are used instead of the model's values.
        if (kctUndoneDFUState) {
            version = SpUtils.getString("kct_device_dfu_version", "")
            platformCode = SpUtils.getString("kct_device_dfu_platform", "")
        }
        // With no version or platform code, the check ends at once and FIRMWARE_UPDATE_END with
        // false is posted. An empty protocol id or an unusable base URL below ends silently, with
        // no event posted.
        if (!version.isNullOrEmpty() && !platformCode.isNullOrEmpty()) {
            val deviceType =
                FeedbackFormatter.getProtocolId(getDeviceInfoModel())
            val testKey = SpUtils.getString("TEST_KEY_VALUE", "")
            if (version.isNotEmpty() && deviceType.isNotEmpty() && platformCode.isNotEmpty()) {
                LogUtils.d("请求参数   ver              $version")
                LogUtils.d("请求参数   deviceType       $deviceType")
                LogUtils.d("请求参数   platformCode     $platformCode")
                LogUtils.d("请求参数   testKey          $testKey")
                val baseUrl = ServerConfig.instance.getBaseUrl()
                if (baseUrl.isNotEmpty()) {
                    // Any https URL also starts with http, so the test amounts to requiring an
                    // http scheme.
                    if (baseUrl.startsWith("https") || baseUrl.startsWith("http")) {
                        // The query map is the common parameters plus deviceType and platformCode.
                        // The request runs on the RxJava io scheduler. The three subscribe
                        // arguments are the success, error and completion handlers.
                        RetrofitClient.instance.getRetrofit(baseUrl)
                            .create(FirmwareApi::class.java)
                            .checkFirmwareVersion(
                                parameter.getValueMap() + mapOf("deviceType" to deviceType, "platformCode" to platformCode), parameter.getCrcValueMap(),
                                version, testKey
                            )
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(FirmVersionConsumer(this@BleService),
                                DeviceCallbacks.VERSION_CHECK_CALLBACK,
                                MessageSendTask(4))
                    }
                }
            }
        } else {
            LogUtils.i(" 适配号 或 版本为空  $model")
            EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_END", false))
        }
    }

    /** 服务销毁时调用 释放资源 */
    override fun onDestroy() {
        // Teardown mirrors onCreate and initSmsAndCallService. It stops the reconnect timer first
        // so no reconnect fires while receivers are being removed.
        super.onDestroy()
        LogUtils.d("服务停止")
        reconnectTimer.apply {
            timerTask?.cancel()
            timerTask = null
        }    // 取消倒计时
        try {
            // Unregisters from appContext, where the receiver was registered. An exception is
            // logged rather than aborting the rest of the teardown.
            smsReceiver?.let { appContext.unregisterReceiver(it) }
        } catch (e: Exception) {
            LogUtils.e(e, "反注册失败   $e")
        }
        // LISTEN_NONE detaches the call-state listener from TelephonyManager.
        callStateListener?.let {
            (appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .listen(it, PhoneStateListener.LISTEN_NONE)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Both receivers were registered during onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(bluetoothStateReceiver)
        unregisterReceiver(timezoneReceiver)
        /** 注销音量广播接收者 */
        val observer = volumeChangeObserver
        // The registered flag set in initBleStateReceive decides whether the volume receiver is
        // removed. The flag and listener are only reset if the unregister call succeeds.
        if (observer.registered) {
            try {
                observer.context.unregisterReceiver(observer.receiver)
                observer.listener = null
                observer.registered = false
            } catch (e: Exception) {
                ErrorLogger.logError(e, StringBuilder("error"), "TAG")
            }
        }
    }

    /**
     * 接收事件消息，在主线程执行
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // Manual check. It throttles on two stored values: whether a new version is already known,
        // and when the last server check happened (FIRM_CHECK_TIME).
        if (event.message == "FIRMWARE_CHECK_VERSION") {
            LogUtils.d("广播：FIRMWARE_CHECK_VERSION")
            val lastCheckTime =
                SpUtils.getLong("FIRM_CHECK_TIME", 0L)
            val newVersion =
                SpUtils.getBoolean("firm_check_new_version", false)
            val timeFilter = AppConfig.getFirmwareShieldingTime()
            // A repeat manual request within 60 seconds while a new version is already known is
            // answered at once with FIRMWARE_NO_NEW_VERSION, without a network call.
            if (DateUtils.currentTimeSeconds() - lastFirmwareCheckTime < 60L && newVersion) {
                EventHelper.postMessage(
                    "FIRMWARE_NO_NEW_VERSION",
                    EventBus.getDefault()
                )
                return
            }
            lastFirmwareCheckTime = DateUtils.currentTimeSeconds()
            // Example: with a shielding time of 4 hours, no known new version, and the last check
            // 7200 s ago, 7200 <= 14400, so the server is not asked.
            if (!newVersion && DateUtils.currentTimeSeconds() - lastCheckTime <= timeFilter * 3600) {
                val currentTimeMillis = System.currentTimeMillis()
                LogUtils.d(
                    "不需要检查固件 手动 " + lastCheckTime + "  " + currentTimeMillis
                )
                EventHelper.postMessage(
                    "FIRMWARE_NO_NEW_VERSION",
                    EventBus.getDefault()
                )
            } else {
                // runCatching swallows any exception from checkFirmwareUpdate, so a failed check
                // never reaches EventBus.
                runCatching {
                    checkFirmwareUpdate()
                }

                LogUtils.d("需要检查固件 手动")
            }
        } else if (event.message == "FIRMWARE_CHECK_VERSION_AUTO") {
            LogUtils.d("广播：FIRMWARE_CHECK_VERSION_AUTO")
            // An automatic request within 60 seconds of the previous one is dropped with no reply
            // event.
            if (DateUtils.currentTimeSeconds() - lastAutoFirmwareCheckTime < 60L) {
                return
            }
            val model = getDeviceInfoModel()
            val btDevice = OSportApplication.commonParameter.getBtDevice()
            val protoID = FeedbackFormatter.getProtocolId(
                model
            )
            val adapterID = BleManager.instance.getAdapterId()
            val curVersion = model.firmwareVersion.toString()
            // Firebase user properties are only set when all four identifiers are present.
            if (btDevice != "" && protoID != "" && adapterID != null && curVersion != "") {
                val mFirebaseAnalytics =
                    OSportApplication.firebaseAnalyticsLazy.value
                mFirebaseAnalytics.setUserProperty("btdevice", btDevice)
                mFirebaseAnalytics.setUserProperty("protoID", protoID)
                mFirebaseAnalytics.setUserProperty("adapterID", adapterID)
                mFirebaseAnalytics.setUserProperty("curVersion", curVersion)
                LogUtils.d("输出btdevice" + "btdevice=" + btDevice + " protoID=" + protoID + " adapterId=" + adapterID + " curVersion=" + curVersion)
            }
            lastAutoFirmwareCheckTime = DateUtils.currentTimeSeconds()
            LogUtils.d("广播：FIRMWARE_CHECK_VERSION_AUTO System.currentTimeMillis() - lastTime > 3000")
            // 有新版本且非强制升级时使用固件提醒间隔，默认4小时
            var hours = 0
            // The wait between checks depends on whether a new version is already known and
            // whether that update is forced.
            if (SpUtils.getBoolean("firm_check_new_version", false)
            ) {
                val flag =
                    SpUtils.getBoolean(
                        "firm_forced_update_flag" + model.deviceId,
                        false
                    )
                // For a forced update, hours stays 0, so any positive diff below passes and the
                // server is asked again.
                if (!flag) {
                    val firmSnoozeTime =
                        AppConfig.getConfigString("firmware_snooze")
                    val hasSnoozeTime = firmSnoozeTime.isNotEmpty()
                    // Example: a firmware_snooze value of "6" gives 6 hours. An empty value, or
                    // one below zero, falls back to 4 hours.
                    hours =
                        if (hasSnoozeTime && firmSnoozeTime.toInt() >= 0) {
                            firmSnoozeTime.toInt()
                        } else {
                            4
                        }
                }
                androidx.health.connect.client.records.SharedHelpers.log("FBRC-> firmware_snooze : ", hours)
            } else {
                hours =
                    AppConfig.getFirmwareShieldingTime()
                androidx.health.connect.client.records.SharedHelpers.log("FBRC-> firmware_shielding_time : ", hours)
            }
            val lastCheckTime =
                SpUtils.getLong("FIRM_CHECK_TIME", 0L)
            val diff = DateUtils.currentTimeSeconds() - lastCheckTime
            // Example: hours = 4 needs diff > 14400 s. A last check 15000 s ago triggers the
            // request, while 10000 s ago replies FIRMWARE_NO_NEW_VERSION.
            if (diff > 3600 * hours) {
                // Below 30 % device battery the check is skipped, and no reply event is posted in
                // that case.
                if (getDeviceInfoModel().battery < 30) {
                    LogUtils.d("设备电量小于30%！")
                } else {
                    runCatching {
                        checkFirmwareUpdate()
                    }
                }
                LogUtils.d("需要检查固件 自动")
            } else {
                LogUtils.d("不需要检查固件 自动 当前时间 " + System.currentTimeMillis())
                LogUtils.d("不需要检查固件 自动 上次时间 $lastCheckTime")
                LogUtils.d("不需要检查固件 自动 间隔时间 " + 3600 * 1000 * hours)
                EventHelper.postMessage(
                    "FIRMWARE_NO_NEW_VERSION",
                    EventBus.getDefault()
                )
            }
        } else if (event.message == "FIRMWARE_UPDATE_END") {
            // Writes the current device info back to the database, blocking until the write
            // finishes.
            val deviceInfoModel = getDeviceInfoModel()
            DatabaseHolder.db.writeBlocking(
                com.dradanor.orunningplus.manager.DeviceInfoUpdateRecord(
                    deviceInfoModel
                )
            )
        } else if (event.message == CommandEvents.DEVICE_COMMAND) {
            // Commands are only sent to a connected device. event.data must be a String here, or
            // the cast throws ClassCastException.
            if (deviceManager.isConnected()) {
                when (event.data as String) {
                    "QUERY_BATTERY" -> {
                        deviceManager.device?.queryPower()
                    }
                    "DEVICE_RESET" -> {
                        LogUtils.d("重置设备指令")
                        deviceManager.device?.resetWatch()
                    }
                    "SWITCH_HOUR_TYPE" -> {
                        LogUtils.d("切换设备指令 " + SpUtils.getBoolean("IS_12HOURFORMAT", false) + " ")
                        deviceManager.device?.switchTimeType(
                            SpUtils.getBoolean("IS_12HOURFORMAT", false)
                        )
                    }
                    "TODAY_QUERY" -> {
                        // TODAY_QUERY also needs event.extra to carry a Date.
                        val todayQueryDate = event.extra as Date
                        deviceManager.queryTodayData(todayQueryDate)
                    }
                    "FIND_DEVICE" -> {
                        LogUtils.d("发送查找设备指令")
                        deviceManager.device?.findDevice()
                    }
                    else -> {
                    }
                }
            } else {
                LogUtils.d("设备未连接 无法发送消息")
                val string = OSportApplication.getContext().resources.getString(R.string.device_state_not_conn)
                Toast.makeText(
                    this,
                    string,
                    Toast.LENGTH_LONG
                ).show()
                // When not connected, the user is shown a toast and a connection attempt is
                // started instead of sending the command.
                deviceManager.connect(false)
            }
        } else if (event.message == "BLUETOOTH_MESSAGE") {
            if (event.data != null) {
                // The notification is refreshed with the new status before connectState is stored,
                // so a debounced success still updates connectState.
                val status = event.data as String
                updateConnectionNotification(status)
                connectState = status
                when (status) {
                    "CONNECTION_SUCCESS" -> {
                        LogUtils.d("connectStatus: BluetoothState.CONNECTION_SUCCESS")
                        // A successful connection stops the reconnect timer.
                        reconnectTimer.apply {
                            timerTask?.cancel()
                            timerTask = null
                        }
                    }

                    "CONNECTION_FAILED_RECONNECT" -> {
                        LogUtils.d("connectStatus: BluetoothState.CONNECTION_FAILED_RECONNECT")
                        // Reconnecting is only restarted for a disconnect the user did not cause,
                        // and only while the Bluetooth adapter is on.
                        if (!getDeviceInfoModel().isManualDisconnect &&
                            BluetoothAdapter.getDefaultAdapter().isEnabled
                        ) {
                            LogUtils.d("异常断开连接重连")
                            reconnectTimer.startTimer(false)
                        } else {
                            LogUtils.d("断开连接 不需要重连")
                        }
                    }

                    "CONNECTION_FAILED" -> {
                        LogUtils.d("connectStatus: BluetoothState.CONNECTION_FAILED")
                    }

                    "CONNECTIONNTING" -> {
                        LogUtils.d("connectStatus: BluetoothState.CONNECTIONNTING")
                    }

                    else -> {}
                }
            }
        } else if (event.message == NotificationEvents.CHECK_NOTIFICATION) {
            val notifData = (event.data as NotificationDate)
            // 通知到达发送给设备
            if (notifData.getContentText() != "Media Service") {
                // Every notification except one whose text is exactly "Media Service" is forwarded
                // to the device.
                deviceManager.device?.sendNotification(notifData)
            }
        } else if (event.message == "PHONE_STATE_IDLE") {
            // Tells the device that the phone call has ended.
            deviceManager.device?.phoneIDLE()
        } else if (event.message == "check_app_update") {
            LogUtils.d("check app version 。。。")
            val appUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener { }
        } else if (event.message == "contacts_check_device_support") {
            val funDo = getDeviceInfoModel().platformCode
            LogUtils.i("getFunDoSupportContacts: 请求分动是否支持联系人")
            val fbrcVoicecall = AppConfig.getConfigString("voicecall_device")
            LogUtils.d("getVoicecallDeviceList fbrc_voicecall = $fbrcVoicecall")
            // The quotes keep partial ids from matching. With config ["A1","B2"], platform code B2
            // matches "\"B2\"", while code B does not match inside "B2".
            val isSupportContacts = fbrcVoicecall.contains("\"$funDo\"")
            SpUtils.putBoolean(
                isSupportContacts,
                "device_support_contact"
            )
            LogUtils.i("getFunDoSupportContacts: isSupportContacts = $isSupportContacts")
            // The result is saved either way, but only a supported device gets the
            // contacts_device_support event.
            if (isSupportContacts) {
                EventHelper.postMessage(
                    "contacts_device_support",
                    EventBus.getDefault()
                )
            }
        }
    }

    /** 蓝牙状态接收器 */
    val bluetoothStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // A missing EXTRA_STATE reads as 0, which matches neither STATE_OFF nor STATE_ON, so such
        // broadcasts do nothing.
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                when (intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    0
                )
                ) {
                    BluetoothAdapter.STATE_OFF -> {
                        LogUtils.d(" 蓝牙关闭   ---------- 断开连接")
                        EventBus.getDefault().post(
                            EventMessage(
                                "bluetooth_enabled_change"
                            )
                        )
                        // 取消倒计时
                        reconnectTimer.apply {
                            // With Bluetooth off, reconnect attempts are stopped and the device
                            // object is told so.
                            timerTask?.cancel()
                            timerTask = null
                        }
                        deviceManager.device?.onBTOff()
                        // Up to Android 11, the bluetooth flag is cleared. From Android 12 onward,
                        // the bluetoothConnect flag is cleared instead.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                            com.bumptech.glide.PermissionTips.bluetooth = false
                        } else {
                            com.bumptech.glide.PermissionTips.bluetoothConnect = false
                        }
                    }
                    BluetoothAdapter.STATE_ON -> {
                        LogUtils.d(" 打开蓝牙")
                        EventBus.getDefault().post(
                            EventMessage(
                                "bluetooth_enabled_change"
                            )
                        )
                        // The notification is refreshed 2 seconds after Bluetooth comes back on,
                        // using whatever connectState holds at that moment.
                        Handler(Looper.getMainLooper()).postDelayed({ updateConnectionNotification(connectState) }, 2000L)
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                            com.bumptech.glide.PermissionTips.bluetooth = true
                        } else {
                            com.bumptech.glide.PermissionTips.bluetoothConnect = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Called at the end of onCreate. It registers the volume receiver, which reports back through
     * volumeChangeObserver, and the clock receiver that onDestroy later unregisters.
     */
    private fun initBleStateReceive() {
        volumeChangeObserver = BleCallbackDispatcher(this)
        volumeChangeObserver.listener = { }
        volumeChangeObserver.receiver = VolumeReceiver(volumeChangeObserver)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                volumeChangeObserver.receiver,
                intentFilter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(volumeChangeObserver.receiver, intentFilter)
        }
        // Set only after registerReceiver returns, so onDestroy never unregisters a receiver that
        // failed to register.
        volumeChangeObserver.registered = true

        // 时区变化过滤器
        val timezoneIntentFilter = IntentFilter()
        // All three clock broadcasts go to the same handler, so any of them triggers a full time
        // resend to the device.
        timezoneIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        timezoneIntentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        timezoneIntentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                timezoneReceiver,
                timezoneIntentFilter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(timezoneReceiver, timezoneIntentFilter)
        }
    }

    /**
     * A fresh read of preferences on every access, not a cached copy.
     */
    val deviceInfoModel: DeviceInfoModel get() = getDeviceInfoModel()

    /** Schedules the periodic Google Drive sync. */
    val googleDriveTimer = DriveSyncTimer()

    /** What binding hands back: the service itself. */
    class LocalBinder(val service: BleService) : android.os.Binder()
}
