/*
 * Detects when the app becomes visible or hidden by counting started activities, reacting on the
 * 0→1 and 1→0 transitions. Both transitions act only when appInitHolder.listener is non-null.
 * Entering the foreground refreshes the remote config and starts AGPS work by device type. Leaving
 * it stores the leave time in seconds. When reminders are on, it also replaces all queued
 * app-notification work with one delayed request per stored message.
 */
package com.dradanor.orunningplus.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dradanor.db.model.AppNotificationModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.function.appNotification.AppNotificationTaskWork
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.init.AppForegroundListener
import com.dradanor.orunningplus.manager.ZhManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import kc.PictureSelectorHelper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import io.realm.kotlin.ext.query

/**
 * App 前后台切换监听：
 * 1. 切到前台时拉取远程配置，并按设备类型触发同步/AGPS；
 * 2. 切到后台时记录离开时间，并安排 App 通知提醒任务。
 */
class AppLifecycleCallbacks(
    private val appInitHolder: PictureSelectorHelper
) : Application.ActivityLifecycleCallbacks {

    // -------------------- 前后台状态 --------------------
    private var startedActivityCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) {
        // Moving between two activities of the app starts the new one before the old one stops, so
        // the count goes 1→2→1 and never reads as a trip to the background.
        startedActivityCount++
        if (startedActivityCount == 1) {
            (appInitHolder.listener as AppForegroundListener?)?.let {
                Logger.info("App处于前台！！！")
                // Remote Config 拉取，间隔单位为小时，未配置时默认 12 小时
                val remoteConfig = AppContext.getRemoteConfig()
                val requestTime = remoteConfig.getString("remote_config_request_time")
                // The stored value is in hours and is converted to seconds: "6" gives 21,600, and
                // an empty value gives 43,200, i.e. 12 hours. A value that is not a number makes
                // toLong throw.
                val interval = if (requestTime.isEmpty()) 43200L else requestTime.toLong() * 60 * 60
                remoteConfig.fetch(interval).addOnCompleteListener { remoteConfig.activate() }
                // AGPS 自动刷新
                onAppForegroundAgps(it)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        if (startedActivityCount == 0) {
            (appInitHolder.listener as AppForegroundListener?)?.let {
                Logger.info("App处于后台！！！")
                // 记录离开 App 的时间戳（秒）
                val time = System.currentTimeMillis() / 1000
                SpUtils.putLong(time, "LEAVE_APP_INTERVAL")
                if (
                    SpUtils.getBoolean(
                        "APP_NOTIFICATION_REMIND",
                        true
                    )
                ) {
                    val appContext = AppContext.getContext()
                    val appNotificationList = arrayListOf<AppNotificationModel.AppNotificationMessage>()
                    val appNotificationModel = DatabaseHolder.db
                        .query<AppNotificationModel>("mac != $0", "")
                        .find()
                        .lastOrNull()

                    // The reminder time of day comes from the last matching AppNotificationModel,
                    // with 17:00 when none is found. With no model, no work is scheduled.
                    val preHour = appNotificationModel?.hour ?: 17
                    val preMinutes = appNotificationModel?.minute ?: 0
                    appNotificationModel?.messages?.let {
                        val workManager = WorkManager.getInstance(appContext)
                        // Clears every request enqueued under the shared tag before enqueuing, so
                        // repeated trips to the background leave only one set of reminders.
                        workManager.cancelAllWorkByTag("WORK_TAG_APP_NOTIFICATION")
                        it.forEachIndexed { _, appNotification ->
                            //取设定时间加上间隔后的绝对时间，和当前时间做差，差值就是work执行的delay延时，差值不为正时改用1000秒
                            val currentTimeMillis = System.currentTimeMillis()
                            val calendar = Calendar.getInstance()
                            calendar[Calendar.HOUR_OF_DAY] = preHour
                            calendar[Calendar.MINUTE] = preMinutes
                            calendar[Calendar.SECOND] = 0
                            // Each message's interval is added in seconds, and the lenient
                            // Calendar rolls the overflow into minutes and hours: 17:00 with an
                            // interval of 3,600 becomes 18:00 today.
                            calendar[Calendar.SECOND] = calendar[Calendar.SECOND] + appNotification.interval  //选择循环间隔
                            val dateOld = calendar.getTime()
                            val calD: Long = (dateOld.getTime() / 1000) - (currentTimeMillis / 1000)
                            GoalUtils.logLong("时间差值：" + dateOld.getTime() + "  ", calD)

                            // Example: a target of 18:00 with now at 16:00 gives calD 7,200
                            // seconds. A target already passed or equal to now falls back to 1,000
                            // seconds. The first tag embeds the chosen delay, while the plain tag
                            // is the one the cancel call matches.
                            val fiveMinutesLaterWork = OneTimeWorkRequest.Builder(AppNotificationTaskWork::class.java)
                                .setInitialDelay(if (calD <= 0) 1000 else calD, TimeUnit.SECONDS)
                                .addTag("WORK_TAG_APP_NOTIFICATION${if (calD <= 0) 1000 else calD}")
                                .addTag("WORK_TAG_APP_NOTIFICATION")
                                .build()

                            workManager.enqueue(fiveMinutesLaterWork)
                        }
                    }
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit


    /**
     * Only acts while a device is connected. DEVICE_OPLAYER devices get a delayed run of the
     * listener's runnable, DEVICE_ZH devices sync AGPS at once, and other device types get
     * nothing.
     */
    private fun onAppForegroundAgps(listener: AppForegroundListener) {
        val deviceInfo = Logger.getAppPreferences().getDeviceInfo()
        if (RealmUpdateManager.getAppManager().isConnected() && deviceInfo.deviceType == "DEVICE_OPLAYER") {
            val handler = listener.handler
            val runnable = listener.runnable
            handler.removeCallbacks(runnable)
            // Removes any pending run before posting a new one 10 seconds out, so foregrounding
            // several times within that window runs it once.
            handler.postDelayed(runnable, 10 * 1000)
        } else if (RealmUpdateManager.getAppManager().isConnected() && deviceInfo.deviceType == "DEVICE_ZH") {
            ZhManager.instance.syncAgps()
        }
    }
}
