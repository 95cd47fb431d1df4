/*
 * Inside a Realm write, marks the manager's current device record as paired and not connected.
 */
package com.dradanor.orunningplus.manager

import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger

internal class DeviceInfoUpdateBlock(
    private val manager: AppManager
) : (RealmWriteScope) -> Unit {

    override fun invoke(scope: RealmWriteScope) {
        Logger.log("device:   ${manager.deviceInfo}")

        val device = manager.deviceInfo
        // With a null deviceInfo, or a null result from findLatest, nothing changes.
        if (device != null) {
            // findLatest maps the object held by the manager to its live copy in this write, and
            // only that copy can be changed here.
            val local = scope.findLatest(device)
            if (local != null) {
                local.isPaired = true
                local.isConnected = false
            }
        }
    }
}
