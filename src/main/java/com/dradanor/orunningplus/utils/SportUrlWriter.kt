/*
 * Realm write block that replaces every SportPushUrlModel with one new record. The record holds
 * baseUrl plus the token, userId and language read from RequestHelper at write time. Delete and
 * insert share one transaction, and the new managed record is returned.
 */
package com.dradanor.orunningplus.utils

import com.dradanor.db.model.SportPushUrlModel
import io.realm.kotlin.MutableRealm as RealmWriteScope
import io.realm.kotlin.ext.query

internal class SportUrlWriter(private val baseUrl: String) : Function1<RealmWriteScope, Any?> {
    override fun invoke(realm: RealmWriteScope): Any? {
        // 先清空旧记录，再写入新的地址信息
        realm.delete(realm.query<SportPushUrlModel>().find())
        return realm.copyToRealm(
            SportPushUrlModel().apply {
                this.baseUrl = this@SportUrlWriter.baseUrl
                this.token = RequestHelper.token
                this.userId = RequestHelper.userId
                this.language = RequestHelper.language
            })
    }
}
