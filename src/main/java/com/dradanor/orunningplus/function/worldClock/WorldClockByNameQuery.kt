package com.dradanor.orunningplus.function.worldClock

import com.dradanor.db.model.WorldClockModel
import io.realm.kotlin.MutableRealm

/** The stored world clock of the given name, or null. */
class WorldClockByNameQuery(private val name: String) : (MutableRealm) -> WorldClockModel? {
    override fun invoke(realm: MutableRealm): WorldClockModel? =
        realm.query(WorldClockModel::class, "name == $0", name).find().firstOrNull()
}
