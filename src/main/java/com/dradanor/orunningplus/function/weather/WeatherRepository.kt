/*
 * Fetches weather for the device's last known location, stores forecast days as LocalWeatherModel
 * rows, and hands callers a JSON array of NewWeatherDataModel. loadCurrentWeather is the entry
 * point: it checks location permissions and reads the stored current-send row. It then returns
 * that row, or refetches through fetchWeatherAt or ForecastRunnable when the row is stale or the
 * user has moved far. For forecasts, loadWeatherByLocation serves cached future rows or calls
 * requestForecast. requestForecast builds a URL from config and calls sendForecastRequest, whose
 * response goes to one of two parsers that write rows and report the JSON. saveFutureWeather turns
 * that JSON back into rows and passes today's min and max temperatures to
 * WeatherSendToDeviceAction.
 */
package com.dradanor.orunningplus.function.weather

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dradanor.db.model.LocalWeatherModel
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.bean.CityListOutputBean
import com.dradanor.orunningplus.bean.WeatherForecastEntiy
import com.dradanor.orunningplus.bean.WeatherMethodTwoBean
import com.dradanor.orunningplus.utils.CommonUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import config.AppConfig
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import app.net.RequestUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import com.dradanor.orunningplus.utils.DateUtils
import weathertype.WeatherTypes
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.min

/**
 * WeatherRepository
 * 封装了“定位 + 天气接口请求 + 本地存储”的天气业务逻辑。
 */
