package com.dradanor.orunningplus.function.googleFit

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord

/**
 * The app's Health Connect state: whether the provider is available on this phone, its client
 * when it is, and the permissions the app asks for (the same set the Health Connect screen
 * requests).
 */
class AppState(val context: Context) {

    /** HealthConnectClient.SDK_AVAILABLE, SDK_UNAVAILABLE or SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED. */
    val availability: Int get() = HealthConnectClient.getSdkStatus(context)

    val healthConnectState: Int get() = availability

    /** Null while Health Connect is not available. */
    val client: HealthConnectClient? by lazy {
        if (availability == HealthConnectClient.SDK_AVAILABLE) HealthConnectClient.getOrCreate(context) else null
    }

    val permissions: Set<String> = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getWritePermission(StepsRecord::class),
        HealthPermission.getWritePermission(HeartRateRecord::class),
        HealthPermission.getWritePermission(WeightRecord::class),
        HealthPermission.getWritePermission(SleepSessionRecord::class)
    )

    /** Each permission with the record type it is for. */
    val lazyMap: Lazy<Map<String, String>> = lazy {
        permissions.associateWith { it.substringAfterLast('.') }
    }

    fun getHealthConnectManager(): AppState = this

    suspend fun grantedPermissions(): Set<String> = client?.permissionController?.getGrantedPermissions() ?: emptySet()

    suspend fun hasAllPermissions(permissions: Set<String>): Boolean = grantedPermissions().containsAll(permissions)

    suspend fun hasPermission(permission: String): Boolean = permission in grantedPermissions()

    /** 1 while Health Connect is installed and usable, else 0. */
    val installState: Int get() = if (availability == HealthConnectClient.SDK_AVAILABLE) 1 else 0
}
