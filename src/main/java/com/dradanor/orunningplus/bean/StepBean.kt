package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/** Steps of an hour (or a day when not history) in the old Realm store. */
open class StepBean : RealmObject() {
    var macAddress: String? = null
    var step: Int = 0
    var date: Date = Date()
    var calorie: Float = 0f
    var distance: Float = 0f
    var isHistory: Boolean = false
}
