package com.dradanor.orunningplus.bean

import io.realm.RealmList
import io.realm.RealmObject

/** A saved favourite destination of the route planner; the position as [latitude, longitude]. */
open class GpsAutomaticPlanningRecordBean : RealmObject() {
    var collectionRecordName: String? = null
    var collectionRecordDetailName: String? = null
    var collectionRecordLatLng: RealmList<Double?>? = null
}
