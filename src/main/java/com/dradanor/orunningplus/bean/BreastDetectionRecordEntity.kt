package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** Breast self-check reminder of the old Realm store. */
open class BreastDetectionRecordEntity : RealmObject() {
    var isOpen: Boolean = false
    var monthlyReminder: Boolean = false
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
}
