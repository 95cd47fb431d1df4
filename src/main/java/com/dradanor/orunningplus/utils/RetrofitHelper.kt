/*
 * Keeps one Retrofit client per base URL string, each with Gson conversion and RxJava 3 call
 * adapters; callers share the single instance.
 */
package com.dradanor.orunningplus.utils

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit clients for the servers the app calls, one per base address. */
class RetrofitHelper private constructor() {
    private val clients = HashMap<String, Retrofit>()

    /**
     * Synchronized so two first calls for one URL build only one client; keys are exact strings,
     * so "…/api" and "…/api/" get separate clients.
     */
    @Synchronized
    fun getRetrofit(baseUrl: String): Retrofit = clients.getOrPut(baseUrl) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    companion object {
        @JvmStatic
        val instance = RetrofitHelper()
    }
}
