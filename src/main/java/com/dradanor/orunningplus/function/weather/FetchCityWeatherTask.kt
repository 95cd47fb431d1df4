package com.dradanor.orunningplus.function.weather

import api.WeatherApi
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.RetrofitClient
import config.AppConfig
import java.net.URL

/**
 * Searches the cities named city: the "find" address beside the configured current-weather
 * address, one of the app's keys; CityNameWeatherCallback turns the answer into weather models.
 * onFailure runs when no city is found or the search cannot be made.
 */
class FetchCityWeatherTask(
    private val city: String,
    private val onSuccess: (List<NewWeatherDataModel>) -> Unit,
    private val repository: WeatherRepository,
    private val onFailure: () -> Unit
) : Runnable {
    override fun run() {
        runCatching {
            val url = URL(AppConfig.getString("openweather_current_weather_url"))
            val apiKey = OSportApplication.getContext().resources
                .getStringArray(com.dradanor.orunningplus.R.array.api_key).random()
            RetrofitClient.INSTANCE.createRetrofit(url.protocol + "://" + url.host)
                .create(WeatherApi::class.java)
                .findCity(url.toString().substringBeforeLast('/') + "/find", city, apiKey, "metric", "zh_cn")
                .enqueue(CityNameWeatherCallback(repository, { Logger.e("按城市名请求天气失败：$city"); onFailure() }, onSuccess))
        }.onFailure { Logger.e("按城市名请求天气失败：$it"); onFailure() }
    }
}
