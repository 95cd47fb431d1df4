package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/** A weight reading of the old Realm store; migrated is set to 1 once copied to the new store. */
open class WeightBean : RealmObject() {
    var date: Date? = null
    var macAddress: String? = null
    var weightValue: Float = 0f
    var week: Int = 0
    var migrated: Int = 0
}
