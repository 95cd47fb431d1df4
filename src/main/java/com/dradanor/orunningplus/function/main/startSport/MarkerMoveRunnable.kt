/*
 * Animates a map marker one frame per run: each run moves it part of the way from start to target
 * and turns it toward bearing, then posts itself again until the move is done.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/** Slides the location marker from its position and rotation to the new fix over half a second. */
class MarkerMoveRunnable(
    private val startTime: Long,
    private val interpolator: Interpolator,
    private val target: LatLng,
    private val start: LatLng,
    private val bearing: Float,
    private val startRotation: Float,
    private val marker: Marker,
    private val handler: Handler
) : Runnable {
    override fun run() {
        // Elapsed time over 500 ms, capped at 1 before the interpolator, e.g. 250 ms gives 0.5.
        val t = interpolator.getInterpolation(((SystemClock.uptimeMillis() - startTime) / 500f).coerceAtMost(1f))
        marker.position = LatLng(start.latitude + (target.latitude - start.latitude) * t, start.longitude + (target.longitude - start.longitude) * t)
        marker.rotation = startRotation + (bearing - startRotation) * t
        // Reposts itself about every 16 ms and stops once the interpolated fraction reaches 1.
        if (t < 1f) handler.postDelayed(this, 16)
    }
}
