package com.dradanor.orunningplus.realmUpdate

import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.SpUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Copies every table of the old Realm store into the new database in one write, then records that
 * the migration is done ("is_realm_kotlin_sync"). A failure rolls the write back and leaves the
 * flag unset, so the next start tries again.
 */
class MigrationTask(private val migrator: RealmMigrator, completion: Any?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            migrator.realm.writeBlocking {
                listOf(
                    DeviceInfoMigrator(migrator), UserInfoMigrator(migrator), SportTableMigration(migrator),
                    SportHrTableMigration(migrator), SportStepTableMigration(migrator), StepTableMigration(migrator),
                    SleepTableMigration(migrator), RemindTableMigration(migrator), BloodPressureMigrator(migrator),
                    BloodOxygenMigrator(migrator), BreastDetectionMigrator(migrator), WeightMigrator(migrator),
                    WeatherMigrator(migrator), WatchfaceRequestMigrator(migrator)
                ).forEach { it(this) }
            }
            SpUtils.putBoolean(true, "is_realm_kotlin_sync")
            Logger.dWithTag("数据库迁移完成！", "RealmDB")
        } catch (e: Exception) {
            SpUtils.putBoolean(false, "is_realm_kotlin_sync")
            Logger.e(e)
        }
    }
}
