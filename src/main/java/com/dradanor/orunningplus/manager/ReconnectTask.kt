package com.dradanor.orunningplus.manager

import java.util.Date
import java.util.TimerTask

/** Runs a moment after a link came up: the waiting commands go out and today's records are read. */
class ReconnectTask(private val connection: DeviceConnection, private val kind: Int) : TimerTask() {
    override fun run() {
        if (connection.connectionState != 100) return
        connection.flushPending()
        AppManager.instance.queryTodayData(Date())
    }
}
