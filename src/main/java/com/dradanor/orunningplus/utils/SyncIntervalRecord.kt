package com.dradanor.orunningplus.utils

import com.dradanor.db.model.DeviceImageConfig
import com.dradanor.orunningplus.manager.DeviceManager
import io.realm.kotlin.MutableRealm

/**
 * What the server sent for the bound watch: its picture (kept per model name) and how often
 * (seconds) to ask again, with the time of this answer (seconds).
 */
class SyncIntervalRecord(private val interval: Long, private val time: Long, private val image: String) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val model = DeviceManager.instance.getDeviceInfo().deviceName
        realm.delete(realm.query(DeviceImageConfig::class, "model == $0", model).find())
        realm.copyToRealm(DeviceImageConfig().apply {
            this.model = model
            img_url = image
        })
        SpUtils.put(interval, "my_smart_devices_sync_interval")
        SpUtils.put(time, "my_smart_devices_sync_time")
    }
}
