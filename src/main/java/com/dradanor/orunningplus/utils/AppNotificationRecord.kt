/*
 * A Realm write block that deletes every notice stored for the bound watch's address and then
 * copies in one built from the server's notice. The new notice takes its hour and minute and gets
 * one message per server message.
 */
package com.dradanor.orunningplus.utils

import com.dradanor.db.model.AppNotificationModel
import com.dradanor.orunningplus.bean.AppNotification
import com.dradanor.orunningplus.bean.MySmartDevicesResponse
import com.dradanor.orunningplus.manager.DeviceManager
import io.realm.kotlin.MutableRealm

/** The server's app notice for the bound watch replaces the one stored for it. */
class AppNotificationRecord(private val notification: AppNotification, private val response: MySmartDevicesResponse) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val mac = DeviceManager.instance.getDeviceInfo().bleAddress
        // Deleting before the copy leaves at most one record per address after this write.
        realm.delete(realm.query(AppNotificationModel::class, "mac == $0", mac).find())
        // The time in seconds since the epoch is taken once, so every message in this write
        // carries the same time stamp.
        val now = System.currentTimeMillis() / 1000
        realm.copyToRealm(AppNotificationModel().apply {
            this.mac = mac
            hour = notification.hour
            minute = notification.minute
            notification.messages.forEach { m ->
                messages.add(AppNotificationModel.AppNotificationMessage().apply {
                    setText(m.text)
                    interval = m.interval
                    setTimeStamp(now)
                })
            }
        })
    }
}
