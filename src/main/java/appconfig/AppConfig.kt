package appconfig

/**
 * What this build of the app is. The special build (a retail partner's edition with the SOS
 * settings) is a different product build; this one is the standard build.
 */
object AppConfig {
    @JvmStatic
    fun isSpecialBuild(): Boolean = false
}
