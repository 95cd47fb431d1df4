package prefs

import com.dradanor.orunningplus.utils.SpUtils

/** Stored settings read as text ("" when unset), and the Strava access token. */
object ConfigStore {
    fun getValue(key: String): String = SpUtils.getString(key, "")

    fun getStravaToken(): String = getValue("strava_access_token")
}
