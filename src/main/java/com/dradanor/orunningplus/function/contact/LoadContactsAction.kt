/*
 * Inside a Realm write transaction, it fetches every stored ContactModel, since "TRUEPREDICATE"
 * matches all objects. It appends each one to the activity's contactList without clearing that
 * list.
 */
package com.dradanor.orunningplus.function.contact

import com.dradanor.db.model.ContactModel
import com.dradanor.orunningplus.utils.LogConfig

import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger

class LoadContactsAction(private val activity: ContactActivity) : Function1<RealmWriteScope, Unit> {
    override fun invoke(it: RealmWriteScope) {
        val contacts = it.query(ContactModel::class, "TRUEPREDICATE").find()
        LogConfig.LINE_SEPARATOR
        Logger.debug("查询本地数据  $contacts")
        for (contact in contacts) {
            activity.contactList.add(contact as ContactModel)
        }
    }
}
