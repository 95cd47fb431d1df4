package com.dradanor.orunningplus.bean

import com.google.android.gms.maps.model.LatLng

/** Start and end of a route picked on the planner's search screen. */
data class GpsAutomaticPlanningStartEndSearchBean(
    var startHistorySearchName: String? = null,
    var startHistorySearchNameDetailName: String? = null,
    var startHistorySearchLatLng: LatLng? = null,
    var endHistorySearchName: String? = null,
    var endhistorySearchNameDetailName: String? = null,
    var endhistorySearchLatLng: LatLng? = null
)
