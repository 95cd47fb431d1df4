package com.dradanor.orunningplus.function.main.clockface

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The watch face store of the app's server: the faces (or their categories, format 2) for the
 * watch the common parameters name, all of them or those after lastId.
 */
interface WatchfaceApi {
    @GET("watchface/list")
    fun fetchDials(
        @QueryMap values: Map<String, String>, @QueryMap crc: Map<String, String>, @Query("format") format: Int
    ): Observable<ResponseBody>

    @GET("watchface/list")
    fun fetchDialsSince(
        @QueryMap values: Map<String, String>, @QueryMap crc: Map<String, String>, @Query("format") format: Int,
        @Query("lastId") lastId: String
    ): Observable<ResponseBody>
}
