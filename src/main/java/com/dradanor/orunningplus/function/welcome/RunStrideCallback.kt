package com.dradanor.orunningplus.function.welcome

import com.dradanor.db.model.UserInfoModel
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

/** Writes the picked running stride (cm) into the stored profile and the page's own copy of it. */
class RunStrideCallback(private val fragment: RunStrideFragment) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        realm.query<UserInfoModel>().first().find()?.runningStride = fragment.strideValue
        fragment.userInfo?.runningStride = fragment.strideValue
    }
}