// ============================================================
// 职责：
// 1) 获取当前天气（本地缓存 or 网络）
// 2) 获取未来天气（按接口 method 解析）
// 3) 保存未来天气到数据库
// ============================================================
class WeatherRepository() {
    /**
     * 转化方法：根据json 转化为实体类，并将实体类数据转化为 LocalWeatherModel 对象
     */
    fun parseMethodOneForecast(
        json: String,
        currentWeather: NewWeatherDataModel,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        // If Gson yields null or cannot parse the body, every branch is skipped and onFailure runs.
        val entiy = runCatching { Gson().fromJson(json, WeatherForecastEntiy::class.java) }.getOrNull()
        Logger.debug("methodOne 解析：${entiy}")
        // Collects every row written during this call; whether it ends up empty decides between
        // onSuccess and onFailure at the end.
        var weatherModels = ArrayList<LocalWeatherModel>()
        /**
         * 从WeatherForecastEntiy对象中获取，定位城市、预报天气数据, 并且保存到数据库中
         */
        entiy?.let {
            it.city?.let {
                val cityId = it.getCityId()
                val cityName = it.getCityName()
                val memName = it.member?.getMemName()
                val cityLatitude = it.getCityLatitude()
                val cityLongitude = it.getCityLongitude()
                // 保存城市id
                SpUtils.putInt(cityId.toInt(), "LAST_CITY_ID")
                // Each nested let stops on a missing city, forecast or forecastDay, and control
                // then falls through to onFailure.
                it.forecast?.let {
                    it.forecastDay?.let {
                        for (forecastModel in it) {
                            // A day without a date is neither stored nor returned, so the result
                            // can hold fewer days than the response.
                            if (forecastModel.forecastDate == null || forecastModel.forecastDate.isEmpty()) {
                                Logger.debug("未来数据为空")
                                continue
                            }
                            // 获取预测日期的天气
                            val weatherName = forecastModel.getWeather()
                            // 获取预测日期的最大气温
                            val maxTemp =  forecastModel.getMaxTemp()
                            // 获取预测日期的最小气温
                            val minTemp = forecastModel.getMinTemp()
                            // 获取历史气温
                            val localWeatherHistoryModel = DatabaseHolder.db.query(LocalWeatherModel::class, "isfuture == $0 AND date == $1", false, forecastModel.getForecastDate()).find().firstOrNull()
                            // The filled row for every dated day is written once it is built.
                            // The lookup above matches only rows with isfuture false,
                            // so these rows never feed it.
                            val weatherModel = LocalWeatherModel()
                            // 预测天气数据
                            if (localWeatherHistoryModel != null) {
                                // Only the current temperature comes from a stored non-future row
                                // of the same date; max and min come from the forecast itself.
                                weatherModel.temp = localWeatherHistoryModel.temp
                            } else {
                                // 相同日期没有温度记录时默认 0 度
                                weatherModel.temp = 0.0
                            }
                            //最大温度
                            if (maxTemp != null && maxTemp.isNotEmpty() && maxTemp.length > 0) {
                                weatherModel.maxTemp  = maxTemp.toDouble()
                            }
                            //最小温度
                            if (minTemp != null && minTemp.isNotEmpty() && minTemp.length > 0) {
                                weatherModel.minTemp = minTemp.toDouble()
                            }
                            // 城市名称
                            if (cityName != null) {
                                // localizeCityName returns the name unchanged except in a ko_KR
                                // locale with a match in the asset list.
                                weatherModel.cityName = localizeCityName(cityName)
                            }
                            if (memName != null) {
                                weatherModel.memName = memName
                            }

                            weatherModel.cityId = cityId
                            if (cityLatitude != null && cityLatitude.isNotEmpty() && cityLatitude.length > 0) {
                                // Coordinates follow the same rule as the temperatures: empty
                                // strings are skipped and anything else must parse as a double.
                                weatherModel.latitude = cityLatitude.toDouble()
                            }
                            if (cityLongitude != null && cityLongitude.isNotEmpty() && cityLongitude.length > 0) {
                                weatherModel.longitude = cityLongitude.toDouble()
                            }
                            // 预测天气
                            weatherModel.isfuture = true
                            // The date cannot be null or empty here, because the check at the top
                            // of the loop skipped those days.
                            weatherModel.date = forecastModel.getForecastDate()!!
                            // A day without weather text maps to type 0.
                            val typeName = forecastModel.getWeather() ?: ""
                            // The first set that contains the name wins, so a name present in both
                            // typeOne and typeTwo maps to 1.
                            weatherModel.weatherType = when {
                                WeatherTypes.typeZero.contains(typeName) -> 0
                                WeatherTypes.typeOne.contains(typeName) -> 1
                                WeatherTypes.typeTwo.contains(typeName) -> 2
                                WeatherTypes.typeThree.contains(typeName) -> 3
                                else -> 0
                            }
                            if (weatherName != null) {
                                weatherModel.weatherText = weatherName
                            }
                            weatherModel.address = ""
                            // Each day is written in its own blocking transaction before it is
                            // added to the returned list.
                            DatabaseHolder.db.writeBlocking {
                                copyToRealm(weatherModel)
                            }
                            weatherModels.add(weatherModel)
                            Logger.debug("saveForecastEntiy   $weatherModel")
                        }
                    }
                    if (weatherModels.isNotEmpty()) {
                        // Every entry takes currentWeather.isFuture instead of the row's own flag,
                        // and its time becomes the midnight of its date in seconds.
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        val newList = weatherModels.map { forecast ->
                            val isFuture = currentWeather.isFuture
                            forecast.asNewWeatherDataModel(
                                isFuture,
                                simpleDateFormat.parse(forecast.date)?.run { this } ?: Date()
                            )
                        }
                        // The return skips the onFailure below; the JSON array has the shape that
                        // saveFutureWeather decodes.
                        onSuccess(Gson().toJson(newList))
                        return
                    }
                }
            }
        }
        onFailure()
    }

