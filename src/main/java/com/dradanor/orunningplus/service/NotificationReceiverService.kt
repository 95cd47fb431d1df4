/*
 * A notification-listener service that runs in the foreground and does two jobs. First, it filters
 * posted notifications and forwards the rest as an EventBus NOTIFICATION_EVENT. A notification
 * passes only if its package isn't excluded, its title and text are non-empty, and the package's
 * NotificationModel row is enabled. Second, it follows the playing track through MediaSession
 * controllers and the legacy RemoteController, and pushes title and artist to the connected device
 * managers. onStartCommand starts the foreground notification and, when listener access is
 * granted, registers both media paths; onDestroy tears them down. activeSessions is guarded by the
 * service's own lock and sessionCallbacks by its own lock. lastTitle and lastArtist stop the same
 * track from being pushed twice.
 */
package com.dradanor.orunningplus.service

import kotlinx.coroutines.Dispatchers
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.RemoteController
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.dradanor.db.model.NotificationModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.BluetoothManager2
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.manager.VeepooManagerProvider
import com.dradanor.orunningplus.realmUpdate.ManagerProvider
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils

import app.dispatch.DeviceStringFormatter
import constants.AppKeys as Constants
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger as ErrorLogger
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import coroutine.CoroutineLauncher
import com.dradanor.orunningplus.utils.Logger
import scopes.ScopeFactory

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.ThreadMode
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope

class NotificationReceiverService  : NotificationListenerService(), RemoteController.OnClientUpdateListener {
    val TAG = "NotificationReceiverService"
    /**
     * This holds the last track pushed to the device. It is set only after a successful push, so a
     * repeated metadata update with the same title and artist sends nothing.
     */
    var lastTitle: String? = null
    var lastArtist: String? = null
    /**
     * It is null until the first registration. onNotificationPosted uses that null as the signal
     * to register lazily. Writes happen under synchronized(this).
     */
    var activeSessions: List<MediaController>? = null
    /**
     * After each registration pass this holds only the callback of the last controller in the
     * list.
     */
    var sessionCallback: MediaController.Callback? = null
    /**
     * It is non-null once added, which keeps repeated registrations from adding a second listener.
     * onDestroy removes it.
     */
    private var sessionsChangedListener: SessionsChangedListener? = null
    /**
     * Each controller is paired with the callback registered on it, so the exact pair can be
     * unregistered later.
     */
    private val sessionCallbacks = mutableListOf<Pair<MediaController, MediaController.Callback>>()
    //兼容5.0以下手机的工具，如果超过5.0，建议用MediaSession类来获取媒体状态
    var remoteController: RemoteController? = null

    /**
     * Both callers first check that this package is an enabled notification listener. The session
     * manager only hands active sessions to an enabled listener component, and getActiveSessions
     * sits outside the try.
     */
    fun registerMediaSessionListener() {
        val mediaSessionManager = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager

        val componentName = ComponentName(this, NotificationReceiverService::class.java)
        try {
            if (sessionsChangedListener == null) {
                val listener = SessionsChangedListener(this)
                mediaSessionManager.addOnActiveSessionsChangedListener(
                    listener,
                    componentName
                )
                sessionsChangedListener = listener
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        // This uses the same lock as SessionsChangedListener, so a list assignment and its
        // registration launch are not interleaved with another.
        synchronized(this) {
            activeSessions = mediaSessionManager.getActiveSessions(componentName)
            registerSessionCallbacks()
        }
    }

    /**
     * The callbacks are registered asynchronously on an IO-dispatcher scope after this returns.
     * The refs start empty and the job fills them.
     */
    fun registerSessionCallbacks() {
        val sessionRef = Ref.ObjectRef<Any?>()
        val callbackRef = Ref.ObjectRef<Any?>()
        val metadataRef = Ref.ObjectRef<Any?>()
        val stateRef = Ref.ObjectRef<Any?>()
        Logger.debug("registerSessionCallbacks")
        CoroutineLauncher.launch(
            ScopeFactory.create(Dispatchers.IO), null,
            SessionCallbackRegistrationJob(
                this,
                sessionRef,
                callbackRef,
                metadataRef,
                stateRef,
                null
            ),
            3
        )
    }



    /** Removes each session callback registered so far from its controller. */
    fun unregisterSessionCallbacks() = synchronized(sessionCallbacks) {
        // Each callback is removed from the controller it was registered on, then the list is
        // emptied.
        sessionCallbacks.forEach { (c, cb) -> c.unregisterCallback(cb) }
        sessionCallbacks.clear()
    }

    /**
     * These RemoteController hooks are empty; only onClientMetadataUpdate acts.
     */
    override fun onClientChange(clearing: Boolean) {

    }

    override fun onClientPlaybackStateUpdate(state: Int) {
    }

    override fun onClientPlaybackStateUpdate(
        state: Int,
        stateChangeTimeMs: Long,
        currentPosMs: Long,
        speed: Float
    ) {
    }

    // 这个是主要是当前播放歌曲改变的时候调用
    override fun onClientMetadataUpdate(metadataEditor: RemoteController.MetadataEditor) {

        // A missing title or artist key returns null, so the null checks below reject a track
        // without a title or artist.
        val artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null)//艺术家
        val albumArtist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null")
        val title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null)
        val duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1)

