package com.dradanor.orunningplus.service

import android.app.Service
import com.dradanor.orunningplus.manager.AppManager

/** Run when the app asks the running BLE service to check its watch: reconnects or syncs it. */
class BleServiceCallback(private val service: Service) : Runnable {
    override fun run() = AppManager.instance.execute(false)
}
