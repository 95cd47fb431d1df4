package com.dradanor.orunningplus.bean

/** A row of the weather list: the place, its condition code (0 sunny to 3 snow) and temperatures. */
data class LocalWeatherBean(
    var countryName: String = "",
    var cityName: String = "",
    var weatherCode: Int = 0,
    var currTemp: Double = 0.0,
    var maxTemp: Double = 0.0,
    var minTemp: Double = 0.0
)
