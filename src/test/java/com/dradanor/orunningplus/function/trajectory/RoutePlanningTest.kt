package com.dradanor.orunningplus.function.trajectory

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import bandsdk.SportDataSyncManager
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningRecordBean
import com.dradanor.orunningplus.utils.ResourceUtils
import database.DatabaseHolder
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningStartEndSearchBean
import com.google.android.gms.maps.model.LatLng
import com.dradanor.orunningplus.start.AppStart
import com.sun.net.httpserver.HttpServer
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll
import event.EventMessage
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Runs the main looper until [done] holds (answers of a local server arrive on other threads), for at most 5 s. */
fun waitFor(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
}

/** A route planned from the test's own start and end against a local directions service, kept as a favourite and sent to the bound band. */
@RunWith(RobolectricTestRunner::class)
class RoutePlanningTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    private val requests = ArrayList<String>()
    private var answer = ""

    @Before
    fun setUp() {
        server = AppStart.answeringServer(requests) { answer }
        RouteSearcher.baseUrl = "http://127.0.0.1:${server.address.port}/".toHttpUrl()
        // The maps key the app's manifest carries on a phone build.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("com.google.android.geo.API_KEY", "test-key") }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() = server.stop(0)

    /** Opens route planning as its caller does, takes the automatic planner, and gives it a start and an end as its destination search does. */
    private fun planner(): AutomaticPlanningSearchFirstActivity {
        val planning = Robolectric.buildActivity(TrajectoryPlanningActivity::class.java).setup().get()
        planning.mBind.tvAutomatic.performClick()
        val next = shadowOf(planning).nextStartedActivity
        assertEquals(AutomaticPlanningSearchFirstActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(AutomaticPlanningSearchFirstActivity::class.java, next).setup().visible().get()
        EventBus.getDefault().post(EventMessage("end_type_gps_count_search2", GpsAutomaticPlanningStartEndSearchBean(
            "Gate", null, LatLng(38.5, -120.2), "Lake", null, LatLng(43.252, -126.453))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Lake", screen.mBind.tvSearchEnd.text.toString())
        return screen
    }

    @Test
    fun aRouteIsPlannedBetweenTheTestsPointsAndItsEndKeptAsAFavourite() {
        GpsAutomaticPlanningRecordBean().deleteAll()
        // Google's encoded polyline of (38.5,-120.2), (40.7,-120.95), (43.252,-126.453).
        answer = """{"status":"OK","routes":[{"overview_polyline":{"points":"_p~iF~ps|U_ulLnnqC_mqNvxq`@"}}]}"""
        val screen = planner()
        screen.mBind.llSearchPath.performClick()
        assertTrue(screen.deviceConnection.isShowing())
        waitFor { screen.isRouteDrawn }
        val query = synchronized(requests) { requests.single() }
        assertEquals("/maps/api/directions/json?origin=38.5%2C-120.2&destination=43.252%2C-126.453&mode=walking&key=test-key", query)
        assertEquals(listOf(LatLng(38.5, -120.2), LatLng(40.7, -120.95), LatLng(43.252, -126.453)), screen.routePoints)
        assertEquals(String.format("%.2f", screen.getTotalDistance()), screen.mBind.tvPlanningDistance.text.toString())
        assertFalse(screen.deviceConnection.isShowing())

        screen.mBind.tvSearchEndFavoritesText.performClick()
        val kept = GpsAutomaticPlanningRecordBean().queryAll().single()
        assertEquals("Lake", kept.collectionRecordName)
        assertEquals(listOf(43.252, -126.453), kept.collectionRecordLatLng!!.toList())
    }

    private val band get() = SportDataSyncManager.getInstance().received

    /** Binds a watch of [deviceType], plans the route and taps Start on it; gives the screen and how many files the band held before. */
    private fun startRouteWith(deviceType: String): Pair<AutomaticPlanningSearchFirstActivity, Int> {
        DatabaseHolder.db.writeBlocking {
            delete(query(DeviceInfoModel::class).find())
            copyToRealm(DeviceInfoModel().apply { setBind(true); this.deviceType = deviceType })
        }
        answer = """{"status":"OK","routes":[{"overview_polyline":{"points":"_p~iF~ps|U_ulLnnqC_mqNvxq`@"}}]}"""
        val screen = planner()
        screen.mBind.llSearchPath.performClick()
        waitFor { screen.isRouteDrawn }
        val before = synchronized(band) { band.size }
        screen.mBind.tvStartRunning.performClick()
        return screen to before
    }

    @Test
    fun startSendsThePlannedRoutesTrackFileToTheBoundBand() {
        val (screen, before) = startRouteWith("100")
        waitFor { synchronized(band) { band.size > before } }
        val file = File(screen.filesDir, "Lake.bin").readBytes()
        // Bounds (west-most point, then east-most), the point count, then the three points in order.
        val expected = ResourceUtils.getBoundsBytes(43.252, -126.453, 38.5, -120.2) + byteArrayOf(3, 0) +
            ResourceUtils.getPointBytes(38.5, -120.2) + ResourceUtils.getPointBytes(40.7, -120.95) + ResourceUtils.getPointBytes(43.252, -126.453)
        assertArrayEquals(expected, file)
        assertArrayEquals(SportDataSyncManager.sportHead(file, 4) + file, synchronized(band) { band.last() })
        assertEquals(1, requests.size)
    }

    @Test
    fun aWatchThatIsNotTheBandGetsNoTrackUpload() {
        val (screen, before) = startRouteWith("7")
        waitFor { File(screen.filesDir, "Lake.bin").exists() }
        // The file is written, then the track info and points wait 2 s before the upload step, which only a band (type 100) takes.
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(File(screen.filesDir, "Lake.bin").length() > 0)
        assertEquals(before, synchronized(band) { band.size })
    }

    @Test
    fun aRouteRequestWithNoRouteClosesTheWaitAndDrawsNothing() {
        answer = """{"status":"ZERO_RESULTS","routes":[]}"""
        val screen = planner()
        screen.mBind.llSearchPath.performClick()
        waitFor { synchronized(requests) { requests.isNotEmpty() } && !screen.deviceConnection.isShowing() }
        assertEquals(1, requests.size)
        assertFalse(screen.deviceConnection.isShowing())
        assertFalse(screen.isRouteDrawn)
        assertTrue(screen.routePoints!!.isEmpty())
        assertEquals("", screen.mBind.tvPlanningDistance.text.toString())
    }
}
