/*
 * Acts as a callback for a ServiceConnectionEvent that, when invoked, starts location updates on
 * the activity's fused location client.
 */
package com.dradanor.orunningplus.function.trajectory

import android.os.Looper
import com.dradanor.orunningplus.utils.LogConfig
import service.ServiceConnectionEvent

/**
 * 服务连接成功后开始请求定位更新
 */
class FusedLocationStarter(
    private val mActivity: TrajectoryManualPlanningActivity,
) : (ServiceConnectionEvent) -> Unit {

    override fun invoke(it: ServiceConnectionEvent) {

        LogConfig.log("服务连接成功 可以初始化客户端")

        // Passing the main looper makes the activity's locationCallback run on the UI thread.
        mActivity.fusedLocationClient.requestLocationUpdates(
            mActivity.locationRequest, mActivity.locationCallback,
            Looper.getMainLooper()
        )
    }
}
