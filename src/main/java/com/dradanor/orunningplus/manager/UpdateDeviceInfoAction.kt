/*
 * Sets a stored device's color from its MAC address inside a Realm write transaction.
 */
package com.dradanor.orunningplus.manager

import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.utils.ColorUtils
import io.realm.kotlin.MutableRealm

/**
 * 保存设备信息
 */
class UpdateDeviceInfoAction
constructor(private val currDevice: DeviceInfoModel) : (MutableRealm) -> Unit? {
    override fun invoke(realm: MutableRealm): Unit? {
        // findLatest yields the live copy in this transaction or null, in which case nothing
        // changes and null is returned.
        return realm.findLatest(currDevice)?.let {
            it.color = ColorUtils.colorOf(currDevice.macAddress)
        }
    }
}
