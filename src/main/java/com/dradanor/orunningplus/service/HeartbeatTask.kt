package com.dradanor.orunningplus.service

import com.dradanor.orunningplus.manager.AppManager
import java.util.Timer
import java.util.TimerTask

/** The BLE service's periodic check: reconnects a dropped watch or syncs a connected one, unless busy. */
class HeartbeatTask(private val timer: Timer, private val isRepeatedRequest: Boolean) : TimerTask() {
    override fun run() {
        val manager = AppManager.instance
        if (!manager.isBusy()) manager.execute(isRepeatedRequest)
    }
}
