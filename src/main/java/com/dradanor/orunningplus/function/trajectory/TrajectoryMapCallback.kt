package com.dradanor.orunningplus.function.trajectory

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

/** Hands the ready map of a planning screen's map fragment to that screen (kind 3: the route search screen). */
class TrajectoryMapCallback(private val screen: OnMapReadyCallback, private val kind: Int) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        screen.onMapReady(googleMap)
    }
}
