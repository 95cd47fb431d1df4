/*
 * A Realm write block that stores a FirmwareUpdateInfoModel keyed by the watch's Bluetooth
 * address, unless the record passed in is still in the database.
 */
package com.dradanor.orunningplus.service

import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.db.model.FirmwareUpdateInfoModel
import com.dradanor.orunningplus.bean.FirmVersionBean
import io.realm.kotlin.MutableRealm

/** Records that the watch has a forced firmware update waiting (once per watch). */
class FirmwareUpdateTransaction(
    private val config: FirmwareUpdateInfoModel?,
    private val deviceInfo: DeviceInfoModel,
    private val bean: FirmVersionBean
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // findLatest gives null for a record that has since been deleted, so a stale handle still
        // lets a new record be written.
        if (config != null && realm.findLatest(config) != null) return
        realm.copyToRealm(FirmwareUpdateInfoModel().apply { mac = deviceInfo.bleAddress })
    }
}
