package com.dradanor.orunningplus.function.welcome

import com.dradanor.db.model.UserInfoModel
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import kotlin.jvm.internal.Ref

/** Writes the picked weight (kg) into the stored profile and the page's own copy of it. */
class WeightCallback(private val context: WeightFragment, private val mBodyWeight: Ref.FloatRef) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        realm.query<UserInfoModel>().first().find()?.weight = mBodyWeight.element
        context.userInfo.weight = mBodyWeight.element
    }
}
