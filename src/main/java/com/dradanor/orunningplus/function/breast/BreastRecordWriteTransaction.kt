/*
 * A Realm write block for after a reminder. It adds today's date as a history entry, then moves
 * the stored record's reminder day to one month from now, reminderDays earlier. It runs inside a
 * write transaction on the MutableRealm it is given.
 */
package com.dradanor.orunningplus.function.breast

import com.dradanor.db.model.BreastDetectionRecordModel
import com.dradanor.db.model.BreastHistoryTimeModel
import io.realm.kotlin.MutableRealm
import java.util.Calendar

/**
 * After a reminder: files today's exam in the history and moves the stored reminder day one month
 * on, reminderDays earlier.
 */
class BreastRecordWriteTransaction(private val model: BreastDetectionRecordModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val now = Calendar.getInstance()
        realm.copyToRealm(BreastHistoryTimeModel().apply {
            year = now.get(Calendar.YEAR)
            // Calendar.MONTH is 0-based and months are stored 1-based, hence the +1.
            month = now.get(Calendar.MONTH) + 1
            day = now.get(Calendar.DAY_OF_MONTH)
        })
        // The month is added first and the days are taken off after that. On the 10th, with
        // reminderDays 2, the result is the 8th of next month.
        val next = Calendar.getInstance().apply {
            add(Calendar.MONTH, 1)
            add(Calendar.DAY_OF_MONTH, -model.reminderDays)
        }
        // findLatest gives this transaction's live copy of the record. If the record no longer
        // exists, the history entry is still written but no day is moved.
        val record = realm.findLatest(model) ?: return
        record.year = next.get(Calendar.YEAR)
        record.month = next.get(Calendar.MONTH) + 1
        record.day = next.get(Calendar.DAY_OF_MONTH)
    }
}
