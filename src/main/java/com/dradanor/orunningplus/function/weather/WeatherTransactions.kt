package com.dradanor.orunningplus.function.weather

import com.dradanor.db.model.NewWeatherDataModel
import io.realm.kotlin.MutableRealm

/** Stores the refreshed current weather with its forecast json in place of the old current entry. */
class RefreshForecastTransaction(
    private val weather: NewWeatherDataModel,
    private val weatherList: MutableList<NewWeatherDataModel>,
    private val json: String,
    private val sortNum: Int
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        weather.setCurrent(true)
        weather.setJson(json)
        if (realm.findLatest(weather) == null) {
            realm.delete(realm.query(NewWeatherDataModel::class, "isCurrent == true"))
            weather.setId(sortNum + 1L)
            realm.copyToRealm(weather)
        }
        if (weatherList.isNotEmpty() && weatherList[0].isCurrent()) weatherList[0] = weather else weatherList.add(0, weather)
    }
}

/** Replaces the stored GPS entry with its refreshed weather. */
class GpsWeatherTransaction(
    private val weather: NewWeatherDataModel,
    private val sortNum: Int,
    private val gpsWeather: NewWeatherDataModel
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.findLatest(gpsWeather)?.let { realm.delete(it) }
        weather.setGps(true)
        weather.setId(sortNum + 1L)
        realm.copyToRealm(weather)
    }
}

/** Stores the cities found by a search, then shows the updated list. */
class SaveCityWeatherTransaction(
    private val manager: WeatherManager,
    private val weatherList: List<NewWeatherDataModel>
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        var next = realm.query(NewWeatherDataModel::class).find().size.toLong()
        for (city in weatherList) {
            // Cities of one name (Paris, France and Paris, Texas) are told apart by where they are.
            if (city.getCityKey().isEmpty()) city.setCityKey("${city.getCityName()} ${city.getLatitude()},${city.getLongitude()}")
            city.setId(++next)
            realm.copyToRealm(city)
        }
        val all = realm.query(NewWeatherDataModel::class).find()
        manager.view?.showWeatherList(WeatherManager.dedupeAndSort(all))
    }
}

/** Puts the forecast json sent to the watch on the stored entry. */
class UpdateWeatherTransaction(private val weather: NewWeatherDataModel, private val json: String) :
    (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.findLatest(weather)?.setJson(json)
    }
}

/** Stores a copy of an entry that was deleted meanwhile. */
class InsertWeatherTransaction(private val data: NewWeatherDataModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.copyToRealm(data)
    }
}
