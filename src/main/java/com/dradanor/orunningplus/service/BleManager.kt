package com.dradanor.orunningplus.service

/** The name BleService gives to the device layer's hub. */
typealias BleManager = com.dradanor.orunningplus.manager.AppManager
