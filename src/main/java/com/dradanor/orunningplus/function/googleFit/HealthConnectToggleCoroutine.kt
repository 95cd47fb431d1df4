/*
 * Applies the sync switch. It first asks the activity whether any permission is granted. Switching
 * on with none opens the authorization screen; switching off with some revokes all and hides the
 * manage rows.
 */
package com.dradanor.orunningplus.function.googleFit

import android.view.View
import com.dradanor.orunningplus.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class HealthConnectToggleCoroutine(
    val isChecked: Boolean,
    val activity: HealthConnectSettingActivity
) {

    suspend fun CoroutineScope.toggle() {

        var revokeSuccess = false

        //查询是否已获得任意授权
        async {
            // The flag holds "any permission granted"; the immediate await finishes the check
            // before either branch reads it.
            revokeSuccess = activity.checkAnyPermissionGranted()
        }.await()

        // 当从关状态变为开状态时
        if (isChecked && !revokeSuccess) {
            // 跳转到授权页面
            activity.startTo(HealthConnectActivity::class.java)
        }

        // 当从开状态变为关状态时
        if (!isChecked && revokeSuccess) {

            Logger.log("取消所有授权！！！")

            //撤销健康连接的所有授权
            activity.healthConnectClient?.client?.permissionController?.revokeAllPermissions()

            activity.mBind.llManage.visibility = View.GONE
            activity.mBind.llPermissions.visibility = View.GONE
        }
    }

}
