/*
 * Serves a two-sport list and the sports' files from a JDK HttpServer on a loopback port, and
 * points the remote-config defaults and RequestHelper at it. Realm is seeded with one bound device
 * record. Each test opens the sport push screen, waits for the list, picks the first tile and
 * presses push. It then compares what SportDataSyncManager received. runStatus lets a test make
 * only the run file's download fail, and the server is stopped after each test.
 */
package com.dradanor.orunningplus.function.sportPush

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bandsdk.SportDataSyncManager
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.db.model.SportPushModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.trajectory.waitFor
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.RequestHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import database.DatabaseHolder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

/** The sports for the watch: the list from a local sport service, one chosen, downloaded and streamed to the bound band. */
@RunWith(RobolectricTestRunner::class)
class SportPushTest {
    /**
     * Port 0 lets the system pick a free port; base reads the real port from the server's address
     * each time it is used.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private val runFile = "RUN MODE FILE".toByteArray()
    private var runStatus = 200

    @Before
    fun setUp() {
        server.createContext("/") { ex ->
            val body = when (ex.requestURI.path) {
                "/sports" -> """{"status":200,"format":"1","data":[{"sportId":5,"name":"Run","binUrl":"$base/bin/run.bin"},{"sportId":7,"name":"Ride","binUrl":"$base/bin/ride.bin"}]}""".toByteArray()
                "/bin/run.bin" -> runFile
                else -> "RIDE".toByteArray()
            }
            // Only the run file answers with runStatus. The body is still written when the status
            // is 404.
            ex.sendResponseHeaders(if (ex.requestURI.path == "/bin/run.bin") runStatus else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Both URL keys point at the local server, ending in a slash.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("server_base_url" to "$base/", "getSportModeURL_url" to "$base/"))
        // The sport list's address, which the app keeps here once its sport service told it.
        RequestHelper.language = "$base/sports"
        DatabaseHolder.db.writeBlocking {
            delete(query(SportPushModel::class).find())
            delete(query(DeviceInfoModel::class).find())
            // One bound device record of type "100" is the only device record left.
            copyToRealm(DeviceInfoModel().apply { setBind(true); deviceType = "100" })
        }
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun theSportsFromTheServiceAreListedAndTheChosenOneReachesTheBand() {
        val screen = Robolectric.buildActivity(SportPushActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_sport_push)
        // waitFor polls until the adapter holds both sports, because the list arrives
        // asynchronously.
        waitFor { screen.zdSportPushAdapter!!.data.size == 2 }
        // The stored codes are the sportIds as strings, in the server's order.
        assertEquals(listOf("5", "7"), DatabaseHolder.db.query(SportPushModel::class).find().map { it.code })
        // Each tile names its sport type.
        assertEquals(listOf(screen.getString(R.string.sport_type_cross_run), screen.getString(R.string.sport_type_swim)),
            AppStart.rows(list).map { it.findViewById<TextView>(R.id.tv_sport_name).text.toString() })

        AppStart.rows(list)[0].performClick()
        // Tapping a tile keeps its file URL as the push tag.
        assertEquals("$base/bin/run.bin", screen.sportPushTag)
        // The count before pushing lets growth mark the new transfer.
        val before = SportDataSyncManager.getInstance().received.size
        screen.mBind.btnPush.performClick()
        // The received list is read under its own lock while waitFor polls it until the push adds
        // an entry.
        waitFor { synchronized(SportDataSyncManager.getInstance().received) { SportDataSyncManager.getInstance().received.size > before } }
        val got = synchronized(SportDataSyncManager.getInstance().received) { SportDataSyncManager.getInstance().received.last() }
        // The band must receive sportHead(runFile, 2) followed by the downloaded file's bytes.
        assertArrayEquals(SportDataSyncManager.sportHead(runFile, 2) + runFile, got)
    }

    @Test
    fun aSportFileTheServiceCannotGiveNeverReachesTheBand() {
        // Only the run file fails; the list still loads normally.
        runStatus = 404
        val screen = Robolectric.buildActivity(SportPushActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_sport_push)
        waitFor { screen.zdSportPushAdapter!!.data.size == 2 }
        AppStart.rows(list)[0].performClick()
        val before = SportDataSyncManager.getInstance().received.size
        screen.mBind.btnPush.performClick()
        // Waits for the network-error toast, which shows the failed download was handled.
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.network_error) }
        assertEquals(before, SportDataSyncManager.getInstance().received.size)
        // Nothing new reached the band, and the push button is still enabled after the failure.
        assertTrue(screen.mBind.btnPush.isEnabled)
    }
}
