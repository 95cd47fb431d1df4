package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** The work address of the route planner; the position as "latitude,longitude" text. */
open class GpsAutomaticPlanningHistorySearchCompanyBean : RealmObject() {
    var historySearchCompanyName: String? = null
    var historySearchCompanyLatLng: String? = null
}
