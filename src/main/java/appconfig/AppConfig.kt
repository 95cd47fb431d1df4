package appconfig

/**
 * What this build of the app is: the special build, the edition with the SOS settings (emergency
 * contacts and the watch's contacts in the app settings).
 */
object AppConfig {
    @JvmStatic
    fun isSpecialBuild(): Boolean = true
}
