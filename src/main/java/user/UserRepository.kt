package user

import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.manager.DeviceManager

/** The wearer's profile as stored. */
object UserRepository {
    @JvmStatic
    fun currentUser(): UserInfoModel = DeviceManager.getCurrentUser()
}
