/*
 * Maps a current-weather answer field by field, so property names follow the service's JSON keys
 * (cod, dt, temp_min, temp_max); each nested class mirrors one JSON object.
 */
package com.dradanor.orunningplus.bean

/** Current weather of one place as the weather service answers it. */
data class WeatherEntity(
    var cod: Int = 0,
    var id: Long = 0,
    var name: String? = null,
    var dt: Long = 0,
    var coord: CoordBean? = null,
    var main: MainBean? = null,
    var sys: SysBean? = null,
    var weather: List<WeatherBean>? = null
) {
    data class CoordBean(var lat: Double = 0.0, var lon: Double = 0.0)

    data class MainBean(
        var temp: Double = 0.0,
        var temp_min: Double = 0.0,
        var temp_max: Double = 0.0,
        var humidity: Int = 0
    )

    data class SysBean(var country: String? = null)

    /**
     * One condition of the answer's weather list, which may hold several entries or be null.
     */
    data class WeatherBean(
        var id: Int = 0,
        var main: String? = null,
        var description: String? = null,
        var icon: String? = null
    )
}
