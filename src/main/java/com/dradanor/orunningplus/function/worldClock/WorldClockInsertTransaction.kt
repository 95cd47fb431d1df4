package com.dradanor.orunningplus.function.worldClock

import com.dradanor.db.model.WorldClockModel
import io.realm.kotlin.MutableRealm
import writer.RealmModelWriter

/** Stores the chosen clock, shown (open) and after the stored ones, and returns the stored copy. */
class WorldClockInsertTransaction(private val clock: WorldClockModel) : (MutableRealm) -> WorldClockModel {
    override fun invoke(realm: MutableRealm): WorldClockModel {
        val nextId = (realm.query(WorldClockModel::class, "TRUEPREDICATE").find().maxOfOrNull { it.id } ?: 0L) + 1
        val model = WorldClockModel()
        model.id = nextId
        model.name = clock.name
        model.city = clock.city
        model.timeZone = clock.timeZone
        model.isOpen = true
        return RealmModelWriter.write(realm, model)
    }
}
