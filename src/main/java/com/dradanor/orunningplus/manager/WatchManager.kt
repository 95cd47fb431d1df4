package com.dradanor.orunningplus.manager

import coroutine.CoroutineLauncher
import holder.ThemeHolder

/** The FitCloud watches, reached over the GATT link. */
class WatchManager private constructor() : GattDeviceManager() {
    override val deviceType: String get() = "DEVICE_FITCLOUD"

    /** Connects the bound watch when it is a FitCloud one (at app start). */
    fun start() {
        if (DeviceManager.isDeviceType(deviceType)) AppManager.instance.connect(false)
    }

    companion object {
        @JvmField
        val instance = WatchManager()

        @JvmField
        val themeHolder: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { instance }
    }
}

/** The FitCloud connector the application starts. */
val fitCloudConnector: WatchManager get() = WatchManager.instance
