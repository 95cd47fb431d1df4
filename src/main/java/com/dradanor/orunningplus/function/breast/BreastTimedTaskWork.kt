/*
 * Runs as a WorkManager job that posts a breast-detection reminder notification and then schedules
 * itself again. doWork reads the first BreastDetectionRecordModel and passes its reminderDays to
 * sendNotification. It then computes a delay to a date one month ahead minus reminderDays, writes
 * the record back through BreastRecordWriteTransaction and enqueues a new one-time request for
 * this same worker, tagged Breast. When no record exists, nothing is sent and no further run is
 * scheduled, which ends the chain.
 */
package com.dradanor.orunningplus.function.breast

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.dradanor.db.model.BreastDetectionRecordModel
import com.dradanor.orunningplus.AppStringIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.utils.ResourceUtils

import com.dradanor.orunningplus.utils.Logger

import database.DatabaseHolder

import res.StringIds

import java.util.Calendar
import java.util.concurrent.TimeUnit

class BreastTimedTaskWork : Worker {

    /**
     * Kept from the constructor to reach the notification service and to build the notification.
     */
    val context: Context

    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams) {
        this.context = context
    }

    //发送通知
    fun sendNotification(breastReminderDays: Int) {
        val title = ResourceUtils.getString(StringIds.breast_notification_title)
        val body = ResourceUtils.getString(StringIds.breast_notification_body)
        // The body text is a format pattern filled with the day count; for example, reminderDays 3
        // is inserted as 3.
        val content = String.format(body, breastReminderDays)
        // Posting uses a fixed notification id, so each new reminder replaces any earlier one
        // still shown.
        Logger.debug("BreastTimedTaskWork -> sendNotification!!! ")
        //消息管理器，所有关于消息的东西都由它来管理
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //构造channelId、channelName
        var channelId = "com.dradanor.orunningplusbreast_detection"
        // The channel is named after the app.
        var channelName = ResourceUtils.getString(AppStringIds.app_name)
        //Android 8.0+ 必须先创建通知渠道NotificationChannel
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.enableVibration(true)
        // Creating a channel whose id already exists does not add a second channel, so this call
        // can run on every job.
        manager.createNotificationChannel(channel)

        //点击通知要打开的activity
        val intent = Intent(ResourceUtils.getAppContext(), WelcomeActivity::class.java)
        // Tapping the notification opens WelcomeActivity; setAutoCancel below removes the
        // notification once it is tapped.
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        //实例化通知Builder
        val notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)//大标题
            .setContentText(content)//通知内容
            .setWhen(System.currentTimeMillis())//第一次显示时间
            .setSmallIcon(DrawableRes.ic_launcher)//小图标，通知栏显示
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        //消息管理器发送消息
        manager.notify(10101, notification)
    }

    override fun doWork(): Result {
        // Any exception is printed and swallowed, and the job still returns success, so
        // WorkManager does not retry a failed run.
        try {
            //1.  获取母乳检测提醒的时间
            val breastDetectionModel = DatabaseHolder.db.query(BreastDetectionRecordModel::class, "TRUEPREDICATE").find().firstOrNull()
            // Only the first record returned by the query is used.
            if (breastDetectionModel != null) {
                //2. 发送推送通知
                sendNotification(breastDetectionModel.reminderDays)
                //3.  更新设置的时间  BreastReminderDays
                val calendar = Calendar.getInstance()
                //+1月 保存在数据库
                calendar.add(Calendar.MONTH, 1)
                //-num
                calendar.add(Calendar.DAY_OF_MONTH, breastDetectionModel.reminderDays * (-1))
                Logger.debug("预算的时间：" + calendar.time)
                // Delay in milliseconds from now to the computed date. For example, with
                // reminderDays 3 the target is one month ahead minus 3 days, roughly 27 to 28 days
                // away.
                val now = calendar.time.time - System.currentTimeMillis()
                //4.   更新数据库中的数据
                DatabaseHolder.db.writeBlocking(BreastRecordWriteTransaction(breastDetectionModel))

                //5. 设定定时器
                val breastTimedTaskWorkRequest = OneTimeWorkRequest.Builder(BreastTimedTaskWork::class.java)
                    .setInitialDelay(now, TimeUnit.MILLISECONDS)
                    .addTag("Breast")
                    .build()

                // Enqueuing a fresh request from inside doWork keeps the reminder recurring; each
                // successful pass schedules exactly one successor.
                WorkManager.getInstance().enqueue(breastTimedTaskWorkRequest)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.success()
    }

}
