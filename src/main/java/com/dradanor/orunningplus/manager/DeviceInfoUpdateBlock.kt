package com.dradanor.orunningplus.manager

import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger

/**
 * Marks the current device record as paired but not connected.
 */
internal class DeviceInfoUpdateBlock(
    private val manager: AppManager
) : (RealmWriteScope) -> Unit {

    override fun invoke(scope: RealmWriteScope) {
        Logger.log("device:   ${manager.deviceInfo}")

        val device = manager.deviceInfo
        // With a null deviceInfo, or a null result from u, nothing changes.
        if (device != null) {
            val local = (scope as RealmWriteScope).findLatest(device)
            if (local != null) {
                local.isPaired = true
                local.isConnected = false
            }
        }
    }
}
