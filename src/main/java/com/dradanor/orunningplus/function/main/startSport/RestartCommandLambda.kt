/*
 * Handles a restart command for the GPS sport screen. It decides the cast path the same way the
 * pause command does, and both paths clear isCastAvailable and restart the sport.
 */
package com.dradanor.orunningplus.function.main.startSport

import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger

class RestartCommandLambda(private val activity: GpsSportActivity) : Function1<Void?, Unit> {
    override fun invoke(void: Void?) {

        Logger.info("restart")

        if (SpUtils.getBoolean("device_ring", false)) {
            activity.isCastAvailable = true
        }

        if (!activity.isCastAvailable) {
            Logger.warn("投屏指令不可用 iv_restart")
            activity.isCastAvailable = false
            activity.restartSport()
        } else {
            activity.isCastAvailable = false
            // The device command is sent before the restart, and only on the cast path.
            DeviceManager.getInstance().sendCommand(3)
            activity.restartSport()
        }
    }
}
