package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/** Blood oxygen reading of the old Realm store. */
open class BOBean : RealmObject() {
    var date: Date? = null
    var macAddress: String? = null
    var isHistory: Boolean = false
    var week: Int = 0
    var bloodOxygen: Int = 0
}
