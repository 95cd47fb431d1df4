package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** Whether notifications of one app (by its package key) go to the watch, in the old Realm store. */
open class NotificationBean() : RealmObject() {
    @PrimaryKey
    var name: String = ""
    var isOpen: Boolean = false

    constructor(name: String, isOpen: Boolean) : this() {
        this.name = name
        this.isOpen = isOpen
    }
}
