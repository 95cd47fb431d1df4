package com.dradanor.orunningplus.realmUpdate

import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.UserManager

/** The device layer and the user, under the names some screens reach them by. */
object RealmUpdateHelper {
    @JvmStatic
    fun getAppManager() = AppManager.instance

    @JvmStatic
    fun getInstance() = UserManager.instance
}
