package com.dradanor.orunningplus

import com.dradanor.db.model.NotificationModel
import io.realm.kotlin.MutableRealm
import writer.RealmModelWriter

/**
 * Write block that stores the notification switch of one app package, unless that package has a
 * row already (a switch the user set is kept).
 */
class NotificationConfigQuery(private val pkg: String, private val enabled: Boolean) : (MutableRealm) -> NotificationModel {
    override fun invoke(realm: MutableRealm): NotificationModel =
        realm.query(NotificationModel::class, "pkg == $0", pkg).first().find()
            ?: RealmModelWriter.write(realm, NotificationModel().apply { this.pkg = this@NotificationConfigQuery.pkg; isEnabled = enabled })
}
