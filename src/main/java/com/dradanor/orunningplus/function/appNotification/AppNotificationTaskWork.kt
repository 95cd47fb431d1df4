/*
 * A WorkManager worker that reads AppNotificationModel rows filtered on mac and takes the first,
 * then picks that row's message whose timeStamp lies nearest to now minus a stored interval and
 * posts its text as a notification. sendNotification creates a high-importance channel on every
 * call, and tapping the notification opens WelcomeActivity. Any exception is only printed, and the
 * work always reports success.
 */
package com.dradanor.orunningplus.function.appNotification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dradanor.db.model.AppNotificationModel
import com.dradanor.orunningplus.AppStringIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import res.StringIds

class AppNotificationTaskWork(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        try {
            // Only the first row of the result is used; an empty result sends nothing.
            val list = DatabaseHolder.db.query(AppNotificationModel::class, "mac != \$0", "").find()
            list.firstOrNull()?.let {

                // Time is in seconds, and LEAVE_APP_INTERVAL, default 0, is subtracted from it.
                // Example: now 1000 and interval 300 give 700; messages at 650 and 760 are 50 and
                // 60 away, so 650 is picked.
                val currentTimeStamp = System.currentTimeMillis() / 1000 - SpUtils.getLong(
                    "LEAVE_APP_INTERVAL", 0L)
                // The message whose time stamp lies nearest to the current one
                val item = it.messages().minByOrNull { message ->
                    Math.abs(currentTimeStamp - message.timeStamp())
                }
                // Null when the row has no messages; a message with null text is also skipped.
                if (item!=null){
                    item.text()?.let {text->
                        Logger.log("AppNotificationTaskWork -> " + text)
                        sendNotification(text)
                    }

                }
            }
        } catch (e: Exception) {
            // Errors are only printed; the success result below still follows, so WorkManager does
            // not retry this run.
            e.printStackTrace()
        }
        return Result.success()
    }

    /**
     * 发送通知
     * @param text
     */
    private fun sendNotification(text: String) {
        val titleText = OSportApplication.getContext().resources.getString(StringIds.setting_sync_reminder)
        val message = text
        Logger.log("AppNotificationTaskWork -> sendNotification!!! ")
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fixed channel id, so each call registers the same channel again.
        val channelId = "com.dradanor.orunningplussync_reminder"
        val channel = NotificationChannel(
            channelId,
            OSportApplication.getContext().resources.getString(AppStringIds.app_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.enableVibration(true)
        notificationManager.createNotificationChannel(channel)

        // Request code 0 and an immutable intent; each call targets the same PendingIntent for
        // WelcomeActivity.
        @SuppressLint("WrongConstant") val notifyPendingIntent = PendingIntent.getActivity(
            context, 0,
            Intent(
                OSportApplication.getContext(),
                WelcomeActivity::class.java
            ), PendingIntent.FLAG_IMMUTABLE
        )
        // Auto-cancel removes the notification once the user taps it.
        val mNotification: Notification = NotificationCompat.Builder(context, channelId)
            .setContentTitle(titleText)
            .setContentText(message)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(DrawableRes.ic_launcher)
            .setAutoCancel(true)
            .setContentIntent(notifyPendingIntent)
            .build()

        // A fixed notification id, so a new reminder replaces one still showing rather than adding
        // another.
        notificationManager.notify(10104, mNotification)
    }
}
