package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** A heart rate sample of a sport in the old Realm store. */
open class SportHrBean : RealmObject() {
    var index: Long = 0
    var startTime: Long = 0
    var consumeTime: Int = 0
    var value: Int = 0
}
