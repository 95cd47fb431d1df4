/*
 * Fetches current or forecast weather for a fixed latitude and longitude, acting as a callback
 * that receives the API key. The request URL comes from app config, and its scheme and host build
 * a Retrofit client. The form of the URL picks which WeatherApi call is made. The Rx call runs on
 * the IO scheduler and reports to LocalWeatherObserver on the main thread, and an empty key or an
 * unparsable URL ends in onFailure.
 */
package com.dradanor.orunningplus.function.weather

import api.WeatherApi
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.bean.CommonServerParameter
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.RetrofitClient
import config.AppConfig
import format.UrlFormat
import java.net.URL

class FetchWeatherWithKey(
    private val onFailure: () -> Unit,
    private val lat: Double,
    private val lon: Double,
    private val repository: WeatherRepository,
    private val onSuccess: (NewWeatherDataModel) -> Unit
) : (String) -> Unit {
    override fun invoke(apiKey: String) {
        if (apiKey.isNotEmpty()) {
            // Only URL parsing is guarded here: a malformed configured address makes the URL
            // constructor throw and routes to onFailure, while exceptions thrown inside onSuccess
            // are not caught by it.
            runCatching {
                val urlStr = AppConfig.getString("openweather_current_weather_url")
                URL(if (urlStr.isEmpty()) "" else urlStr)
            }.onSuccess { url ->
                val retrofit = RetrofitClient.INSTANCE.createRetrofit(url.protocol + "://" + url.host)
                val weatherApi = retrofit.create(WeatherApi::class.java)

                // Server addresses also get the default common parameter maps; every branch asks
                // for metric units and zh_cn language.
                val call = if (ColorUtils.isServerUrl(url.toString())) {
                    val commonServerParameter: CommonServerParameter = OSportApplication.defaultServerParameter
                    weatherApi.getServerWeather(
                        url.toString(),
                        commonServerParameter.valueMap,
                        commonServerParameter.crcValueMap,
                        lat.toString(), lon.toString(), apiKey, "metric", "zh_cn"
                    )
                } else {
                    // A detected format of 0 selects current weather, and any other value selects
                    // the forecast call.
                    when (UrlFormat.detectFormat(url.toString())) {
                        0 -> weatherApi.getCurrentWeather(
                            url.toString(),
                            lat.toString(), lon.toString(), apiKey, "metric", "zh_cn"
                        )

                        else -> weatherApi.getForecastWeather(
                            url.toString(),
                            lat.toString(), lon.toString(), apiKey, "metric", "zh_cn"
                        )
                    }
                }

                call
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(LocalWeatherObserver(repository, onFailure, onSuccess))
            }.onFailure { onFailure() }
        } else {
            onFailure()
        }
    }
}
