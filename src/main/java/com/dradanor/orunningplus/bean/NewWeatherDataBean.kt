package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/** Weather of a city in the old Realm store; migrated is set to 1 once copied to the new store. */
open class NewWeatherDataBean : RealmObject() {
    @PrimaryKey
    var id: Long = 0
    var date: Date? = null
    var isGps: Boolean = false
    var cityId: Long = 0
    var cityName: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var currTemp: Double = 0.0
    var minTemp: Double = 0.0
    var maxTemp: Double = 0.0
    var weatherCode: Int = 0
    var migrated: Int = 0
}
