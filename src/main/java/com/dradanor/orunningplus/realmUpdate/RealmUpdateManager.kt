package com.dradanor.orunningplus.realmUpdate

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Schema migration of the legacy Realm store (oplayer.realm). Upgrading gives the legacy tables
 * whose rows the Realm Kotlin migrators mark as copied their "migrated" flag.
 */
class RealmUpdateManager : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        for (table in MIGRATED_TABLES) {
            val objectSchema = schema.get(table) ?: continue
            if (!objectSchema.hasField("migrated")) {
                objectSchema.addField("migrated", Int::class.javaPrimitiveType!!)
            }
        }
    }

    // Realm compares the migrations of two configurations of one file.
    override fun equals(other: Any?) = other is RealmUpdateManager

    override fun hashCode() = RealmUpdateManager::class.hashCode()

    companion object {
        private val MIGRATED_TABLES = listOf("DeviceInfo", "SportBean", "NewWeatherDataBean", "WeightBean")
    }
}
