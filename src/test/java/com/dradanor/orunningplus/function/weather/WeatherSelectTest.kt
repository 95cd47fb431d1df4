/*
 * Tests the weather screen under Robolectric against a JDK HttpServer on the loopback address,
 * which the remote config defaults point the current weather and forecast URLs at. Each test fills
 * bodies with the JSON to return for a path's last segment and may set status. It then drives the
 * screen, a bound ZH watch or the main screen, while the handler records every request so the
 * query strings can be checked. waitFor polls while network work runs off the main thread. Results
 * are read from the rows, the weather tables, SpUtils and the ControlBleTools instance.
 */
package com.dradanor.orunningplus.function.weather

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.db.model.LocalWeatherModel
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.utils.SpUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import com.zhapp.ble.ControlBleTools
import database.DatabaseHolder
import event.EventMessage
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The weather screen as Settings opens it, against a local weather service that the settings point at. */
@RunWith(RobolectricTestRunner::class)
class WeatherSelectTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val key get() = app.resources.getStringArray(R.array.api_key)
    /**
     * Port 0 lets the system choose a free port; setUp reads the chosen one back to build the base
     * URL.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Each entry is the request URI, a space and the request body; the list is filled on the
     * server's thread, so writes are synchronized.
     */
    private val requests = ArrayList<String>()
    /**
     * One status for every reply; a test sets it before the request goes out, as the failed
     * refresh test does with 500.
     */
    private var status = 200
    /**
     * Keyed by the last path segment, such as "find", "weather" or "forecast"; a segment with no
     * entry gets an empty body.
     */
    private val bodies = HashMap<String, String>()

    @Before
    fun setUp() {
        server.createContext("/") { ex ->
            val path = ex.requestURI.path.substringAfterLast('/')
            synchronized(requests) { requests.add("${ex.requestURI} ${ex.requestBody.readBytes().decodeToString()}") }
            val body = (bodies[path] ?: "").toByteArray()
            // A length of -1 tells HttpServer there is no response body, which happens when bodies
            // has nothing for this path.
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://localhost:${server.address.port}"
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "openweather_current_weather_url" to "$base/data/2.5/weather",
            "weather_forecast_api" to """[{"method":2,"url":"$base/v1/forecast?daily=1"}]"""))
        DatabaseHolder.db.writeBlocking { delete(query(NewWeatherDataModel::class).find()); delete(query(LocalWeatherModel::class).find()) }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The location a refresh sends: 52.52 and 13.4 appear in its query as lat and lon.
        OSportApplication.lastLocation = Location("gps").apply { latitude = 52.52; longitude = 13.4 }
        // Starts at 0, so a successful refresh shows as a later value and a failed one leaves it
        // at 0.
        SpUtils.put(0L, "WEATHER_SYNC_TIME")
    }

    @After
    fun tearDown() {
        server.stop(0)
        OSportApplication.lastLocation = null
        ControlBleTools.getInstance().disconnect()
        AppManager.instance.device = null
        DatabaseHolder.db.writeBlocking { delete(query(DeviceInfoModel::class).find()); delete(query(NewWeatherDataModel::class).find()); delete(query(LocalWeatherModel::class).find()) }
    }

    /**
     * Runs the main looper and sleeps 20 ms between checks until done holds or 10 seconds pass,
     * then idles once more. It never fails by itself, so a timeout only surfaces in the assertions
     * that follow.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open() = Robolectric.buildActivity(WeatherSelectActivity::class.java).setup().visible().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun WeatherSelectActivity.rows() = AppStart.rows(findViewById(R.id.rv_weather))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun stored() = DatabaseHolder.db.query(NewWeatherDataModel::class, "TRUEPREDICATE").find()

    /**
     * Always id 1, so the tests keep at most one city row; current marks the row whose refresh
     * uses the last location. Time is in seconds.
     */
    private fun city(name: String, current: Boolean) = NewWeatherDataModel().apply {
        setId(1); setCityKey(name); setCityName(name); setCurrent(current); setCurrTemp(18.6); setMaxTemp(21.0); setMinTemp(15.0)
        setWeatherCode(800); setLatitude(52.52); setLongitude(13.4); setTime(System.currentTimeMillis() / 1000)
    }.also { c -> DatabaseHolder.db.writeBlocking { copyToRealm(c) } }

    private val potsdam = """{"cod":200,"id":2852458,"name":"Potsdam","dt":1700000000,"coord":{"lat":52.4,"lon":13.07},
        "main":{"temp":21.5,"temp_min":17.0,"temp_max":24.0},"weather":[{"id":500,"main":"Rain"}],"sys":{"country":"DE"}}"""

    @Test
    fun twoCitiesOfOneNameAreBothListedAndTheSearchAlertCloses() {
        fun paris(id: Int, lat: Double, temp: Double) = """{"id":$id,"name":"Paris","dt":1700000000,"coord":{"lat":$lat,"lon":2.35},
            "main":{"temp":$temp,"temp_min":10.0,"temp_max":24.0},"weather":[{"id":800,"main":"Clear"}],"sys":{"country":"FR"}}"""
        bodies["find"] = """{"list":[${paris(2988507, 48.85, 12.0)},${paris(4717560, 33.66, 20.0)}]}"""
        val screen = open()
        screen.findViewById<SearchView>(R.id.search_view).setQuery("Paris", true)
        // The search alert must already be showing when setQuery returns, before any reply is
        // handled.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        waitFor { screen.rows().size == 2 }

        // Compared as sets, since the row order is not checked; 12.0 and 20.0 show as whole
        // degrees.
        assertEquals(setOf("Paris 12 °C", "Paris 20 °C"), screen.rows().map { "${it.text(R.id.tv_weather_city)} ${it.text(R.id.tv_weather_temp)}" }.toSet())
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aCityNotFoundEndsTheSearchAlertWithAMessage() {
        bodies["find"] = """{"cod":"200","count":0,"list":[]}"""
        val screen = open()
        screen.findViewById<SearchView>(R.id.search_view).setQuery("Atlantis", true)
        val alert = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        waitFor { requests.isNotEmpty() && !alert.isShowing }

        assertFalse(alert.isShowing)
        assertEquals(screen.getString(R.string.weather_city_not_found), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(screen.rows().isEmpty())
    }

    @Test
    fun aSearchedCityIsAddedShownAndRemoved() {
        bodies["find"] = """{"list":[{"id":2950159,"name":"Berlin","dt":1700000000,"coord":{"lat":52.52,"lon":13.4},
            "main":{"temp":18.6,"temp_min":15.0,"temp_max":21.0},"weather":[{"id":800,"main":"Clear"}],"sys":{"country":"DE"}}]}"""
        val screen = open()
        screen.findViewById<SearchView>(R.id.search_view).setQuery("Berlin", true)
        waitFor { screen.rows().isNotEmpty() }

        // single() also proves the search made exactly one request.
        assertTrue(requests.single().startsWith("/data/2.5/find?q=Berlin&appid=${key[0]}&units=metric"))
        assertEquals(listOf("Berlin" to 18.6), stored().map { it.getCityName() to it.getCurrTemp() })
        val row = screen.rows().single()
        assertEquals("Berlin", row.text(R.id.tv_weather_city))
        // The reply's 18.6 is shown as 18, cut to a whole degree rather than rounded.
        assertEquals("18 °C", row.text(R.id.tv_weather_temp))

        row.findViewById<View>(R.id.iv_weather_delete).performClick()
        // There is no wait after the tap: the stored city and its row are both gone at once.
        assertTrue(stored().isEmpty())
        assertTrue(screen.rows().isEmpty())
    }

    @Test
    fun refreshShowsTheWeatherAtTheLastLocation() {
        city("Here", current = true)
        bodies["weather"] = potsdam
        val screen = open()
        screen.rows().single().findViewById<View>(R.id.tv_weather_refresh).performClick()
        waitFor { screen.rows().single().text(R.id.tv_weather_city) == "Potsdam" }

        assertTrue(requests.single(), requests.single().contains("lat=52.52&lon=13.4&appid=${key[0]}&units=metric"))
        // Potsdam's 21.5 shows as 21, and the row now carries the reply's city name in place of
        // "Here".
        assertEquals("21 °C", screen.rows().single().text(R.id.tv_weather_temp))
        assertTrue(SpUtils.getLong("WEATHER_SYNC_TIME", 0L) > 0L)
        assertFalse((screen.findViewById<RecyclerView>(R.id.rv_weather).adapter as NewWeatherAdapter).dialog.isShowing)
    }

    @Test
    fun aFailedRefreshKeepsTheRowAndClosesItsProgress() {
        city("Here", current = true)
        status = 500
        val screen = open()
        val adapter = screen.findViewById<RecyclerView>(R.id.rv_weather).adapter as NewWeatherAdapter
        screen.rows().single().findViewById<View>(R.id.tv_weather_refresh).performClick()
        assertTrue(adapter.dialog.isShowing)
        // With status 500 the reply has no body; the row keeps its stored name and 18 °C, and the
        // sync time stays 0.
        waitFor { requests.isNotEmpty() && !adapter.dialog.isShowing }

        assertFalse(adapter.dialog.isShowing)
        assertEquals("Here" to "18 °C", screen.rows().single().run { text(R.id.tv_weather_city) to text(R.id.tv_weather_temp) })
        assertEquals(0L, SpUtils.getLong("WEATHER_SYNC_TIME", 0L))
    }

    /** A ZH watch bound as the connect screen binds it, and a forecast of three days from today. */
    private fun watchAndForecast(): List<String> {
        AppManager.instance.bindDevice(BluetoothDeviceInfo("ZH Watch", "C0:FF:EE:00:00:01", -50, "DEVICE_ZH"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppManager.instance.isConnected())
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Today and the next two days in the forecast's yyyy-MM-dd form, built with Locale.US so
        // the digits do not depend on the default locale.
        val days = (0..2).map { day.format(Date(System.currentTimeMillis() + it * 86_400_000L)) }
        bodies["forecast"] = """{"latitude":52.52,"longitude":13.4,"daily":{"time":["${days.joinToString("\",\"")}"],
            "weathercode":[0,80,71],"temperature_2m_max":[23.4,19.0,5.0],"temperature_2m_min":[12.0,11.0,-2.5]}}"""
        return days
    }

    @Test
    fun tappingACitySendsItsWeatherAndForecastToTheWatch() {
        val days = watchAndForecast()
        city("Berlin", current = false)
        val screen = open()
        screen.rows().single().performClick()
        val watch = ControlBleTools.getInstance()
        waitFor { watch.weatherCity == "Berlin" }

        assertTrue(requests.single(), requests.single().contains("latitude=52.52&longitude=13.4"))
        assertEquals("Berlin", watch.weatherCity)
        // 18 is the city's 18.6 cut to a whole degree, 23 and 12 match today's forecast maximum
        // 23.4 and minimum 12.0, and 800 is the stored weather code.
        assertArrayEquals(intArrayOf(18, 23, 12, 800), watch.weather)
        // Each day is a maximum, a minimum and a type: -2.5 arrives as -2, cut toward zero, and
        // the codes 0, 80 and 71 arrive as 0, 2 and 3.
        assertEquals(listOf(listOf(23, 12, 0), listOf(19, 11, 2), listOf(5, -2, 3)), watch.forecast.map { it.toList() })
        val tomorrow = DatabaseHolder.db.query(LocalWeatherModel::class, "isfuture == $0 AND date == $1", true, days[1]).find()
        assertTrue(tomorrow.isNotEmpty() && tomorrow.all { it.weatherType == 2 && it.maxTemp == 19.0 })
        // The forecast is also kept as JSON on the city row, with tomorrow's 19.0 maximum in it.
        assertTrue(stored().single().getJson().contains("\"maxTemp\":19.0"))
    }

    @Test
    fun tappingACityWithoutAForecastServiceLeavesTheScreenOpen() {
        // With no forecast service configured, a tap makes no request at all and the screen keeps
        // its row.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("weather_forecast_api" to ""))
        city("Berlin", current = false)
        val screen = open()
        screen.rows().single().performClick()

        assertTrue(requests.isEmpty())
        assertEquals("Berlin", screen.rows().single().text(R.id.tv_weather_city))
    }

    @Test
    fun theSyncAfterTheFirmwareCheckSendsTheWeatherWhereTheMainScreenHeardThePhoneToTheWatch() {
        watchAndForecast()
        bodies["weather"] = potsdam
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(0L, "sync_weather_time")
        // the phone's last GPS fix, which the main screen reads as it opens
        OSportApplication.lastLocation = null
        // lastLocation was cleared just above, so the coordinates in the request can only come
        // from this simulated fix.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.4 })
        Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        EventBus.getDefault().post(EventMessage("FIRMWARE_CHECK_VERSION_AUTO"))
        val watch = ControlBleTools.getInstance()
        waitFor { watch.weatherCity == "Potsdam" }

        // first(), since the forecast request follows the current weather one.
        assertTrue(requests.first(), requests.first().contains("lat=52.52&lon=13.4"))
        assertEquals("Potsdam", watch.weatherCity)
        // 21 is Potsdam's 21.5 cut to a whole degree, 24 is its temp_max, and 12 matches today's
        // forecast minimum.
        assertArrayEquals(intArrayOf(21, 24, 12, 2), watch.weather)
        assertEquals(3, watch.forecast.size)
    }
}
