/*
 * Despite its name, the lambda runs inside a Realm write, finds one sport record for the bound
 * watch between two dates, and deletes it. It returns Unit when a record was deleted and null when
 * none matched, so the caller can tell the two outcomes apart.
 */
package com.dradanor.orunningplus.function.main.startSport

import androidx.health.connect.client.records.SharedHelpers
import com.dradanor.db.model.SportModel
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import java.util.Calendar
import java.util.Date

class SaveSportRecordsLambda(private val startDate: Date, private val endDate: Date) :
    Function1<RealmWriteScope, Unit?> {
    override fun invoke(scope: RealmWriteScope): Unit? {
        // Milliseconds are turned into whole seconds with integer division, so 90 500 ms becomes
        // 90. Both range ends are inclusive in the query below.
        val startSeconds = Calendar.getInstance().apply { time = startDate }.time.time / 1000
        val endSeconds = Calendar.getInstance().apply { time = endDate }.time.time / 1000
        val realm = scope
        // first sport record of this device inside the time range
        val model = SharedHelpers.queryFirst(
            realm, SportModel::class, "time >= $0 AND time <= $1 AND mac == $2", startSeconds,
            endSeconds,
            SharedHelpers.boundWatchAddress()
        ) as SportModel?
        Logger.info("保存運動  ${System.currentTimeMillis()}date1=${startDate} date2=$endDate sport1=$model")
        // Only the first matching record is deleted; any other records in the same range are left
        // in place.
        return model?.let {
            realm.delete(it)
            Unit
        }
    }
}
