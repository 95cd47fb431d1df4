/*
 * Starts GPS location updates once the location service reports it is connected.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.os.Looper
import com.dradanor.orunningplus.utils.Logger
import service.ServiceConnectionEvent

class ServiceConnectedLambda(private val activity: GpsSportActivity) :
    Function1<ServiceConnectionEvent?, Unit> {
    override fun invoke(event: ServiceConnectionEvent?) {
        Logger.info("服务连接成功 可以初始化客户端")
        // The updates are delivered on the main looper. If the activity has no location client
        // yet, the safe call skips the request and the event is ignored.
        activity.fusedLocationClient?.requestLocationUpdates(
            activity.locationRequest,
            activity.locationCallback,
            Looper.getMainLooper()
        )
    }
}
