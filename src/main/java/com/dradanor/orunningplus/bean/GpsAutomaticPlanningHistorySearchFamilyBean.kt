package com.dradanor.orunningplus.bean

import io.realm.RealmObject

/** The home address of the route planner; the position as "latitude,longitude" text. */
open class GpsAutomaticPlanningHistorySearchFamilyBean : RealmObject() {
    var historySearchFamilyName: String? = null
    var historySearchFamilyLatLng: String? = null
}