    /**
     * Reads the daily arrays in parallel by index, so entry i of times, weathercode and both
     * temperature arrays describe the same day.
     */
    fun parseMethodTwoForecast(
        json: String?,
        currentWeather: NewWeatherDataModel,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        // A null body, a missing daily block or an array shorter than count throws into the catch
        // below and ends in onFailure.
        try {
            val forecastModel = Gson().fromJson(json, WeatherMethodTwoBean::class.java)
            Logger.debug("methodTwo 解析：${forecastModel}")
            val weatherExtendModels = ArrayList<LocalWeatherModel>()
            val latitude = forecastModel.latitude
            val longitude = forecastModel.longitude
            // Caps the result at seven days: ten dates give 7 rows, three give 3.
            val count = min(7, forecastModel.daily.time.size)
            val times = forecastModel.daily.time
            val weatherCodes = forecastModel.daily.weathercode
            val temps =forecastModel.daily.`temperature_2m_min`
            val maxTemps = forecastModel.daily.`temperature_2m_max`
            // 标志是否为未来预测数据
            var isfuture = true
            DatabaseHolder.db.writeBlocking {
                for (i in 0 until count) {
                    val time = times[i]
                    // A blank date skips only that index; i still advances, so the other arrays
                    // stay aligned.
                    if (time.isNullOrBlank()) {
                        continue
                    }
                    val weatherModel = LocalWeatherModel()
                    weatherModel.date = time
                    weatherModel.isfuture = isfuture
                    weatherModel.latitude = latitude
                    weatherModel.longitude = longitude
                    // 最大温度
                    weatherModel.maxTemp = maxTemps[i]
                    // 最小温度
                    weatherModel.minTemp = temps[i]
                    // Groups numeric codes into four types, e.g. 95 gives 1, 80 gives 2, 71 gives
                    // 3, and an unlisted code gives 0.
                    weatherModel.weatherType = when (weatherCodes[i]) {
                        10,11,12,13,14,77,95,96,97,98,99 -> 1
                        15,16,17,18,19,56,57,80,81,82 -> 2
                        20,21,22,23,24,25,26,27,28,29,58,59,66,67,68,69,70 ,71,72 ,73,74,75,76,78,79,85,86,87,88,89,90,91,92,93,94 -> 3
                        else -> 0
                    }
                    // Unlike method one, all days of this response go into a single transaction.
                    copyToRealm(weatherModel)
                    weatherExtendModels.add(weatherModel)
                }
            }
            Logger.debug("未来天气集合：$weatherExtendModels")
            if (weatherExtendModels.isNotEmpty()) {
                Logger.debug("未来天气的个数：" + weatherExtendModels.size)
                // 创建 SimpleDateFormat 对象，设置日期格式为 "yyyy-MM-dd"
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // Entries get isfuture, which is always true here, and the parsed date in seconds
                // through asNewWeatherDataModel.
                val newList = weatherExtendModels.map { forecast ->
                    forecast.asNewWeatherDataModel(
                        isfuture,
                        simpleDateFormat.parse(forecast.date)?.run { this } ?: Date()
                    )
                }
                onSuccess(Gson().toJson(newList))
                return
            }
        } catch (e: Exception) {
            Logger.error("天气接口解析异常！！！$e")
            e.printStackTrace()
        }
        // Reached when no day had a usable date or when parsing or storing threw.
        onFailure()
    }

