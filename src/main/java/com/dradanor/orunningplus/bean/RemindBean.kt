package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** A reminder (sedentary, drink water ...) of the old Realm store. */
open class RemindBean : RealmObject() {
    var remind: Boolean = false
    var type: Int? = null
    var bleMac: String? = null
    var interval: Int? = null
    var repeat: String? = null
    var startHour: Int? = null
    var endHour: Int? = null
    var startMinute: Int? = null
    var endMinute: Int? = null
    var open: Boolean = false
    var threshold: Int? = null
}
