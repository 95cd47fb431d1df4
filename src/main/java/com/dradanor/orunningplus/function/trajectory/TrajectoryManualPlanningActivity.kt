package com.dradanor.orunningplus.function.trajectory

import android.graphics.Color
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.ResourceUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/** A route drawn by hand: each tap on the map adds a point to the line; the length shows in km. */
class TrajectoryManualPlanningActivity : PlanningMapActivity(3, R.string.trajectory_manual_planning) {
    private val points = ArrayList<LatLng>()
    private var line: Polyline? = null

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        googleMap.setOnMapClickListener { point ->
            points.add(point)
            line?.remove()
            line = googleMap.addPolyline(PolylineOptions().addAll(points).width(12f).color(Color.parseColor("#00C777")))
            var km = 0.0
            for (i in 1 until points.size) km += ResourceUtils.calculateDistance(points[i - 1], points[i])
            mBind.tvPlanningMapDistance.text = String.format("%.2f", km)
        }
    }
}