    companion object{
        /**
         * 转化方法：将天气数据对象 NewWeatherDataModel 转化为存储表 LocalWeatherModel
         */
        fun NewWeatherDataModel.asLocalWeatherModel(): LocalWeatherModel {
            // time is in seconds, so it is multiplied by 1000 for Date and then formatted as a
            // yyyy-MM-dd string. Only the date, temperatures and type are copied; coordinates and
            // isfuture keep their defaults until saveFutureWeather sets them.
            val timeModel = LocalWeatherModel()
            timeModel.date = DateUtils.formatDate("yyyy-MM-dd", Date(time * 1000))
            timeModel.maxTemp = maxTemp
            timeModel.minTemp = minTemp
            timeModel.temp = temp
            timeModel.weatherType = weatherType
            return timeModel
        }

        /**
         * 转化方法：根据存储表 LocalWeatherModel 转化为天气数据对象 NewWeatherDataModel
         */
        fun LocalWeatherModel.asNewWeatherDataModel(isFuture:Boolean, date: Date): NewWeatherDataModel {
            // The reverse mapping: the Date's milliseconds are divided by 1000, e.g. 86400000 ms
            // gives time 86400. The row's date string is not read; the caller supplies the date.
            val model = NewWeatherDataModel()
            model.isFuture = isFuture
            model.cityName = this.cityName
            model.memName = this.memName
            model.maxTemp = this.maxTemp
            model.minTemp = this.minTemp
            model.temp = this.temp
            model.latitude = this.latitude
            model.longitude = this.longitude
            model.weatherType = this.weatherType
            model.time = date.time.div(1000)
            return model
        }

        // 韩语环境下将城市名转换为韩语
        @JvmStatic
        fun localizeCityName(cityName: String): String {
            var cityName = cityName
            // A language of "us" is treated as "en" before it is joined with the country, and only
            // the exact key ko_KR triggers the lookup.
            val cityLanguage = kotlinx.coroutines.AppLanguage.locale().language
            // 韩国的城市名使用固定韩语
            if ((if (cityLanguage == "us") "en" else cityLanguage) + "_" + kotlinx.coroutines.AppLanguage.locale().country == "ko_KR") {
                // 从本地json，实现将英文改成韩语
                @Suppress("UNCHECKED_CAST")
                val cityList = (ResourceUtils.readJsonList(ResourceUtils.readAssetStream("citylistoutput.json")) as Collection<CityListOutputBean>).toMutableList()
                // The asset list is read again on every call; the first entry whose name matches
                // ignoring case supplies nameKo, and with no match the input is returned.
                val cityBean = cityList.filter {
                    it.name.equals(cityName, true)
                }.firstOrNull()
                if (cityBean != null) {
                    cityName = cityBean.nameKo
                }
            }
            return cityName
        }

        /**
         * 解析未来天气列表，取出今天的天气记录并写入数据库
         */
        fun saveFutureWeather(todayWeather: NewWeatherDataModel, futureWeatherList: String) {
            // Decoding and conversion run inside runCatching, so malformed JSON skips storage and
            // the device send without any callback or log.
            runCatching {
                val weatherResult = Gson().fromJson(futureWeatherList, Array<NewWeatherDataModel>::class.java).toList()
                Logger.debug("发送天气，未来天气 -》" + weatherResult)
                weatherResult.map { it.asLocalWeatherModel() }
            }.onSuccess { futureWeatherListData ->
                val today = DateUtils.formatDate("yyyy-MM-dd", DateUtils.parseDate(DateHelper.dateFormat.format(Date()), "yyyy-MM-dd"))
                // Today's weather supplies the coordinates for every row.
                val todayWeatherHistoryModel = futureWeatherListData.firstOrNull { it.date == today }
                var locationLatitude = todayWeather.latitude
                var locationLongitude = todayWeather.longitude
                // Stores every row flagged as future and then runs WeatherSendToDeviceAction
                // inside the same transaction. Today's row supplies the min and max when it
                // exists; otherwise todayWeather does.
                DatabaseHolder.db.writeBlocking {
                    for (weatherHistoryModel in futureWeatherListData) {
                        weatherHistoryModel.isfuture = true
                        weatherHistoryModel.latitude = locationLatitude
                        weatherHistoryModel.longitude = locationLongitude
                        copyToRealm(weatherHistoryModel)
                    }
                    WeatherSendToDeviceAction(kotlin.jvm.internal.Ref.DoubleRef().apply { element = todayWeatherHistoryModel?.minTemp ?: todayWeather.minTemp }, todayWeather,
                        kotlin.jvm.internal.Ref.DoubleRef().apply { element = todayWeatherHistoryModel?.maxTemp ?: todayWeather.maxTemp }, futureWeatherListData)(this)
                }
            }
        }

        /** LocalWeatherModel.asNewWeatherDataModel for Java callers. */
        @JvmStatic
        fun toNewWeatherDataModel(model: LocalWeatherModel, isFuture: Boolean, date: Date): NewWeatherDataModel =
            model.asNewWeatherDataModel(isFuture, date)
    }

