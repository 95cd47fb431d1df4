/*
 * Builds one configured OkHttpClient per instance and creates Retrofit objects on top of it with
 * Gson conversion and RxJava3 call adapters. The client stores cookies through
 * PersistentCookieJar, logs traffic through LoggingInterceptor, and uses 30-second connect, read
 * and write timeouts.
 */
package com.dradanor.orunningplus.utils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.dradanor.orunningplus.AppContext;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {

    public final OkHttpClient client;

    /**
     * This is created during class initialization, so AppContext.getContext() must already return
     * a Context the first time this class is touched.
     */
    public static final RetrofitClient INSTANCE = new RetrofitClient();

    public RetrofitClient() {
        File cacheDirectory = new File(AppContext.getContext().getCacheDir(), "responses");
        // 10485760 bytes is 10 × 1024 × 1024.
        Cache cache = new Cache(cacheDirectory, (long) 10485760);
        HashMap cookieStore = new HashMap();
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(this);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SetCookieCache cookieCache = new SetCookieCache();
        SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(AppContext.getContext());
        // SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor writes them to
        // SharedPreferences, so cookies survive an app restart.
        this.client = builder.cookieJar(new PersistentCookieJar(cookieCache, cookiePersistor)).addInterceptor(loggingInterceptor).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).build();
    }

    /**
     * Each call builds a new Retrofit that shares this client. Retrofit requires baseUri to end
     * with "/" and throws IllegalArgumentException otherwise.
     */
    public final Retrofit createRetrofit(String baseUri) {
        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.baseUrl(baseUri);
        retrofit.client(this.client);
        retrofit.addConverterFactory(GsonConverterFactory.create());
        retrofit.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        Retrofit built = retrofit.build();
        return built;
    }

    public static final RetrofitClient instance = INSTANCE;

    public final Retrofit getRetrofit(String baseUri) { return createRetrofit(baseUri); }
}
