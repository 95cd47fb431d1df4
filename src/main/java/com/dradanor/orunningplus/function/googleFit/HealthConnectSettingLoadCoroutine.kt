package com.dradanor.orunningplus.function.googleFit

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** Loads the settings screen state: the manage and permission rows show only while any Health Connect permission is granted. */
class HealthConnectSettingLoadCoroutine(private val activity: HealthConnectSettingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val visibility = if (activity.checkAnyPermissionGranted()) View.VISIBLE else View.GONE
        activity.mBind.llManage.visibility = visibility
        activity.mBind.llPermissions.visibility = visibility
    }
}