    /**
     * Shared by loadCurrentWeather calls: set before the asynchronous fetch starts and cleared in
     * each callback, so a second call during a fetch returns at once.
     */
    @JvmField
    var fetchingCurrent = false
    @JvmField
    var fetchingByLocation = false

    /**
     * 请求未来天气
     */
    fun requestForecast(
        currentWeather:NewWeatherDataModel,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        // Config is a JSON array of objects with method and url. The highest method wins, and a
        // repeated method keeps its last url. For example, entries for 1 and 2 select 2 and its
        // url. An empty config leaves lastModel at -1, and the return below then calls neither
        // callback.
        val appWeatherForecastConfig = AppConfig.getString("weather_forecast_api")
        val appWeatherForecastArray = JsonParser.parseString(appWeatherForecastConfig.takeIf { it.isNotEmpty() } ?: "[]").asJsonArray
        var lastModel = -1
        val urlMap = HashMap<Int, String>()
        for (appWeatherForecastModel in appWeatherForecastArray) {
            val model = appWeatherForecastModel.asJsonObject
            val method = model["method"].asInt
            val url = model["url"].asString
            if (method > lastModel) lastModel = method
            urlMap[method] = url
            Logger.debug("json 解析后的内容：method = $method, url = $url")
        }
        val url = urlMap[lastModel]
        if (url.isNullOrEmpty()) return

        var lat = 0.0
        var lng = 0.0
        // Coordinates are read from currentWeather inside a write transaction before the URL is
        // built.
        DatabaseHolder.db.writeBlocking {
            lat = currentWeather.latitude
            lng = currentWeather.longitude
        }

        // After an optional fix, coordinates are appended with "&", so the configured URL is
        // expected to carry a query already. Method 2 with lat 1.5 and lng 2.5 adds
        // &latitude=1.5&longitude=2.5&lat=1.5&long=2.5.
        var finalUrl: String = url
        if (CommonUtils.needsUrlFix(finalUrl)) {
            finalUrl = CommonUtils.fixUrl(finalUrl, true)
        }

        // 动态组装参数
        var requestUrl = if (lastModel == 2) {
            "$finalUrl&latitude=${lat}&longitude=${lng}&lat=$lat&long=$lng"
        } else {
            "$finalUrl&lat=$lat&long=$lng"
        }

        androidx.health.connect.client.records.SharedHelpers.log("拼接未来天气Url：", requestUrl)

        // An exception while building or enqueuing the request is reported through onFailure.
        runCatching {
            // Only a synchronous throw while building or enqueuing reaches this onFailure; the
            // outcome of the network call arrives later through sendForecastRequest's callbacks.
            sendForecastRequest(lastModel, requestUrl, currentWeather, onSuccess, onFailure)
        }.onFailure { onFailure() }
    }

