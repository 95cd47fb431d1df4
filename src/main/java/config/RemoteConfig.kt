package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The remote settings of the app (Firebase Remote Config): text values by key, "" when unset, and
 * the feature switches read from them ("1" or "true" turns a switch on).
 */
object RemoteConfig {
    @JvmStatic
    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    private fun isOn(key: String): Boolean = getString(key).let { it == "1" || it.equals("true", true) }

    /** Whether the start-sport page is offered. */
    @JvmStatic
    fun isStartSportSupported(): Boolean = isOn("start_sport_support")

    /** Whether data is shared with Health Connect. */
    @JvmStatic
    fun isHealthConnectSupported(): Boolean = isOn("health_connect_status")
}
