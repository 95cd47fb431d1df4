package com.dradanor.orunningplus.function.trajectory

import com.dradanor.orunningplus.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/** Measuring a planned route: the first fix is marked as the start. */
class AutomaticPlanningMeasurementActivity : PlanningMapActivity(2, R.string.trajectory_automatic_planning) {
    var startMarker: Marker? = null
    var startLatLng: LatLng? = null

    fun onStartLocation(latLng: LatLng) {
        startLatLng = latLng
    }
}