    /**
     * 获取当前定位位置的天气
     */
    fun loadWeatherByLocation(
        todayWeather: NewWeatherDataModel,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        // When either location permission is missing or lastLocation is null, the method returns
        // without calling either callback.
        val context = OSportApplication.getContext()
        val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (permission == PackageManager.PERMISSION_GRANTED && permission1 == PackageManager.PERMISSION_GRANTED) {
            val locationLiveData = OSportApplication.lastLocation
            locationLiveData?.let {
                Logger.debug("获取当前定位：$it")
                var localWeatherJson = ""
                // Config value in hours, defaulting to 6 when it is empty or not positive; "3"
                // gives 3 × 3600 = 10800 seconds.
                val timeHistory = AppConfig.getString("weather_shielding_time_history").takeIf { it.isNotEmpty() && it.toInt() > 0 }?.toInt() ?: 6
                // 缓存时长（秒）
                val weatherCacheTime = timeHistory.toFloat() * 3600
                var lastWeatherTime = 0L
                var isFuture = true
                var lastFutureLat = 0.0
                var lastFutureLng = 0.0

                // The cached JSON is built from all future rows with isFuture true. Its age comes
                // from todayWeather.time, and its position comes from the first future row.
                DatabaseHolder.db.writeBlocking {
                    val futureModels = query(LocalWeatherModel::class, "isfuture == $0", true).find()
                    if (futureModels.isNotEmpty()) {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        localWeatherJson = Gson().toJson(futureModels.map { model ->
                            model.asNewWeatherDataModel(true, simpleDateFormat.parse(model.date) ?: Date())
                        })
                        lastWeatherTime = todayWeather.time
                        isFuture = todayWeather.isFuture
                        lastFutureLat = futureModels.first().latitude
                        lastFutureLng = futureModels.first().longitude
                    }
                }
                // Kilometres to metres, e.g. 5 gives 5000.
                val distance = AppConfig.getMaxDistanceKm()
                val distance2m = distance * 1000 // 将公里转换成米

                //经纬度转化成 直线距离
                val kmDistance = DateUtils.distanceMeters(lastFutureLat, lastFutureLng, locationLiveData.longitude, locationLiveData.latitude)
                if (localWeatherJson.isNotEmpty()) {
                    // 缓存没有过期，距离还小于等于X km 也不去请求无项目定位
                    val cacheOk = if (isFuture) {
                        DateUtils.nowSeconds() - lastWeatherTime <= weatherCacheTime && kmDistance <= distance2m
                    } else {
                        val timeOk = DateUtils.nowSeconds() - lastWeatherTime <= weatherCacheTime
                        timeOk
                    }
                    if(cacheOk) {
                        onSuccess(localWeatherJson)
                    } else {
                        requestForecast(todayWeather, onSuccess, onFailure)
                    }
                }
                else {
                    // With no stored future rows, the forecast always comes from the network.
                    requestForecast(todayWeather, onSuccess, onFailure)
                }
            }
        }
    }

    /**
     * 获取当前天气总入口
     */
    fun loadCurrentWeather(
        onSuccess: (Any?) -> Unit,
        onFailure: () -> Unit
    ) {
        // Returns with no callback while either fetch started by an earlier call is still running.
        if (fetchingCurrent || fetchingByLocation) return

        val context = OSportApplication.getContext()
        val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            Logger.error("请求天气数据，未授权位置信息！")
            return
        }

        // Reads the first stored row marked as the weather currently sent.
        val currentWeather = DatabaseHolder.db.query(NewWeatherDataModel::class, "isCurrentSendWeather == $0", true).first().find()
        val locationLiveData = OSportApplication.lastLocation

