package com.dradanor.orunningplus.function.weather

import com.dradanor.db.model.NewWeatherDataModel

/** The screen WeatherManager fills: the stored cities' weather, current and GPS entries first. */
interface WeatherView {
    fun showWeatherList(list: List<NewWeatherDataModel>)

    /** A city search found nothing or could not be made. */
    fun showSearchFailed()
}
