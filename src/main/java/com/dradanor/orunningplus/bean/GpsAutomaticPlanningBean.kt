package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** A planned route of the route planner. */
open class GpsAutomaticPlanningBean : RealmObject() {
    var name: String? = null
}
