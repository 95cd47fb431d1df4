package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/** A heart rate reading of the old Realm store. */
open class HeartRateBean : RealmObject() {
    var date: Date = Date()
    var heartrate: Int = 0
    var address: String? = null
}
