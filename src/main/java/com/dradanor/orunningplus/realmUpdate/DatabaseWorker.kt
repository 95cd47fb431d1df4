/*
 * A WorkManager Worker that runs RealmMigrator.migrate() synchronously; any Exception is logged
 * and reported as Result.failure(), which WorkManager does not retry.
 */
package com.dradanor.orunningplus.realmUpdate

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dradanor.orunningplus.utils.logi

/**
 * realm 数据迁移
 */
class DatabaseWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            val migrator = RealmMigrator()
            migrator.migrate()
            Result.success()
        } catch (e: Exception) {
            e.logi()
            Result.failure()
        }
    }
}
