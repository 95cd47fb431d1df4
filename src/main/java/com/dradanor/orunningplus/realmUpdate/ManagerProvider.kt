package com.dradanor.orunningplus.realmUpdate

import com.dradanor.orunningplus.manager.AppManager

/** The device layer's hub, under the name the notification and weather code reach it by. */
object ManagerProvider {
    @JvmStatic
    fun appManager() = AppManager.instance

    @JvmStatic
    fun getAppManager() = AppManager.instance
}