        if (currentWeather != null && locationLiveData != null) {
            fetchingCurrent = true
            // Compares metres against the configured kilometre limit times 1000.
            val isMoveFar = DateUtils.distanceMeters(
                currentWeather.latitude, currentWeather.longitude,
                locationLiveData.longitude, locationLiveData.latitude
            ) > AppConfig.getMaxDistanceKm() * 1000

            val weatherIsFuture = currentWeather.isFuture
            DateUtils.nowSeconds()
            // Age in seconds against the expiry in hours times 3600, e.g. 3 hours gives 10800.
            val isExpired = DateUtils.nowSeconds() - currentWeather.time * 1000 / 1000 > AppConfig.getForecastExpiryHours() * 3600

            // Reads as (isMoveFar && weatherIsFuture) || isExpired, so moving far forces a refetch
            // only for future weather, while expiry forces one for any row.
            if (isMoveFar && weatherIsFuture || isExpired) {
                if (currentWeather.isFuture) {
                    fetchWeatherAt(
                        locationLiveData.latitude,
                        locationLiveData.longitude,
                        { result ->
                            fetchingCurrent = false
                            // A null result from the fetch falls back to the stored row.
                            onSuccess(result ?: currentWeather)
                        },
                        {
                            fetchingCurrent = false
                            onFailure()
                        }
                    )
                } else {
                    // Non-future weather is fetched again on a worker with the row's own
                    // fetchMethod, and both callbacks clear fetchingCurrent.
                    val tempFetchMethod = currentWeather.fetchMethod
                    CommonUtils.runOnWorker(ForecastRunnable(
                        {
                            fetchingCurrent = false
                            onFailure()
                        },
                        tempFetchMethod,
                        this,
                        { result: Any? ->
                            fetchingCurrent = false
                            onSuccess(result)
                        }
                    ))
                }
            } else {
                Logger.debug("当天天气未过期：$currentWeather")
                fetchingCurrent = false
                // A fresh row, and for future weather one near the user, is returned directly
                // without a request.
                onSuccess(currentWeather)
            }
        } else if (currentWeather == null && locationLiveData != null) {
            // With no stored row but a known location, the fetch uses the separate
            // fetchingByLocation flag.
            fetchingByLocation = true
            fetchWeatherAt(
                locationLiveData.latitude,
                locationLiveData.longitude,
                {
                    fetchingByLocation = false
                    onSuccess(it)
                },
                {
                    fetchingByLocation = false
                    onFailure()
                }
            )
        } else {
            // With no location, onFailure runs at once and no flag is left set.
            fetchingByLocation = false
            onFailure()
            Logger.error("未获取到定位，并且本地没有天气数据，请求天气失败！！")
        }
    }

    /**
     * 发送天气请求
     * @param fetchMethod 当前请求的方法，决定解析响应使用的方法
     * @param weatherReportApi 天气接口地址
     */
    fun sendForecastRequest(
        fetchMethod: Int,
        weatherReportApi: String,
        currentWeather: NewWeatherDataModel,
        onSuccess: (String) -> Unit,
        onFailure: () -> Unit
    ) {
        // A new client is created for each call, and enqueue returns at once; both callbacks run
        // later on the client's thread, not the caller's.
        val request = RequestUtils.buildRequest(weatherReportApi, true)
        Logger.error("请求未来天气==${request.build().url}")
        val client = OkHttpClient()
        client.newCall(request.build()).enqueue(object :Callback{
            override fun onResponse(call: Call, response: Response) {
                // Any response with a non-empty body is parsed, whatever its status code. A body
                // that cannot be read counts as empty.
                val content = runCatching { response.body?.string() }.getOrNull()
                if (content.isNullOrEmpty()) {
                    onFailure.invoke()
                    return
                }
                //回调
                if (fetchMethod == 2) {
                    // Method 2 uses the parallel-array parser; any other value, including the
                    // default -1, uses the city-based parser.
                    parseMethodTwoForecast(content, currentWeather, onSuccess, onFailure)
                } else {
                    parseMethodOneForecast(content, currentWeather, onSuccess, onFailure)
                }
            }

            // Transport errors such as timeouts end here and are reported through onFailure.
            override fun onFailure(call: Call, e: IOException) {
                Logger.error("Handler :: Error ，请求未来天气出现异常！")
                onFailure.invoke()
            }
        })
    }

    fun fetchWeatherAt(
        latitude: Double,
        longitude: Double,
        onSuccess: (Any?) -> Unit,
        onFailure: () -> Unit
    ) {
        // A coordinate of exactly 0.0 is treated as unset, so such a location fails without a
        // request.
        if (latitude == 0.0 || longitude == 0.0) {
            Logger.error("ERROR -》请求天气的经纬度异常！！！")
            onFailure()
            return
        }
        // Each call picks a random key from the api_key array and passes it to FetchWeatherWithKey
        // on a worker thread.
        CommonUtils.runOnWorker { FetchWeatherWithKey(onFailure, latitude, longitude, this, onSuccess)(OSportApplication.getContext().resources.getStringArray(com.dradanor.orunningplus.R.array.api_key).random()) }
    }

    /**
     * Instance access to the companion's saveFutureWeather, with the same arguments and behaviour.
     */
    fun saveFutureWeather(todayWeather: NewWeatherDataModel, futureWeatherList: String) =
        Companion.saveFutureWeather(todayWeather, futureWeatherList)
}
