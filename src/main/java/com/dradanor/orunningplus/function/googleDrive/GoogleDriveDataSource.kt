/*
 * Reads and writes the Drive sync settings held in the first stored GoogleDirveSynModel, as blocks
 * that a MutableRealm runs. The query blocks fall back to an empty account, auto sync off and
 * period 0 when no record exists yet. Each save block goes through driveSettingsForWrite, which
 * creates the record on the first save, so later saves update that same record. getLastSyncDate
 * reads the record straight from the database.
 */
package com.dradanor.orunningplus.function.googleDrive

import com.dradanor.db.model.GoogleDirveSynModel
import database.DatabaseHolder
import io.realm.kotlin.MutableRealm
import java.util.Date

/** The Drive sync settings (account, auto sync, period, last sync), kept in one GoogleDirveSynModel. */
class GoogleDriveDataSource(@JvmField val presenter: GoogleDrivePresenter) {
    companion object {
        /** When the last sync ran, or null when none has. */
        @JvmStatic
        fun getLastSyncDate(): Date? {
            // No record and a stored time of 0 both end up as 0 here, so either one gives null.
            val time = DatabaseHolder.db.query(GoogleDirveSynModel::class).first().find()?.lastSyncTime ?: 0L
            return if (time > 0L) Date(time) else null
        }
    }
}

private fun MutableRealm.driveSettings(): GoogleDirveSynModel? = query(GoogleDirveSynModel::class).first().find()

/**
 * Copies a new default model in when none is stored, so it must run inside a write; the
 * assignments in the save blocks then change that managed record.
 */
private fun MutableRealm.driveSettingsForWrite(): GoogleDirveSynModel = driveSettings() ?: copyToRealm(GoogleDirveSynModel())

class QueryAccountTransaction(private val source: GoogleDriveDataSource) : (MutableRealm) -> String {
    override fun invoke(realm: MutableRealm): String = realm.driveSettings()?.account ?: ""
}

class QueryAutoSyncTransaction(private val source: GoogleDriveDataSource) : (MutableRealm) -> Boolean {
    override fun invoke(realm: MutableRealm): Boolean = realm.driveSettings()?.isAutoSync ?: false
}

class QuerySyncPeriodTransaction(private val source: GoogleDriveDataSource) : (MutableRealm) -> Int {
    override fun invoke(realm: MutableRealm): Int = realm.driveSettings()?.frequency ?: 0
}

class SaveAccountTransaction(private val account: String) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.driveSettingsForWrite().account = account
    }
}

class SaveAutoSyncTransaction(private val autoSync: Boolean) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.driveSettingsForWrite().isAutoSync = autoSync
    }
}

class SaveSyncPeriodTransaction(private val period: Int) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.driveSettingsForWrite().frequency = period
    }
}
