/*
 * Tests pushing watch faces from the main screen's face tab to a bound watch of type veepoo, CRP
 * or Oplayer. faceRows stores one LocalDialModel for a file, opens the tab and waits until the
 * rows are ready. pushFrom taps a row and then OK in the confirmation dialog. Results come back as
 * DIAL_SEND_PROGRESS and DIAL_SEND_END events, which onEvent collects once the test registers on
 * the default EventBus. The tests then poll the looper against a 10 second wall clock. Store tests
 * run a local HTTP server, point the app at it through a system property or a remote config
 * default, and undo both in finally.
 */
package com.dradanor.orunningplus.function.main.clockface

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ble.GattWatch
import com.crrepa.ble.CRPBleClient
import com.dradanor.db.model.LocalDialModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BluetoothManager2
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The watch face tab: a face kept on the phone is tapped, confirmed and pushed to the connected watch (veepoo, CRP). */
@RunWith(RobolectricTestRunner::class)
class WatchFacePushTest {
    /**
     * Read on each use, so it always gives the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds event data in arrival order: Int progress values from DIAL_SEND_PROGRESS and a Boolean
     * result from DIAL_SEND_END. The waits key on the Boolean, e.g. the push test waits for true.
     */
    private val events = ArrayList<Any?>()

    /**
     * Receives events only while the test instance is registered; with the plain annotation
     * EventBus calls it on the thread that posts.
     */
    @Subscribe
    fun onEvent(e: EventMessage) {
        // Other event types are ignored, so events holds only the push progress and its result.
        if (e.type == "DIAL_SEND_PROGRESS" || e.type == "DIAL_SEND_END") events.add(e.data)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() {
        // The default EventBus lives for the whole process, so a test that registered must
        // unregister, or this instance would go on receiving later tests' events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /** The main screen on its watch face tab, with the face file kept on the phone; returns the face's row. */
    private fun faceRow(file: File): View = faceRows(file) { true }.single()

    /** As faceRow, waiting (for the store's answer) until the rows are [ready]; the first is the file's. */
    private fun faceRows(file: File, ready: (List<View>) -> Boolean): List<View> {
        // Replaces every stored face with one row for the given file, so the tab lists that file
        // first.
        DatabaseHolder.db.writeBlocking {
            delete(query(LocalDialModel::class).find())
            copyToRealm(LocalDialModel().apply { filePath = file.path })
        }
        SpUtils.put(false, "IS_FIRST")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        main.mBind.bnvMain.selectedItemId = R.id.tab_clockface
        idle()
        // Polls up to 50 times, sleeping 100 ms of real time and idling the looper each time
        // (about 5 s), until ready accepts the rows. This lets answers that arrive on other
        // threads, such as the store's list, reach the list. If ready never holds, the loop simply
        // ends and the checks below decide.
        var rows = AppStart.rows(main.findViewById<RecyclerView>(R.id.rv_dial))
        for (i in 1..50) if (!ready(rows)) { Thread.sleep(100); idle(); rows = AppStart.rows(main.findViewById(R.id.rv_dial)) }
        // The first row is titled with the file's name, e.g. "sunrise.bin".
        assertEquals(file.name, rows[0].findViewById<TextView>(R.id.tv_title).text.toString())
        return rows
    }

    /** Taps the row and OK on the confirmation. */
    private fun pushFrom(row: View) {
        // The row click is expected to show a confirmation dialog; getLatestDialog returns the
        // most recent one shown.
        row.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        tapText(confirm.window!!.decorView, app.getString(R.string.ok))
        idle()
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose text equals the given
     * text. It returns true only when something was clicked; any stops at the first match.
     */
    private fun tapText(v: View, text: String): Boolean =
        if (v is TextView && v.text.toString() == text) v.performClick()
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { tapText(g.getChildAt(it), text) } } ?: false

    @Test
    fun aFaceIsPushedToTheWatchWithItsProgressToTheEnd() {
        // A veepoo watch is made to appear nearby and is then bound the way the connect screen
        // binds it.
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        // 20,000 bytes counting 0, 1, … with toByte wrapping every 256, so byte 256 is 0 again.
        val face = File(app.filesDir, "sunrise.bin").apply { writeBytes(ByteArray(20_000) { it.toByte() }) }
        // Registered only after the rows are listed, so events holds nothing but this push.
        EventBus.getDefault().register(this)
        pushFrom(faceRow(face))
        val end = System.currentTimeMillis() + 10_000
        // Advances the looper clock by 50 ms at a time until the result true arrives or 10 s of
        // real time have passed; a false result alone does not end the wait.
        while (true !in events && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }

        // The last progress value reported is 100, i.e. complete.
        assertEquals(100, events.filterIsInstance<Int>().last())
        assertEquals(true, events.last())
        // The watch holds the face under its file name upper-cased with a leading slash.
        assertEquals("/SUNRISE.BIN", JLWatchHolder.getCurrentDial())
        assertEquals(app.getString(R.string.watchface_update_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theStoresFacesAreListedAndOneIsDownloadedAndPushed() {
        val requests = ArrayList<String>()
        lateinit var store: com.sun.net.httpserver.HttpServer
        // Records each request path in requests and answers with the lambda. A path starting with
        // /faces gets a one-face JSON list whose fileUrl points back at this server, and any other
        // path gets the 8,000-byte face body ("face" four characters times 2,000). The lambda
        // reads store's port only when a request comes in, after store has been assigned.
        store = AppStart.answeringServer(requests) {
            if (synchronized(requests) { requests.last() }.startsWith("/faces")) "[{\"id\":7,\"name\":\"Aurora\",\"fileUrl\":\"http://localhost:${store.address.port}/aurora.bin\"}]"
            else "face".repeat(2000)
        }
        // Points the app's face store at the local server; cleared in finally so later tests don't
        // use it.
        System.setProperty("dial.store.url", "http://localhost:${store.address.port}/faces")
        try {
            WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
            AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
            idle()
            // Waits for two rows, the local file first and the store's Aurora second.
            val rows = faceRows(File(app.filesDir, "local.bin").apply { writeBytes(ByteArray(10)) }) { it.size == 2 }
            assertEquals("Aurora", rows[1].findViewById<TextView>(R.id.tv_title).text.toString())
            // The first request, the store list, must carry the app's package name as a query
            // parameter.
            assertTrue(requests[0], requests[0].contains("packageName=" + app.packageName))
            EventBus.getDefault().register(this)
            pushFrom(rows[1])
            val end = System.currentTimeMillis() + 10_000
            while (true !in events && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }

            // The push of a store face first downloads its file from the fileUrl given in the
            // list.
            assertEquals("/aurora.bin", requests.last())
            assertTrue(JLWatchHolder.getCurrentDial(), JLWatchHolder.getCurrentDial().endsWith("AURORA.BIN"))
            assertEquals(app.getString(R.string.watchface_update_success), ShadowToast.getTextOfLatestToast())
            // The downloaded face is kept as a LocalDialModel, so it is listed as a phone face
            // afterwards.
            assertTrue(DatabaseHolder.db.query(LocalDialModel::class).find().any { it.filePath.endsWith("aurora.bin") })
        } finally {
            System.clearProperty("dial.store.url")
            store.stop(0)
        }
    }

    @Test
    fun aStoreFaceWithoutAFileDoesNotBlockTheNextFacesPushToAnOplayerWatch() {
        val requests = ArrayList<String>()
        lateinit var store: com.sun.net.httpserver.HttpServer
        // A /watchface request gets status 0 and two faces: Plain, which has no url, and Aurora,
        // whose url points back at this server; any other path gets the 8,000-byte face body.
        store = AppStart.answeringServer(requests) {
            if (synchronized(requests) { requests.last() }.startsWith("/watchface")) """{"status":0,"msg":"success","format":"1","data":[""" +
                """{"name":"Plain"},{"name":"Aurora","url":"http://127.0.0.1:${store.address.port}/aurora.bin"}]}"""
            else "face".repeat(2000)
        }
        // Makes the app's server base URL the local server through a remote config default, which
        // finally resets.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("server_base_url" to "http://127.0.0.1:${store.address.port}/"))
        val mac = "C0:FF:EE:00:00:05"
        // Set for the whole test and cleared in finally; RemindTest clears the same property to
        // take its watch away.
        System.setProperty("ble.watch", mac)
        try {
            WatchConnectTest.watchNear("P8", mac)
            AppManager.instance.bindDevice(BluetoothDeviceInfo("P8", mac, -50, "DEVICE_OPLAYER"))
            idle()
            // The simulated connection change stands for the watch answering the phone's GATT
            // connect.
            shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
            idle()
            SpUtils.put(false, "IS_FIRST")
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            main.mBind.bnvMain.selectedItemId = R.id.tab_dio
            var rows = emptyList<View>()
            // Polls up to 100 times, 50 ms each, until the store's two faces are listed.
            for (i in 1..100) if (rows.size < 2) { Thread.sleep(50); idle(); rows = AppStart.rows(main.findViewById(R.id.rv_dial)) }
            pushFrom(rows[0].findViewById(R.id.iv_dial)) // the store gives this face no file
            // The second push must still reach the watch after the first one, whose face has no
            // file.
            pushFrom(rows[1].findViewById(R.id.iv_dial))
            val end = System.currentTimeMillis() + 10_000
            // Waits up to 10 s until the GATT watch has received a face file.
            while (GattWatch.near(mac)!!.faceFile == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // The watch holds exactly the 8,000 bytes the server sent for Aurora.
            assertArrayEquals("the second face reached the watch", "face".repeat(2000).toByteArray(), GattWatch.near(mac)!!.faceFile)
        } finally {
            // Disconnects and unbinds the device so the next test starts without a connected
            // watch.
            AppManager.instance.device?.disconnect()
            AppManager.instance.device = null
            System.clearProperty("ble.watch")
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("server_base_url" to ""))
            store.stop(0)
        }
    }

    @Test
    fun withoutAWatchThePushIsRefused() {
        // No device is bound, so the push has no watch to go to.
        AppManager.instance.device = null
        val face = File(app.filesDir, "moon.bin").apply { writeBytes(ByteArray(100)) }
        val before = JLWatchHolder.getDials()
        pushFrom(faceRow(face))

        assertEquals(app.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast())
        // The watch's face list is unchanged and gains no /MOON.BIN.
        assertEquals(before, JLWatchHolder.getDials())
        assertFalse(JLWatchHolder.getDials().contains("/MOON.BIN"))
    }

    /** A CRP watch bound as the connect screen binds it, and its face pushed until the push ends. */
    private fun pushToCrp(face: File) {
        // Binds the CRP test watch under its fixed name and MAC with device type DEVICE_CRP.
        WatchConnectTest.watchNear(CRPBleClient.WATCH_NAME, CRPBleClient.WATCH_MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo(CRPBleClient.WATCH_NAME, CRPBleClient.WATCH_MAC, 0, "DEVICE_CRP"))
        idle()
        val row = faceRow(face)
        EventBus.getDefault().register(this)
        pushFrom(row)
        val end = System.currentTimeMillis() + 10_000
        // Waits for either Boolean result, since the failing push ends with false rather than
        // true.
        while (events.none { it is Boolean } && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
    }

    @Test
    fun aCrpWatchTakesTheFaceWithItsProgressToTheEnd() {
        // 4,000 counting bytes, a face the CRP watch accepts.
        pushToCrp(File(app.filesDir, "ocean.bin").apply { writeBytes(ByteArray(4_000) { it.toByte() }) })

        assertEquals(200, events.filterIsInstance<Int>().last()) // the CRP listener posts progress + 100
        assertEquals(true, events.last())
        // The CRP connection records the face by its plain file name.
        assertEquals("ocean.bin", BluetoothManager2.instance.bleConnection!!.watchFace)
        assertEquals(app.getString(R.string.watchface_update_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFaceTheCrpWatchCannotTakeEndsWithThePushError() {
        // broken.bin is made a directory, so the path exists but holds no face bytes, and the push
        // must end with false.
        pushToCrp(File(app.filesDir, "broken.bin").apply { deleteRecursively(); mkdirs() })

        assertEquals(false, events.last())
        // A failed push leaves the watch's face other than broken.bin.
        assertNotEquals("broken.bin", BluetoothManager2.instance.bleConnection!!.watchFace)
        assertEquals(app.getString(R.string.watchpusherror), ShadowToast.getTextOfLatestToast())
    }
}
