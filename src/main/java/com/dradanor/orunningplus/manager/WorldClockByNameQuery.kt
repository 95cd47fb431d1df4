package com.dradanor.orunningplus.manager

import com.dradanor.db.model.WorldClockModel
import io.realm.kotlin.MutableRealm

/** Finds the stored world clock with the given name, or null when none is stored under it. */
class WorldClockByNameQuery(private val name: String) : (MutableRealm) -> WorldClockModel? {
    override fun invoke(realm: MutableRealm): WorldClockModel? =
        realm.query(WorldClockModel::class, "name == \$0", name).first().find()
}
