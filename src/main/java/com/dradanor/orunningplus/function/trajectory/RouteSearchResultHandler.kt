package com.dradanor.orunningplus.function.trajectory

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions

/** Draws the found route on the search screen's map and shows its length; runs on the main thread. */
class RouteSearchResultHandler(private val activity: AutomaticPlanningSearchFirstActivity) {
    fun onResult(points: List<LatLng>) {
        Handler(Looper.getMainLooper()).post {
            activity.deviceConnection.dismiss()
            if (activity.isFinishing) return@post
            activity.routePoints = ArrayList(points)
            activity.pathPoints = ArrayList(points)
            activity.map?.addPolyline(PolylineOptions().addAll(points).width(12f).color(Color.parseColor("#00C777")))
            activity.isRouteDrawn = true
            activity.getMBind().clPath.visibility = View.VISIBLE
            activity.getMBind().tvPlanningDistance.text = String.format("%.2f", activity.getTotalDistance())
        }
    }
}
