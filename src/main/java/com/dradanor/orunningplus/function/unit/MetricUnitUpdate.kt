package com.dradanor.orunningplus.function.unit

import com.dradanor.db.model.UserInfoModel
import io.realm.kotlin.MutableRealm

/** Stores the metric unit in the stored profile. */
class MetricUnitUpdate(private val user: UserInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.findLatest(user)?.unit = 0
    }
}
