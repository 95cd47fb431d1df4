package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/** A bound watch of the old Realm store; migrated is set to 1 once copied to the new store. */
open class DeviceInfo : RealmObject() {
    @PrimaryKey
    var bleAddress: String? = null
    var bleName: String? = null
    var isBind: Boolean = false
    var dfuBleAddress: String? = null
    var dfuFilePath: String? = null
    var isDFU: Boolean = false
    var braceletType: String? = null
    var isHandDisConnect: Boolean = false
    var platformCode: String? = null
    var syncDate: Date? = null
    var version: String? = null
    var deviceType: String? = null
    var battery: Int? = null
    var migrated: Int = 0
}
