package up

import config.AppConfig

/** Reaches the app's configuration (server URL) for the watch face requests. */
object RealmModelWriter {
    @JvmField val appConfig = AppConfig
    @JvmStatic fun getBaseUrl(): String = AppConfig.getBaseUrl()
}
