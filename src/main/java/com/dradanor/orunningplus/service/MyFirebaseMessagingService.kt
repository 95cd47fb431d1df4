/*
 * Receives Firebase Cloud Messaging pushes and shows the ones that carry a notification block in
 * the status bar. Data-only messages are only logged. For a shown message, it makes sure a
 * high-importance channel exists, builds a notification whose tap opens MainActivity, and posts it
 * under one fixed id.
 */
package com.dradanor.orunningplus.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.obvelio.fundo.dfu.ResourceStrings
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.MainActivity

import com.dradanor.orunningplus.utils.Logger

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * 收到远程消息时，若带有通知内容则在通知栏展示
     *
     * @param remoteMessage 远程消息
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The data payload is logged and nothing else is done with it.
        val messageData = remoteMessage.data
        Logger.debug("收到远程消息：" + messageData)

        val notification = remoteMessage.notification
        // Messages without a notification block produce no status-bar entry.
        if (null != notification) {
            val body = notification.body
            Logger.debug("Message Notification Body: $body")
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val name = ResourceStrings.getString(
                OSportApplication.Companion.appCompanion,
                R.string.app_name,
                "getContext().resources.getString(id)"
            )
            // The channel is created again on every message. Creating a channel that already
            // exists does not reset its importance or any user changes, so repeated calls are
            // harmless.
            val channelId = "com.dradanor.orunningplus"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            manager.createNotificationChannel(mChannel)
            val intent = Intent(applicationContext, MainActivity::class.java)
            // Request code 0 with the same intent resolves to the same PendingIntent each time.
            // FLAG_IMMUTABLE is required when targeting Android 12 or later.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                0, intent, PendingIntent.FLAG_IMMUTABLE
            )
            val mBuilder =
                NotificationCompat.Builder(this, channelId)
                    .setContentTitle(notification.title)
                    .setContentText(body)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.start_img_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build()
            // A fixed id means each new push replaces the previous notification instead of
            // stacking.
            val notificationId = 10102
            manager.notify(notificationId, mBuilder)
        }
    }
}
