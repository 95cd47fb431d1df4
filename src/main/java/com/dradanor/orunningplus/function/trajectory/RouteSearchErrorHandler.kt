package com.dradanor.orunningplus.function.trajectory

import android.os.Handler
import android.os.Looper
import com.dradanor.orunningplus.utils.LogConfig

/** A route search that failed: the waiting dialog goes away; runs on the main thread. */
class RouteSearchErrorHandler(private val activity: AutomaticPlanningSearchFirstActivity) {
    fun onError(error: Exception) {
        LogConfig.log("route search failed: $error")
        Handler(Looper.getMainLooper()).post { activity.deviceConnection.dismiss() }
    }
}
