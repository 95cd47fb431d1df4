/*
 * Sends today's weather and the forecast list to the connected device, run as a function over a
 * MutableRealm write scope. The shared min and max refs are widened to cover today's values before
 * sending, so the caller sees the adjusted bounds.
 */
package com.dradanor.orunningplus.function.weather

import com.dradanor.db.model.LocalWeatherModel
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.realmUpdate.ManagerProvider
import io.realm.kotlin.MutableRealm
import com.dradanor.orunningplus.utils.Logger
import kotlin.jvm.internal.Ref

class WeatherSendToDeviceAction(
    private val minTemp: Ref.DoubleRef,
    private val todayWeather: NewWeatherDataModel,
    private val maxTemp: Ref.DoubleRef,
    private val forecastList: List<LocalWeatherModel>
) : (MutableRealm) -> Unit {
    override fun invoke(writeScope: MutableRealm) {
        // Example: a minTemp of 12.0 and today's min of 9.0 set the ref to 9.0; maxTemp only rises
        // in the same way.
        if (minTemp.element > todayWeather.getMinTemp()) {
            minTemp.element = todayWeather.getMinTemp()
        }
        if (maxTemp.element < todayWeather.getMaxTemp()) {
            maxTemp.element = todayWeather.getMaxTemp()
        }
        val appManager = ManagerProvider.getAppManager()
        Logger.d("天气发送详情：maxTemp=${maxTemp.element} minTemp=${minTemp.element} ${forecastList}")
        appManager.device?.let {
            // Nothing is sent when no device is attached, and temperatures are truncated by toInt,
            // so 23.7 goes as 23.
            it.SendWeather2Device(
                todayWeather.getCityName(),
                todayWeather.getTemperature().toInt(),
                maxTemp.element.toInt(),
                minTemp.element.toInt(),
                todayWeather.getWeatherCode(),
                forecastList
            )
        }
    }
}
