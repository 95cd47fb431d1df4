/*
 * Checks that RealmUpdateManager upgrades an encrypted store written at schema version 40 to
 * version 41. The test first creates the store at version 40 and saves a WeightBean row through
 * the default configuration. It shows that opening at 41 without a migration fails, then opens
 * with a migration that wraps RealmUpdateManager and records the versions it was given and whether
 * WeightBean gained a "migrated" field. Finally, the app's configuration reads the old row back.
 */
package com.dradanor.orunningplus.realmUpdate

import android.app.Application
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration
import io.realm.RealmObject
import io.realm.exceptions.RealmMigrationNeededException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A legacy table as stored before the "migrated" flag existed. */
open class WeightBean : RealmObject() {
    var weightValue = 0f
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealmUpdateManagerTest {
    /**
     * Padding to 64 characters gives 64 bytes, the key length Realm requires.
     */
    private val key = "REALM_ENCRYPTION_KEY".padEnd(64, '0').toByteArray()

    /**
     * Every configuration shares the file name and the key and differs only in schema version and
     * migration.
     */
    private fun config(version: Long, migration: RealmMigration?) = RealmConfiguration.Builder()
        .name("oplayer.realm").encryptionKey(key).schemaVersion(version)
        .apply { if (migration != null) migration(migration) }.build()

    @Test
    fun openingVersion41OverAnOlderStoreRunsTheAppsMigration() {
        Realm.init(RuntimeEnvironment.getApplication())
        // Deletes any file from an earlier run, so the store starts fresh at version 40.
        Realm.deleteRealm(config(40, null))
        // save() and queryAll() go through the default configuration, so it is pointed at version
        // 40 before the row is written.
        Realm.setDefaultConfiguration(config(40, null))
        Realm.getInstance(config(40, null)).close()
        WeightBean().apply { weightValue = 61.5f }.save()

        var failed = false
        // Raising the version to 41 with no migration makes Realm throw
        // RealmMigrationNeededException.
        try { Realm.getInstance(config(41, null)) } catch (e: RealmMigrationNeededException) { failed = true }
        assertTrue(failed)

        var versions: Pair<Long, Long>? = null
        var flagAdded = false
        val appConfig = config(41, RealmMigration { realm, oldVersion, newVersion ->
            RealmUpdateManager().migrate(realm, oldVersion, newVersion)
            // Records the versions Realm passed in and checks for the new field after the app's
            // migration has run.
            versions = oldVersion to newVersion
            flagAdded = realm.schema.get("WeightBean")!!.hasField("migrated")
        })
        // use() closes the instance once the version has been checked.
        Realm.getInstance(appConfig).use { assertEquals(41L, it.version) }
        assertEquals(40L to 41L, versions)
        assertTrue(flagAdded)

        // The app's own configuration opens the upgraded store, and the legacy row is still there.
        Realm.setDefaultConfiguration(config(41, RealmUpdateManager()))
        assertEquals(listOf(61.5f), WeightBean().queryAll().map { it.weightValue })
    }
}
