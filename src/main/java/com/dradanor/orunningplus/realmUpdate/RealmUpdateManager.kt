package com.dradanor.orunningplus.realmUpdate

import io.realm.DynamicRealm
import io.realm.RealmMigration
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.utils.CalendarEvents
import com.valbelia.bluetooth.KCTBluetoothManager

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

        /* The device layer, under the names the callers reach it by. */
        @JvmStatic
        fun getInstance() = AppManager.instance

        @JvmStatic
        fun getAppManager() = AppManager.instance

        @JvmStatic
        fun getStateManager() = AppManager.instance

        @JvmStatic
        fun getNotifier() = AppManager.instance

        /** The phone calendar the running plan's reminders go to. */
        @JvmStatic
        fun getCalendarEvents(): CalendarEvents = CalendarEvents.getInstance()

        /** The KCT SDK's link of the Fundo watches. */
        @JvmStatic
        fun getBluetoothManager(): KCTBluetoothManager = KCTBluetoothManager.getInstance()

        /** A fresh handle on the phone calendar, one per reminder written. */
        @JvmStatic
        fun newCalendarEvents(): CalendarEvents = CalendarEvents()

        /** The Google Fit link that the step history is sent through. */
        @JvmStatic
        fun getGoogleFit(): com.dradanor.orunningplus.function.googleFit.GoogleFitFragment =
            com.dradanor.orunningplus.function.googleFit.GoogleFitFragment.getInstance()
    }
}
