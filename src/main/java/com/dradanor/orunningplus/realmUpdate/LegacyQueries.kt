/*
 * Each class is a function object that receives a RealmQuery over one legacy bean type and adds
 * its filter or sort order to that query. The caller builds the query and runs it. The migrator
 * passed to each constructor is kept but never read here.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.bean.FixWatchfaceRequestRecord
import com.dradanor.orunningplus.bean.NewWeatherDataBean
import com.dradanor.orunningplus.bean.RemindBean
import com.dradanor.orunningplus.bean.SleepBean
import com.dradanor.orunningplus.bean.SportBean
import com.dradanor.orunningplus.bean.StepBean
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.bean.WeightBean
import io.realm.RealmQuery

/*
 * The queries the migrators run on the old Realm store. Tables whose rows are flagged once copied
 * read the rows not yet flagged; the others, emptied after copying, read every row in date order.
 */

class DeviceInfoQuery(private val migrator: RealmMigrator) : (RealmQuery<DeviceInfo>) -> Unit {
    /**
     * Selects rows whose "migrated" value is still 0. RealmUpdateManager adds that field to the
     * schema on upgrade. Device rows are left in store order.
     */
    override fun invoke(q: RealmQuery<DeviceInfo>) { q.equalTo("migrated", 0) }
}

class SportQuery(private val migrator: RealmMigrator) : (RealmQuery<SportBean>) -> Unit {
    /**
     * Sorts by "date" ascending, Realm's default, so unflagged sport rows are copied oldest first.
     */
    override fun invoke(q: RealmQuery<SportBean>) { q.equalTo("migrated", 0).sort("date") }
}

class WeatherQuery(private val migrator: RealmMigrator) : (RealmQuery<NewWeatherDataBean>) -> Unit {
    override fun invoke(q: RealmQuery<NewWeatherDataBean>) { q.equalTo("migrated", 0) }
}

class WeightQuery(private val migrator: RealmMigrator) : (RealmQuery<WeightBean>) -> Unit {
    override fun invoke(q: RealmQuery<WeightBean>) { q.equalTo("migrated", 0).sort("date") }
}

class BloodOxygenQuery(private val migrator: RealmMigrator) : (RealmQuery<BOBean>) -> Unit {
    /**
     * There is no filter, so every row is returned, ordered by "date".
     */
    override fun invoke(q: RealmQuery<BOBean>) { q.sort("date") }
}

class BloodPressureQuery(private val migrator: RealmMigrator) : (RealmQuery<BPBean>) -> Unit {
    override fun invoke(q: RealmQuery<BPBean>) { q.sort("date") }
}

class SleepQuery(private val migrator: RealmMigrator) : (RealmQuery<SleepBean>) -> Unit {
    override fun invoke(q: RealmQuery<SleepBean>) { q.sort("date") }
}

class StepQuery(private val migrator: RealmMigrator) : (RealmQuery<StepBean>) -> Unit {
    override fun invoke(q: RealmQuery<StepBean>) { q.sort("date") }
}

class RemindQuery(private val migrator: RealmMigrator) : (RealmQuery<RemindBean>) -> Unit {
    /**
     * The empty body leaves the query as it was created: all rows, in store order.
     */
    override fun invoke(q: RealmQuery<RemindBean>) {}
}

class UserInfoQuery(private val migrator: RealmMigrator) : (RealmQuery<UserInfo>) -> Unit {
    /**
     * Like reminders, every user row is returned unsorted.
     */
    override fun invoke(q: RealmQuery<UserInfo>) {}
}

class WatchfaceRequestQuery(private val migrator: RealmMigrator) : (RealmQuery<FixWatchfaceRequestRecord>) -> Unit {
    /**
     * These records are ordered by their "time" field rather than "date".
     */
    override fun invoke(q: RealmQuery<FixWatchfaceRequestRecord>) { q.sort("time") }
}
