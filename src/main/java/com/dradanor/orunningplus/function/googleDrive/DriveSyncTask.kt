package com.dradanor.orunningplus.function.googleDrive

import android.content.Context
import com.dradanor.db.model.BOModel
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.SleepModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.TempModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.Gson
import com.google.gson.JsonArray
import coroutine.CoroutineLauncher
import database.DatabaseHolder
import holder.ThemeHolder
import writer.RealmModelWriter

/**
 * The backup of the health records on the user's Google Drive. Each kind of record travels as a
 * JSON array of the stored models. The result of a sync goes to callback as a code (3 failed,
 * 5 no access to Drive, 6 the old file could not be removed).
 */
class DriveSyncTask {
    /** The signed-in Drive access; null until the user signed in on the Drive screen. */
    var driveHelper: DriveFileReader? = null

    @JvmField
    var callback: (Int) -> Unit = {}

    val resultCallback: (Int) -> Unit get() = callback

    /** Reads the backup file through Drive. */
    interface DriveFileReader {
        fun readSyncFile(): String
    }

    fun isSignedIn(context: Context): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

    fun fetchFileContent(helper: DriveFileReader): String = helper.readSyncFile()

    fun saveSteps(array: JsonArray?) = save(array, Array<StepModel>::class.java)

    fun saveSleep(array: JsonArray?) = save(array, Array<SleepModel>::class.java)

    fun saveHeartRate(array: JsonArray?) = save(array, Array<HeartRateModel>::class.java)

    fun saveBodyTemperature(array: JsonArray?) = save(array, Array<TempModel>::class.java)

    fun saveBloodPressure(array: JsonArray?) = save(array, Array<BPModel>::class.java)

    fun saveBloodOxygen(array: JsonArray?) = save(array, Array<BOModel>::class.java)

    fun saveActivity(array: JsonArray?) = save(array, Array<SportModel>::class.java)

    private fun <T : Any> save(array: JsonArray?, type: Class<Array<T>>) {
        if (array == null) return
        val models = Gson().fromJson(array, type)
        DatabaseHolder.db.writeBlocking {
            models.forEach { RealmModelWriter.write(this, it) }
        }
    }

    companion object {
        @JvmField
        val lazyInstance: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DriveSyncTask() }

        @JvmStatic
        val instance: DriveSyncTask get() = lazyInstance.value as DriveSyncTask
    }
}
