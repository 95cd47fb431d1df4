package com.dradanor.orunningplus.bean

/** Cities found by name (the weather service's "find" answer), each with its current weather. */
data class CityEntity(
    var cod: String? = null,
    var count: Int = 0,
    var list: List<ListBean>? = null
) {
    data class ListBean(
        var id: Long = 0,
        var name: String? = null,
        var coord: WeatherEntity.CoordBean? = null,
        var main: WeatherEntity.MainBean? = null,
        var dt: Long = 0,
        var sys: WeatherEntity.SysBean? = null,
        var weather: List<WeatherEntity.WeatherBean>? = null
    )
}
