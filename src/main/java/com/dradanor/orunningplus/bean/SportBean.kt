package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/** A sport record of the old Realm store; migrated is set to 1 once copied to the new store. */
open class SportBean : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var date: Date? = null
    var macAddress: String? = null
    var step: Int = 0
    var deviceType: Int = 0
    var model: Int = 0
    var sportTime: Int = 0
    var distance: Float = 0f
    var calories: Float = 0f
    var location: String? = null
    var week: Int = 0
    var maxHeart: Int = 0
    var avgHeart: Int = 0
    var minHeart: Int = 0
    var maxPace: Int? = null
    var avgPace: Int? = null
    var minPace: Int? = null
    var maxFrequency: Int? = null
    var avgFrequency: Int? = null
    var minFrequency: Int? = null
    var heartArray: String? = null
    var altitudeArray: String? = null
    var migrated: Int = 0
}
