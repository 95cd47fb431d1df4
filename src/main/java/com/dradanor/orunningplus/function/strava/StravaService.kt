package com.dradanor.orunningplus.function.strava

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.POST
import retrofit2.http.Query

/** Strava's OAuth token exchange: the code of the redirect for an access and a refresh token. */
interface StravaService {
    @POST("api/v3/oauth/token")
    fun getToken(
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String,
        @Query("code") code: String,
        @Query("grant_type") grantType: String
    ): Observable<StravaTokenRespone>
}