        try {
            // This first comparison skips the device lookup entirely when the track hasn't
            // changed.
            if (lastTitle != title || lastArtist != artist) {

                val  iroce = ManagerProvider.appManager().currentDevice()
                // Only these three manager types get music info; any other current device ignores
                // the update.
                if(iroce is  BleDeviceManager         ||         iroce is VeepooManager      ||         iroce is BluetoothManager2  ){


                 // The "music_info" preference, false by default, must be on before anything is
                 // sent.
                 if (SpUtils.getBoolean("music_info",false)){
                     if (title != null && artist != null   ) {
                         if  ( lastTitle != title || lastArtist != artist ) {

                          // The pair goes to three targets in turn. lastTitle and lastArtist are
                          // updated only after all three return, so if one throws, the catch logs
                          // it and the next update for the same track tries again.
                          Logger.bleDeviceManager().sendMusicInfo(title, artist)
                          VeepooManagerProvider.instance().syncMusicInfo(title, artist)
                          DateHelper.bluetoothManager2().updateMusicInfo(title, artist)


                         lastTitle = title
                         lastArtist = artist
                        }
                     }
                    }
                }

            }


        } catch (e: Exception) {
            Logger.error(e)
        }




    }


    override fun onClientTransportControlUpdate(transportControlFlags: Int) {


    }

    override fun onCreate() {
        super.onCreate()
        // EventBus throws if an already-registered subscriber registers again, hence the
        // isRegistered check.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }


    /**
     * This undoes in reverse what onCreate, registerMediaSessionListener and onStartCommand set
     * up.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        unregisterSessionCallbacks()
        sessionsChangedListener?.let { (getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager).removeOnActiveSessionsChangedListener(it) }
        sessionsChangedListener = null
        remoteController?.let { (getSystemService(Context.AUDIO_SERVICE) as AudioManager).unregisterRemoteController(it) }

        Logger.logTagged("onDestroy: ", TAG)
    }


    /**
     *  消息接收部分
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage){
        // Only BLUETOOTH_MESSAGE is handled. When the current connection is not connected,
        // stopForeground(true) drops foreground status and removes its notification, but the
        // service keeps running.
        when(event.action){
            "BLUETOOTH_MESSAGE" -> {//蓝牙连接状态回调


                val connected: Boolean = Logger.connectionManager().currentConnection().isConnected()
                if(!connected){
                    Logger.debug("关闭 NotificationReceiverService !!!!" )
                    try{
                        stopForeground(true)
                    }catch (e:java.lang.Exception){
                        Logger.debug(" 停止前台服务错误  $e " )
                    }

                }

            }

        }
    }

    /**
     * Runs on every start command. It posts the foreground notification on channel "1000", then
     * registers the media listeners when notification access is granted.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logTagged("onStartCommand  intent " + intent + "   flags  " + flags + "  startId " + startId, TAG)
        val appName = DeviceStringFormatter.format(getString(R.string.app_name), " Media")
        val drawable = resources.getDrawable(R.drawable.ic_launcher, null)
        drawable.setBounds(0, 0, drawable.minimumWidth,
            drawable.minimumHeight)
        val autoGoIntent = Intent(applicationContext, MainActivity::class.java)
        val pendingIntentCall =PendingIntent.getActivity(applicationContext, 0, autoGoIntent,PendingIntent.FLAG_IMMUTABLE)
        val builder =  NotificationCompat.Builder(applicationContext,"1000")
            .setContentIntent(pendingIntentCall)
            .setSmallIcon(R.drawable.start_img_icon)
            .setContentTitle(appName)
            .setContentText("Media Service")
            .setWhen(System.currentTimeMillis())
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        // From Android O on, the channel's low importance decides how the notification behaves;
        // the builder's PRIORITY_MAX applies only below that.
        val channel = NotificationChannel("1000", "app_service_notify",  NotificationManager.IMPORTANCE_LOW).apply {
            enableLights(false)
            setShowBadge(false)
            enableVibration(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        try {
            val ms = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Creating the channel again on later starts leaves the existing one in place.
            ms.createNotificationChannel(channel)
            builder.setChannelId("1000")
        }catch (e:java.lang.Exception){
           ErrorLogger.log("e:",e)
        }
        val notification = builder.build()
        notification.defaults= Notification.DEFAULT_SOUND
        // Android 14 and later get a different foreground id than older versions.
        if (Build.VERSION.SDK_INT >= 34){
            startForeground(16,notification)
        }else{
            startForeground(1,notification)
        }

        //判断media listener是否启用并立即获取
        val sets = NotificationManagerCompat.getEnabledListenerPackages(this)
        // getEnabledListenerPackages lists the packages the user granted notification access to.
        // Without that grant, neither media path is registered.
        if(sets.contains(
                packageName
            ))
        {
            registerMediaSessionListener()

            //兼容5.0以下版本
            remoteController?.let { (getSystemService(Context.AUDIO_SERVICE) as AudioManager).unregisterRemoteController(it) }
            remoteController = RemoteController(this, this)
            // registerRemoteController reports success as a Boolean, and a NullPointerException is
            // treated as false.
            val enableListener = try {
                val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioService.registerRemoteController(remoteController)
            } catch (e: NullPointerException) {
                false
            }
            // The artwork size and sync mode are configured only after a successful registration.
            if (enableListener) {
                try {
                    remoteController?.setArtworkConfiguration(100, 100)
                    remoteController?.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }


    override fun onUnbind(intent: Intent?): Boolean {
        Logger.logTagged("onUnbind   intent  $intent", TAG)
        return super.onUnbind(intent)
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        // The app-wide notification switch stops everything, including the lazy media registration
        // at the end.
        if(!ManagerProvider.appManager().isNotificationEnabled()){return}

        if (sbn != null) {
            val extras = sbn.notification.extras

            // A missing extra becomes null rather than the text "null".
            var textTitle: String? = extras.get(Notification.EXTRA_TITLE)?.toString()
            var text: String? = extras.get(Notification.EXTRA_TEXT)?.toString()
            var textBody: String? = extras.get(Notification.EXTRA_SUB_TEXT)?.toString()

            try{
                var isSkype = sbn.packageName == "com.skype.raider"
                var isViber =sbn.packageName == "com.viber.voip"
                var isWahtsapp = sbn.packageName == "com.whatsapp"
                var isMiPhoneCallling = sbn.packageName=="com.android.incallui"
                var isDialer = sbn.packageName == Constants.SMS_PACKAGE
                var messageTask = sbn.packageName == "com.android.mms.service"
                var messageTask2 = sbn.packageName == "com.android.mms"
                var twitter = sbn.packageName == "com.twitter.android"
                var isLine = sbn.packageName == "jp.naver.line.android"

                // Notifications from this package with an id of 0 or below are dropped.
                if (isSkype) {
                    if (sbn.id <= 0) {
                        return
                    }
                } else if (isViber) {
                    // This re-reads EXTRA_TEXT, so missing text stays null and fails the emptiness
                    // check below.
                    text = extras.get("android.text")?.toString()
                } else if (isWahtsapp || twitter  || isLine) {
                    Logger.printTagged(
                        "onNotificationPosted数据为空++" + sbn.tag + " +" + (sbn.tag != null) + "+" + sbn.packageName,
                        TAG
                    )
                    // For these three packages a notification without a tag is dropped. The one
                    // exception is the first package's incoming-voice-call text, in either
                    // language.
                    if (sbn.tag.isNullOrEmpty() || sbn.packageName.isNullOrEmpty())
                    {
                        Logger.logTagged("onNotificationPosted  数据为空", TAG)
                        if(sbn.packageName == "com.whatsapp"  && ( text == "语音通话来电" ||  text == "Incoming voice call"))
                        {}else{
                            return
                        }
                    }

                } else {
                    // SMS, MMS, in-call UI, this app's own package and one more listed package are
                    // dropped. Any other package passes with no tag check.
                    if (isDialer ) {
                        Logger.logTagged("短信不使用这种方式推送", TAG)
                        return
                    }
                    if(messageTask){
                        Logger.logTagged("短信不使用这种方式推送", TAG)
                        return
                    }
                    if(messageTask2){
                        Logger.logTagged("短信不使用这种方式推送", TAG)
                        return
                    }
                    if(isMiPhoneCallling){
                        Logger.logTagged("过滤掉的内容: ${sbn.packageName}", TAG)
                        return
                    }
                    if(sbn.packageName == "com.dradanor.orunningplus"){
                        return
                    }
                    if(sbn.packageName == "com.github.kr328.clash.foss"){
                        return
                    }

                }

                // The event is built before the emptiness check so the log below can show it
                // either way.
                var data = EventMessage(
                    Constants.NOTIFICATION_EVENT,
                    NotificationDate(sbn.packageName,sbn.tag,textTitle,text)
                )

                // Both title and text must be non-empty. For example, title "A" with an empty text
                // is logged and returned without being posted.
                if (!textTitle.isNullOrEmpty() && !text.isNullOrEmpty()) {

                    // The per-package row wins. Without one, the "APP_PACKAGE_OTHEER" row decides,
                    // and if neither exists nothing is posted.
                    var notificationm: NotificationModel? = DatabaseHolder.db.query(NotificationModel::class, "pkg == $0", sbn.packageName).find().firstOrNull()
                    if (notificationm ==null){
                        notificationm= DatabaseHolder.db.query(NotificationModel::class, "pkg == $0", "APP_PACKAGE_OTHEER").find().firstOrNull()
                    }
                    Logger.debug("notificationnotification=" + notificationm )
                    if (notificationm != null) {
                        if(notificationm.isEnabled){
                            // System UI and Settings notifications are blocked even when their row
                            // is enabled.
                            if (sbn.packageName != "com.android.systemui" && sbn.packageName != "com.android.settings") {
                                EventBus.getDefault().post(data)
                                Logger.logWithPriority(4, LogConfig.DEFAULT_TAG, "通知信息發送 $data")
                            } else {
                                Logger.logTagged("通知被阻止  ${sbn.packageName}", TAG)
                            }
                        }
                    }

                } else {
                    Logger.logTagged("通知信息为空  $data", TAG)
                    return
                }


            }catch (e:java.lang.Exception){
               Logger.debug(e)
            }
        }
        // This is reached only when no early return fired inside the try. It registers media
        // sessions lazily when access is granted but no session list exists yet.
        var enableListener = NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
        if(enableListener){
            if(activeSessions == null){
                registerMediaSessionListener()
            }
        }

    }



    override fun onListenerConnected() {
        super.onListenerConnected()
        Logger.logTagged("onListenerConnected:  ", TAG)
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        Logger.logTagged("onListenerDisconnected: ", TAG)
        val serviceComponent = ComponentName(this, NotificationReceiverService::class.java)
        Logger.logTagged("onListenerDisconnected: 24服务重新绑定", TAG)
        val packageManager: PackageManager = this.packageManager
        // Disabling and then re-enabling the component without killing the app makes the system
        // see the listener as newly enabled and bind it again.
        packageManager.setComponentEnabledSetting(serviceComponent,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        packageManager.setComponentEnabledSetting(serviceComponent,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
        Logger.logTagged("onNotificationRemoved:  $sbn", TAG)
    }

    val tag: String get() = TAG

    /** Takes the new list of active media sessions and registers the track callbacks on it. */
    class SessionsChangedListener(val service: NotificationReceiverService) : MediaSessionManager.OnActiveSessionsChangedListener {
        /**
         * This takes the same lock as registerMediaSessionListener. A null list still clears the
         * old callbacks, because the job unregisters before it returns.
         */
        override fun onActiveSessionsChanged(controllers: List<MediaController>?) {
            synchronized(service) {
                service.activeSessions = controllers
                service.registerSessionCallbacks()
            }
        }
    }

    /**
     * Registers a MediaSessionCallback on each active media session, on the main looper, and hands it
     * the session's current track and play state at once. The refs keep the last session, callback,
     * metadata and state handled.
     */
    class SessionCallbackRegistrationJob(
        val service: NotificationReceiverService,
        val sessionRef: Ref.ObjectRef<Any?>,
        val callbackRef: Ref.ObjectRef<Any?>,
        val metadataRef: Ref.ObjectRef<Any?>,
        val stateRef: Ref.ObjectRef<Any?>,
        completion: Any?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The job runs on an IO thread, but the callbacks are delivered on the main looper
            // through this handler.
            val main = Handler(Looper.getMainLooper())
            // Old callbacks are removed before new ones are added, so a changed session list never
            // leaves duplicates.
            service.unregisterSessionCallbacks()
            // If activeSessions is null, the job returns here with nothing registered.
            for (controller: MediaController in service.activeSessions ?: return) {
                val callback = MediaSessionCallback(Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), service)
                // The refs are overwritten on each pass and end up holding the last controller
                // handled.
                sessionRef.element = controller
                callbackRef.element = callback
                metadataRef.element = controller.metadata
                stateRef.element = controller.playbackState
                service.sessionCallback = callback
                controller.registerCallback(callback, main)
                synchronized(service.sessionCallbacks) { service.sessionCallbacks.add(controller to callback) }
                // Calling the handlers directly pushes the current track and state without waiting
                // for a change. These two calls run on the IO thread, not on the main handler.
                callback.onMetadataChanged(controller.metadata)
                callback.onPlaybackStateChanged(controller.playbackState)
            }
        }
    }
}
