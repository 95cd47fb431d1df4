package com.dradanor.orunningplus.function.strava

/** Strava's answer to a token request. */
data class StravaTokenRespone(
    var token_type: String? = null,
    var access_token: String? = null,
    var refresh_token: String? = null,
    var expires_at: Long = 0
)
