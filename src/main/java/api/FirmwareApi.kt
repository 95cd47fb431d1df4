/*
 * Retrofit declarations for the two firmware endpoints; each request merges the values and crc
 * maps into its query string beside its named parameters.
 */
package api

import com.dradanor.orunningplus.bean.FirmVersionBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The firmware server: whether a newer firmware exists for the watch, and how an update went. */
interface FirmwareApi {
    @GET("firmware/check")
    fun checkFirmwareVersion(
        @QueryMap values: Map<String, String>,
        @QueryMap crc: Map<String, String>,
        @Query("version") version: String,
        @Query("testKey") testKey: String
    ): Observable<FirmVersionBean>

    /**
     * A plain Call rather than an Observable: the caller executes or enqueues it.
     */
    @GET("firmware/result")
    fun uploadFirmwareResult(
        @QueryMap values: Map<String, String>,
        @QueryMap crc: Map<String, String>,
        @Query("currentVersion") currentVersion: String,
        @Query("oldVersion") oldVersion: String,
        @Query("newVersion") newVersion: String,
        @Query("status") status: String
    ): Call<ResponseBody>?
}
