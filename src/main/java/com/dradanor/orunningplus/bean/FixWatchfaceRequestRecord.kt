package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** Last watch face list request of a watch in the old Realm store; time in milliseconds. */
open class FixWatchfaceRequestRecord : RealmObject() {
    var mac: String? = null
    var time: Long = 0
    var jsonStr: String? = null
    var digest: String? = null
}
