package com.dradanor.orunningplus.base

import android.app.NotificationManager
import android.app.Service
import android.content.Context

/** Base of the app's services. */
abstract class BaseService : Service() {
    val mContext: Context get() = this
    val mNotificationManager: NotificationManager get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /** Id of the service's foreground notification. */
    val notificationId = 10101
}
