/*
 * Keeps the saved weather list fresh. It reads every stored NewWeatherDataModel and dedupes and
 * orders it so the current-location entry leads and a GPS entry follows. It then re-requests those
 * first two entries when they have expired, by age or, for GPS entries only, by distance from the
 * last location. Successful refreshes are written through blocking database transactions and
 * pushed to the attached view, which detachView clears. City searches go through a separate task
 * and save their results through a transaction.
 */
package com.dradanor.orunningplus.function.weather

import android.location.Location
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.utils.ColorUtils
import config.AppConfig
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import presenter.BasePresenter as Presenter
import sorting.SortComparator
import com.dradanor.orunningplus.utils.DateUtils

class WeatherManager : Presenter {
    var view: WeatherView? = null
    /**
     * With a configured validity of 2 hours this is 7200 seconds.
     */
    val validSeconds = AppConfig.getValidHours() * 3600 // 有效期 hour * 3600 秒
    /**
     * Read once when the manager is built, so later location changes are not seen by isOutdated.
     */
    val location: Location? = ColorUtils.getLastLocation() // 最近的定位点
    val rangeKm = AppConfig.getRangeKm()
    val repository = WeatherRepository()

    override fun detachView() {
        view = null
    }

    fun isOutdated(weather: NewWeatherDataModel): Boolean {
        // 判断时间有效性
        val weatherTimestamp = weather.getTime() * 1000L / 1000L
        val nowSec = DateUtils.now()
        // Example: with validSeconds 7200, a record stamped 7201 seconds before now is outdated
        // and one 7200 seconds old is not.
        val isExpiredByTime = nowSec - weatherTimestamp > validSeconds
        // 判断距离有效性
        val distance = DateUtils.distanceMeters(
            weather.getLongitude(),
            weather.getLatitude(),
            location?.longitude ?: 0.0,
            location?.latitude ?: 0.0
        )

        // Distance only expires GPS entries: with rangeKm 5, a GPS record more than 5000 meters
        // from the last location is outdated.
        val isExpiredByDistance = distance > rangeKm.toFloat() * 1000 && weather.isGps()
        return isExpiredByTime || isExpiredByDistance
    }

    fun refreshWeather() {
        val allFavorites =
            DatabaseHolder.db.query(NewWeatherDataModel::class, "TRUEPREDICATE").find()
        var observableSize = 0
        val weatherList = dedupeAndSort(allFavorites).toMutableList()

        if (weatherList.isEmpty()) return

        fun refreshCurrentWeather() {
            // After dedupeAndSort the first entry is the current-location item when one exists.
            val needRefresh = isOutdated(weatherList.first())

            when {
                needRefresh -> {
                    Logger.d("天气过期：手表天气！！")
                    // observableSize counts requests in flight; it is raised before each call and
                    // lowered in both its success and failure callbacks.
                    observableSize++
                    repository.loadCurrentWeather({ weather -> weather as NewWeatherDataModel
                        observableSize--
                        Logger.d("手表当天天气更新成功！！！")

                        repository.loadWeatherByLocation(weather, { json ->
                            Logger.d("请求未来天气成功！！")
                            Logger.d("未来天气请求成功 -》$json")
                            // Falls back to 0 when the query result is null.
                            val sortNum =
                                DatabaseHolder.db.query(NewWeatherDataModel::class, "TRUEPREDICATE")
                                    .b(Int::class)
                                    .a() ?: 0

                            DatabaseHolder.db.writeBlocking(
                                RefreshForecastTransaction(weather, weatherList, json, sortNum)
                            )
                            repository.saveFutureWeather(weather, json)
                            // The list is shown only after the forecast succeeds; if the current
                            // weather is still valid, this function shows nothing and leaves that
                            // to refreshGpsWeather.
                            view?.showWeatherList(weatherList)
                        }, {})
                    }, {
                        observableSize--
                        Logger.e("手表当天天气更新失败！！！")
                    })
                }
            }
        }

        fun refreshGpsWeather() {
            // Index 1 is checked because dedupeAndSort puts the GPS entry right after the current
            // one.
            if (weatherList.size > 1 && weatherList[1].isGps()) {
                val gpsWeather = weatherList[1]
                val needRefresh = isOutdated(gpsWeather)

                when {
                    needRefresh -> {
                        Logger.d("天气过期：Gps天气！！")
                        observableSize++
                        repository.fetchWeatherAt(
                            gpsWeather.getLatitude(),
                            gpsWeather.getLongitude(),
                            { weather -> weather as NewWeatherDataModel
                                observableSize--
                                val sortNum =
                                    DatabaseHolder.db.query(NewWeatherDataModel::class, "TRUEPREDICATE")
                                        .b(Int::class)
                                        .a() ?: 0

                                DatabaseHolder.db.writeBlocking(
                                    GpsWeatherTransaction(weather, sortNum, gpsWeather)
                                )

                                // Replaces the stale GPS entry in the in-memory list so the view
                                // receives the fresh record.
                                weatherList[1] = weather
                                Logger.d("手表Gps天气更新成功！！！")
                                view?.showWeatherList(weatherList)
                            },
                            {
                                observableSize--
                                Logger.e("手表Gps天气更新失败！！！")
                            })
                    }
                    else -> {
                        view?.showWeatherList(weatherList)
                    }
                }
            } else {
                view?.showWeatherList(weatherList)
            }
        }

        // Both refreshes start independently, so their callbacks may arrive in either order, and
        // each success shows the list again.
        refreshCurrentWeather()
        refreshGpsWeather()

        CommonHelpers.logMessage("历史查询过的当天天气：", allFavorites)
    }

    fun requestWeatherByCity(city: String?) {
        // A null or empty city name makes no request and reports no failure.
        if (!city.isNullOrEmpty())
            ColorUtils.execute(FetchCityWeatherTask(city, { weatherList ->
                CommonHelpers.logMessage("按城市名请求天气成功：", weatherList)
                DatabaseHolder.db.writeBlocking(SaveCityWeatherTransaction(this, weatherList))
            }, repository) { view?.showSearchFailed() })
    }

    companion object {
        /**
         * 对天气列表进行去重、排序、特殊条目前置等操作，返回一个新的 List<NewWeatherDataModel>
         * 但并不会向 Realm 移除或新增数据
         */
        @JvmStatic
        fun dedupeAndSort(list: List<NewWeatherDataModel>): List<NewWeatherDataModel> {
            if (list.isEmpty()) return list
            // Keeps the first record for each city key in list order.
            val unique = list.distinctBy { it.getCityKey() }
                .toMutableList()

            if (unique.size > 1)
                unique.sortWith(SortComparator(20))

            val gpsIndex = unique.indexOfFirst { it.isGps() }
            if (gpsIndex != -1) {
                val gpsItem = unique[gpsIndex]
                unique.remove(gpsItem)
                // GPS moves to the front first and the current entry second, so [A, G, C] becomes
                // [G, A, C] and then [C, G, A]; an entry that is both ends at index 0.
                unique.add(0, gpsItem)
            }
            val currentIndex = unique.indexOfFirst { it.isCurrent() }
            if (currentIndex != -1) {
                val currentItem = unique[currentIndex]
                unique.remove(currentItem)
                unique.add(0, currentItem)
            }
            return unique
        }
    }
}
