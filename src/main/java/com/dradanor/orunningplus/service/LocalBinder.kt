package com.dradanor.orunningplus.service

import android.app.Service
import android.os.Binder

/** What binding to the BLE service hands back: the service itself. */
class LocalBinder(private val service: Service) : Binder() {
    fun getService(): Service = service
}
