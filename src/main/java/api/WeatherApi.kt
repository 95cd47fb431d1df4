/*
 * Declares Retrofit requests for weather data. Each method takes its full address through @Url,
 * which replaces the Retrofit base URL on every call. Coordinates, key, units and language go as
 * query parameters. The three weather calls parse into WeatherEntity and emit through an RxJava
 * Observable; the city search returns a raw Call for the caller to run.
 */
package api

import com.dradanor.orunningplus.bean.WeatherEntity
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The current-weather services: the app's own server, or an OpenWeather-style address from config. */
interface WeatherApi {
    /**
     * Same query as getCurrentWeather, plus every entry of both maps added as extra parameters.
     */
    @GET
    fun getServerWeather(
        @Url url: String,
        @QueryMap values: Map<String, String>,
        @QueryMap crc: Map<String, String>,
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("appid") appId: String,
        @Query("units") units: String,
        @Query("lang") lang: String
    ): Observable<WeatherEntity>

    @GET
    fun getCurrentWeather(
        @Url url: String,
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("appid") appId: String,
        @Query("units") units: String,
        @Query("lang") lang: String
    ): Observable<WeatherEntity>

    /**
     * Same parameters as getCurrentWeather; only the address passed in differs.
     */
    @GET
    fun getForecastWeather(
        @Url url: String,
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("appid") appId: String,
        @Query("units") units: String,
        @Query("lang") lang: String
    ): Observable<WeatherEntity>

    /** Cities matching a name, with their current weather (an OpenWeather "find" address). */
    @GET
    fun findCity(
        @Url url: String,
        @Query("q") city: String,
        @Query("appid") appId: String,
        @Query("units") units: String,
        @Query("lang") lang: String
    ): retrofit2.Call<okhttp3.ResponseBody>
}
