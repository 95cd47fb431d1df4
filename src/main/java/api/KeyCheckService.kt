package api

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The server's check of a firmware test key. */
interface KeyCheckService {
    @GET("key/check")
    fun checkTestKey(
        @QueryMap values: Map<String, String>,
        @QueryMap crc: Map<String, String>,
        @Query("testKey") testKey: String
    ): Observable<KeyCheckResponse>?
}

/** The key check answer: status 0 with msg "success" accepts the key. */
data class KeyCheckResponse(var status: Int = -1, var msg: String? = null)
