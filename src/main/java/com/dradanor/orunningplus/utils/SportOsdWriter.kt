/*
 * Realm write block that upserts the OSD JSON for one language. A missing record is inserted with
 * lang and data; an existing one is edited through its live copy from findLatest. The result is
 * the new managed object, Unit after an update, or null if the record was deleted first.
 */
package com.dradanor.orunningplus.utils

import com.dradanor.db.model.SportPushOSDModel
import io.realm.kotlin.MutableRealm as RealmWriteScope

/**
 * OSD 数据 Realm 写入任务。
 */
internal class SportOsdWriter(
    private val osdBean: SportPushOSDModel?,
    private val language: String,
    private val json: String
) : Function1<RealmWriteScope, Any?> {
    override fun invoke(realm: RealmWriteScope): Any? {
        return if (osdBean == null) {
            realm.copyToRealm(
                SportPushOSDModel().apply {
                    this.lang = this@SportOsdWriter.language
                    this.data = this@SportOsdWriter.json
                })
        } else {
            realm.findLatest(osdBean)?.let { it.data = json }
        }
    }
}
