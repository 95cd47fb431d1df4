package config

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's configuration: values read from Firebase Remote Config (its XML defaults until a fetch
 * succeeds), the few settings derived from them, and the app-wide actions the callers reach under
 * this name (media keys, leaving the app). Numbers given in hours or km fall
 * back to their default when the value is empty or negative.
 */
object AppConfig {
    @JvmField val instance = this
    @JvmField val config = this
    val PACKAGE_NAME: String get() = AppContext.getContext().packageName

    @JvmStatic fun getInstance() = this

    @JvmStatic fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)
    @JvmStatic fun getConfig(key: String) = getString(key)
    @JvmStatic fun getConfigValue(key: String) = getString(key)
    @JvmStatic fun getConfigString(key: String) = getString(key)
    @JvmStatic fun getValue(key: String) = getString(key)
    @JvmStatic fun getUrl(key: String) = getString(key)

    private fun number(key: String, default: Int): Int =
        getString(key).toIntOrNull()?.takeIf { it >= 0 } ?: default

    /** Stores a setting the screens read back from SpUtils. */
    @JvmStatic fun setValue(key: String, value: Any?) = SpUtils.put(value, key)

    @JvmStatic fun getBaseUrl(): String = getString("server_base_url")
    fun getServerUrl(): String = getBaseUrl()
    @JvmStatic fun getFirmwareShieldingTime(): Int = number("firmware_shielding_time", 4)
    @JvmStatic fun getValidHours(): Int = number("weather_shielding_time", 2)
    @JvmStatic fun getRangeKm(): Int = number("weather_shielding_distance", 5)
    @JvmStatic fun getMaxDistanceKm(): Int = getRangeKm()
    @JvmStatic fun getForecastExpiryHours(): Int = number("weather_shielding_time_future", 3)
    @JvmStatic fun getCacheHours(): Int = number("watchface_shielding_time", 2)
    @JvmStatic fun getHealthConnectFaqUrl(): String = getString("faq_healthconnect_url")
    @JvmStatic fun getClientSecret(): String = getString("strava_client_secret")
    @JvmStatic fun getLocationInfo(): String = getString("location_info")
    @JvmStatic fun getOpenAiKey(): String = getString("ai_chatgpt_key")
    @JvmStatic fun getDefaultKey(): String = getOpenAiKey()
    @JvmStatic fun defaultApiKey(): String = getOpenAiKey()

    /** A feature switch: "1" turns it on; empty or any other value leaves it off. */
    private fun on(key: String) = getString(key) == "1"
    @JvmStatic fun isHealthConnectSupported() = on("health_connect_status")
    @JvmStatic fun isGoogleFitSupported() = on("google_fit_status")
    @JvmStatic fun isSupportGoogleFit() = isGoogleFitSupported()
    @JvmStatic fun isOwnerGoFit() = on("owner_gofit_status")
    @JvmStatic fun isWomenHealthSupported() = on("women_health_status")
    @JvmStatic fun isSupported() = on("air_button_status")
    @JvmStatic fun isEnabled() = on("app_feature_status")

    /** The Firebase project values this build carries (google-services resources). */
    private fun res(id: Int) = AppContext.getContext().getString(id)
    @JvmStatic fun getProductName() = res(R.string.project_id)
    @JvmStatic fun getProductCode() = res(R.string.gcm_defaultSenderId)
    @JvmStatic fun getServerKey() = res(R.string.google_api_key)
    @JvmStatic fun getFbKey() = getProductName()
    @JvmStatic fun getFbValue() = getProductCode()
    @JvmStatic fun getSvSource() = getServerKey()
    @JvmStatic fun getFirmwareName() = getProductName()
    @JvmStatic fun getBootLoaderVersion() = getProductCode()
    @JvmStatic fun getFirmwareVersion() = getServerKey()

    /** Drops the cached theme settings, so the screens started next read them afresh. */
    fun reset() = ThemeUtils.instance.loadSettings()

    /** Ends the app: every screen and then the process. */
    fun exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

    // Media keys and volume, for the watch's music control (as MusicControl presses them)
    @JvmField val context: Context = AppContext.getContext().applicationContext
    private val audio get() = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    fun play() = sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
    fun next() = sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT)
    fun previous() = sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
    fun volumeUp() = audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
    fun volumeDown() = audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)

    /** A full key press (down, then up) sent to the media session in front. */
    @JvmStatic fun sendMediaKey(context: Context, keyCode: Int) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    class VolumeState(val currentVolume: Int, val maxVolume: Int, val minVolume: Int, val volumeStep: Int)

    /** The music stream's volume; one step is one volume index. */
    @JvmStatic fun getVolumeState() = audio.run {
        VolumeState(getStreamVolume(AudioManager.STREAM_MUSIC), getStreamMaxVolume(AudioManager.STREAM_MUSIC),
            getStreamMinVolume(AudioManager.STREAM_MUSIC), 1)
    }
}
