/*
 * Realm write block that reschedules the repeating Google Drive sync timer from the first
 * GoogleDirveSynModel record. Only when auto sync is on, it derives the period from frequency and
 * the first delay from lastSyncTime. It then installs a fresh Timer and DelayedTask into
 * bleService.googleDriveTimer while holding that holder's lock. Returns null when no record
 * exists, otherwise Unit.
 */
package com.dradanor.orunningplus.service

import app.ble.callback.LambdaGroup
import com.dradanor.db.model.GoogleDirveSynModel
import com.dradanor.orunningplus.utils.DelayedTask
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import java.util.Date
import java.util.Timer
import io.realm.kotlin.ext.query

internal class GoogleDriveSyncWriter(private val bleService: BleService) :
    Function1<RealmWriteScope, Unit?> {
    override fun invoke(realm: RealmWriteScope): Unit? {
        val googleDirveSyn = realm.query<GoogleDirveSynModel>().first().find()
        Logger.info("googleDriveSync = googleDriveSyn  $googleDirveSyn")
        return googleDirveSyn?.let {
            val frequency = googleDirveSyn.frequency
            if (googleDirveSyn.isAutoSync) {
                val date = Date(googleDirveSyn.lastSyncTime)
                // 同步周期：1 -> 7 小时，2 -> 30 小时，其他 -> 3 小时
                val period = when (frequency) {
                    1 -> 3600000L * 7L
                    2 -> 3600000L * 30L
                    else -> 3600000L * 3L
                }
                Logger.error("googleDriveSync: period = $period")
                val elapsed = System.currentTimeMillis() - date.time
                // 已超过一个周期则立即执行，否则等到本周期结束
                val delay = if (elapsed > period) 1L else period - elapsed
                Logger.error("googleDriveSync: = delay = $delay")
                val syncTimer = bleService.googleDriveTimer
                val action = LambdaGroup(28)
                syncTimer.cancel()
                synchronized(syncTimer) {
                    syncTimer.timer = Timer()
                    val task = DelayedTask(action, 1)
                    syncTimer.timerTask = task
                    (syncTimer.timer as Timer).schedule(task, delay, period)
                }
            }
            Unit
        }
    }
}
