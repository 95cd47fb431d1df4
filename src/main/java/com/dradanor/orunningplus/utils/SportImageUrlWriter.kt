/*
 * Realm write block that stores the sport image JSON. The existing record was read outside this
 * transaction, so findLatest fetches its live copy before editing; a record deleted meanwhile is
 * not written. Returns the new managed object or Unit.
 */
package com.dradanor.orunningplus.utils

import com.dradanor.db.model.SportPushImageUrlModel
import io.realm.kotlin.MutableRealm as RealmWriteScope

/**
 * 将运动图片 JSON 写入 Realm：没有记录时新建，否则更新已有记录。
 */
internal class SportImageUrlWriter(
    private val imageUrlBean: SportPushImageUrlModel?,
    private val json: String
) : Function1<RealmWriteScope, Any?> {
    override fun invoke(realm: RealmWriteScope): Any? {
        return if (imageUrlBean == null) {
            realm.copyToRealm(SportPushImageUrlModel().apply { this.image = json })
        } else {
            realm.findLatest(imageUrlBean)?.image = json
            Unit
        }
    }
}
