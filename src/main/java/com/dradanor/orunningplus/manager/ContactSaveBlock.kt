/*
 * Replaces the stored contacts with the given list in one Realm write: a match-all predicate
 * removes every ContactModel row, then one row per Contact is copied in with its phone and name.
 */
package com.dradanor.orunningplus.manager

import com.dradanor.db.model.ContactModel
import com.veepoo.protocol.model.datas.Contact
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger

class ContactSaveBlock(
    private val contactList: List<Contact>,
    private val manager: VeepooManager
) : (RealmWriteScope) -> Unit {

    override fun invoke(realm: RealmWriteScope) {
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(realm, ContactModel::class, "TRUEPREDICATE")

        for (i in contactList.indices) {
            val model = ContactModel().apply {
                phone = contactList[i].phoneNumber
                name = contactList[i].name
            }
            realm.copyToRealm(model)
            // This runs once per contact with the whole list, so an empty contactList clears the
            // table and never updates the manager.
            manager.setVeepooContactList(contactList.toMutableList())
            Logger.log("\u4FDD\u5B58\u624B\u8868\u8054\u7CFB\u6210\u529F==$contactList") // 保存手表联系成功
        }
    }
}
