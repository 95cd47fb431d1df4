/*
 * Hands back DeviceManager's stored profile; JvmStatic lets Java call getUserInfo() without going
 * through INSTANCE.
 */
package userdata

import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.manager.DeviceManager

/** The wearer's stored profile. */
object UserInfoProvider {
    @JvmStatic
    fun getUserInfo(): UserInfoModel = DeviceManager.instance.getUserInfo()
}
