/*
 * Stores the weather JSON returned after a send and announces the change. A still-valid model is
 * updated in place; otherwise a new model with the same id and fields plus the JSON is inserted.
 * The forecast is then saved through the activity's repository, and an update_weather event
 * carrying the original model is posted on the default EventBus.
 */
package com.dradanor.orunningplus.function.weather

import org.greenrobot.eventbus.EventBus
import com.dradanor.db.model.NewWeatherDataModel
import database.DatabaseHolder
import event.EventMessage
import validation.ObjectState

class WeatherSendCallback(private val weather: NewWeatherDataModel, private val activity: WeatherSelectActivity) :
    (String) -> Unit {
    override fun invoke(json: String) {
        androidx.health.connect.client.records.SharedHelpers.log("发送天气回调  ", ObjectState.isValid(weather))
        if (ObjectState.isValid(weather)) {
            DatabaseHolder.db.writeBlocking(UpdateWeatherTransaction(weather, json))
        } else {
            // Every field is copied from the original, and only json takes the new value.
            val data = NewWeatherDataModel().apply {
                setId(weather.getId())
                setCityKey(weather.getCityKey())
                setCityName(weather.getCityName())
                setCurrent(weather.isCurrent())
                setGps(weather.isGps())
                setWeatherDesc(weather.getWeatherDesc())
                setSunrise(weather.getSunrise())
                setTime(weather.getTime())
                setLatitude(weather.getLatitude())
                setLongitude(weather.getLongitude())
                setWeatherCode(weather.getWeatherCode())
                setTemperature(weather.getTemperature())
                setMaxTemp(weather.getMaxTemp())
                setMinTemp(weather.getMinTemp())
                setJson(json)
            }
            DatabaseHolder.db.writeBlocking(InsertWeatherTransaction(data))
        }
        activity.repository.saveFutureWeather(weather, json)
        EventBus.getDefault().post(EventMessage("update_weather", weather))
    }
}
