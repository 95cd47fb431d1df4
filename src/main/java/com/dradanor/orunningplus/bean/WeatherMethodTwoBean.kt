package com.dradanor.orunningplus.bean

/** Daily forecast of the second forecast service: one entry per day in each array. */
data class WeatherMethodTwoBean(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var daily: Daily = Daily()
) {
    data class Daily(
        var time: List<String?> = emptyList(),
        var weathercode: List<Int> = emptyList(),
        var temperature_2m_max: List<Double> = emptyList(),
        var temperature_2m_min: List<Double> = emptyList()
    )
}
