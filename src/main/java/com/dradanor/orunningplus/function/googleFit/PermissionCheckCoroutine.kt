/*
 * Checks whether HealthConnectActivity holds all its listed permissions. If not, it opens the
 * Health Connect settings screen and also launches the activity's permission request. A null
 * appState skips both branches.
 */
package com.dradanor.orunningplus.function.googleFit

import android.content.Intent
import androidx.health.connect.client.HealthConnectClient
import com.dradanor.orunningplus.utils.Logger

class PermissionCheckCoroutine(
        val activity: HealthConnectActivity
) {

    /**
     * 检查权限
     */
    suspend fun check() {
        val isTrue : Boolean? = activity.appState?.hasAllPermissions(activity.permissions)
        if (isTrue != null) {
            if (!isTrue) {
                Logger.log("请求权限！！！")
                // 如果权限未被赋予
                // 启动权限请求
                val intent = Intent()
                intent.action = HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS
                activity.startActivity(intent)
                activity.permissionLauncher.launch(activity.permissions)
            } else {
                // 权限已被赋予
                Logger.log("已获得所有权限！！！")
            }
        }
    }
}
