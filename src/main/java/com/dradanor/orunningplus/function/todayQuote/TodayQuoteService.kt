package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.orunningplus.bean.TodayQuoteBackgroundJsonBean
import com.dradanor.orunningplus.bean.TodayQuoteBackgroundResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The quote server: a batch of quotes in a language, and the background pictures on offer. */
interface TodayQuoteService {
    @GET("quote/list")
    fun getTodayQuoteList(@QueryMap values: Map<String, String>, @Query("lang") lang: String): Observable<TodayQuoteBackgroundJsonBean>

    @GET("quote/background")
    fun getTodayQuoteBackground(@QueryMap values: Map<String, String>): Observable<TodayQuoteBackgroundResponse>
}
