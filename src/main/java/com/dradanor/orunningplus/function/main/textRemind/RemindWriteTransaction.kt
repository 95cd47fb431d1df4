package com.dradanor.orunningplus.function.main.textRemind

import com.dradanor.db.model.RemindTextModel
import io.realm.kotlin.MutableRealm

/** Brings the opened reminder up to date with the stored one, if it is stored. */
class RemindWriteTransaction(private val reminder: RemindTextModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.findLatest(reminder)
    }
}
