package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/** Blood pressure reading of the old Realm store. */
open class BPBean : RealmObject() {
    var date: Date? = null
    var macAddress: String? = null
    var isHistory: Boolean = false
    var week: Int = 0
    var sbp: Int = 0
    var dbp: Int = 0
}
