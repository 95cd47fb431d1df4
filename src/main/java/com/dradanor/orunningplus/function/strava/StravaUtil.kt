package com.dradanor.orunningplus.function.strava

/** What the app writes on the activities it uploads to Strava: their description. */
class StravaUtil {
    companion object {
        @JvmStatic
        var description: String = ""
    }
}
