package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** A step sample of a sport in the old Realm store. */
open class SportStepBean : RealmObject() {
    var index: Long = 0
    var startTime: Long = 0
    var consumeTime: Int = 0
    var step: Int = 0
    var distance: Float = 0f
}
