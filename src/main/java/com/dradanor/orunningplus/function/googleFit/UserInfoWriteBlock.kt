package com.dradanor.orunningplus.function.googleFit

import com.dradanor.db.model.UserInfoModel
import io.realm.kotlin.MutableRealm

/** Keeps the given user info as the one stored record once a health service is linked; null writes nothing. */
class UserInfoWriteBlock(private val model: UserInfoModel?) : Function1<MutableRealm, Unit> {
    override fun invoke(realm: MutableRealm) {
        val info = model ?: return
        if (realm.findLatest(info) != null) return
        realm.delete(realm.query(UserInfoModel::class, "TRUEPREDICATE").find())
        realm.copyToRealm(info)
    }
}
