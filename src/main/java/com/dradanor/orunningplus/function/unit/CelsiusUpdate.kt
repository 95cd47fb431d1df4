package com.dradanor.orunningplus.function.unit

import com.dradanor.db.model.UserInfoModel
import io.realm.kotlin.MutableRealm

/** Stores the Celsius unit in the stored profile. */
class CelsiusUpdate(private val user: UserInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.findLatest(user)?.tempUnit = 0
    }
}
