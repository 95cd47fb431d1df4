package com.dradanor.orunningplus.function.welcome

import com.dradanor.db.model.UserInfoModel
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

/** Writes the picked walking stride (cm) into the stored profile and the page's own copy of it. */
class WalkStrideCallback(private val fragment: WalkStrideFragment) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        realm.query<UserInfoModel>().first().find()?.walkingStride = fragment.strideLength
        fragment.userInfo.walkingStride = fragment.strideLength
    }
}
