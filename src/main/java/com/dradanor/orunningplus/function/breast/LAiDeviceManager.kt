/*
 * Schedules the breast self-exam reminder as a single WorkManager job tagged "Breast", built from
 * the first stored record. Each call cancels the jobs with that tag before it enqueues, so earlier
 * schedules are replaced. When the reminder is off, the cancel is all that happens.
 */
package com.dradanor.orunningplus.function.breast

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dradanor.db.model.BreastDetectionRecordModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.utils.Logger
import database.DatabaseHolder
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** Applies the stored breast self-exam reminder: the next reminder runs at its day and time, or none when it is off. */
object LAiDeviceManager {
    fun sendBreastConfig() {
        // With no stored record the method returns before cancelling, so any pending job stays.
        val record = DatabaseHolder.db.query(BreastDetectionRecordModel::class, "TRUEPREDICATE").first().find() ?: return
        val workManager = WorkManager.getInstance(AppContext.getContext())
        workManager.cancelAllWorkByTag("Breast")
        if (!record.reminderEnabled) return
        // The stored month is 1-based and Calendar.set takes 0-based months, hence the - 1.
        // Seconds are set to 0, but milliseconds keep the current value.
        val at = Calendar.getInstance().apply {
            set(record.year, record.month - 1, record.day, record.hour, record.minute, 0)
        }
        // A time already past becomes a delay of 0, so the job runs at once instead of getting a
        // negative delay.
        val delay = (at.timeInMillis - System.currentTimeMillis()).coerceAtLeast(0)
        Logger.debug("breast reminder at ${at.time}")
        workManager.enqueue(
            OneTimeWorkRequest.Builder(BreastTimedTaskWork::class.java)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("Breast")
                .build()
        )
    }
}
