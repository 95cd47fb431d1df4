package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/** A sleep section of the old Realm store. */
open class SleepBean : RealmObject() {
    var date: Date? = null
    var macAddress: String? = null
    var week: Int = 0
    var sleepMode: Int = 0
    var deep: Int = 0
    var light: Int = 0
    var subTime: Int = 0
    var sober: Int = 0
    var subsection: String? = null
}
