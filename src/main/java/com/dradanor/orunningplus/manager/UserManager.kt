package com.dradanor.orunningplus.manager

import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import java.util.UUID

/**
 * Whether the user has set up a profile (the welcome flow saved one), and the id the app's
 * records carry for that user.
 */
class UserManager private constructor() {

    fun isLogin(): Boolean = DatabaseHolder.db.query(UserInfoModel::class).count().find() > 0

    /** The user's id, made when first asked for. */
    fun getUserId(): String = SpUtils.getString(KEY_USER_ID, "").ifEmpty {
        UUID.randomUUID().toString().also { SpUtils.putString(it, KEY_USER_ID) }
    }

    /** The profile of the user. */
    fun getLoginModel(): UserInfoModel = DeviceManager.instance.getUserInfo()

    /** Forgets the user: the profile and the id. */
    fun clearUser() {
        DatabaseHolder.db.writeBlocking { delete(query(UserInfoModel::class).find()) }
        SpUtils.putString("", KEY_USER_ID)
    }

    companion object {
        private const val KEY_USER_ID = "user_id"

        @JvmField
        val instance = UserManager()

        @JvmStatic
        fun getInstance() = instance
    }

    /** Signs the user out: the user is forgotten. */
    fun logout() = clearUser()
}
