/*
 * Tests the firmware screen's version check against a local HTTP server, whose address reaches the
 * app through the Remote Config default "server_base_url". Each test binds a watch, resets two
 * stored preference values, opens FirmwareUpdateActivity and taps the check button. The reply body
 * comes from the mutable reply field, and every request the server receives is recorded in
 * requests. Because the answer arrives off the main thread, waitForAlert alternates looper idles
 * with short sleeps until the expected dialog text appears or ten seconds pass.
 */
package com.dradanor.orunningplus.function.firmware

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.service.BleService
import com.dradanor.orunningplus.utils.SpUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dradanor.orunningplus.start.AppStart
import com.sun.net.httpserver.HttpServer
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog

/** The firmware screen's server check: BleService asks the firmware server (a local one here) for a newer version. */
@RunWith(RobolectricTestRunner::class)
class FirmwareCheckTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    /**
     * Filled by the server with each request it receives; the up-to-date test expects exactly one.
     */
    private val requests = ArrayList<String>()
    /**
     * Read by the server lambda on each request, so a test sets it before calling check.
     */
    private var reply = ""
    /**
     * Built here, created in setUp and destroyed in tearDown, so each test runs against a live
     * BleService.
     */
    private val service = Robolectric.buildService(BleService::class.java)

    @Before
    fun setUp() {
        server = AppStart.answeringServer(requests) { reply }
        // Points the app's server base URL at the port this test's server listens on.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("server_base_url" to "http://localhost:${server.address.port}/"))
        service.create() // the application binds it; Robolectric starts no bound service
    }

    @After
    fun tearDown() {
        service.destroy()
        server.stop(0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(v: View): List<TextView> =
        AppStart.views(v).filterIsInstance<TextView>()

    /**
     * True only when the latest dialog is showing and one of its text views reads exactly message;
     * with no dialog at all it is false.
     */
    private fun alertShown(message: String) = ShadowDialog.getLatestDialog()?.let { d -> d.isShowing && texts(d.window!!.decorView).any { it.text.toString() == message } } ?: false

    private fun waitForAlert(message: String) {
        // The ten-second bound makes a check that never answers end the wait, so the assertions
        // that follow then fail.
        val end = System.currentTimeMillis() + 10_000
        while (!alertShown(message) && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }

    /** The veepoo watch bound (it reports firmware 00.41.01.22, device number 41 on connecting), the screen opened and its check button tapped. */
    private fun check(lastCheck: Long = 0L): FirmwareUpdateActivity {
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        // Clears the stored new-version flag so the up-to-date test can see it stay false.
        SpUtils.put(false, "firm_check_new_version")
        // Last check time in seconds; the default 0 lies far in the past, so the server is asked.
        SpUtils.put(lastCheck, "FIRM_CHECK_TIME")
        val screen = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().visible().get()
        screen.findViewById<View>(R.id.btn_check).performClick()
        return screen
    }

    @Test
    fun anUpToDateWatchIsToldSo() {
        reply = """{"code":0,"data":{"needUpdate":"false","version":"1.0.0"}}"""
        val screen = check()
        waitForAlert(app.getString(R.string.update_isnew))

        assertTrue(alertShown(app.getString(R.string.update_isnew)))
        // The request must carry the version the watch reports on connecting.
        assertTrue(requests.single().contains("version=00.41.01.22"))
        assertFalse(SpUtils.getBoolean("firm_check_new_version", true))
        assertTrue(screen.findViewById<View>(R.id.tv_update).isEnabled)
    }

    @Test
    fun aCheckWithinTheShieldingTimeDoesNotAskTheServer() {
        reply = """{"code":0,"data":{"needUpdate":"true","version":"1.2.0"}}"""
        // A last check ten minutes ago falls inside the shielding time, so the reply offering
        // 1.2.0 is never fetched and the screen still says up to date.
        check(System.currentTimeMillis() / 1000 - 600)
        waitForAlert(app.getString(R.string.update_isnew))

        assertTrue(alertShown(app.getString(R.string.update_isnew)))
        assertTrue(requests.isEmpty())
    }

    @Test
    fun aCheckNoServerAnswersEndsInANetworkErrorAndUpdateAsksAgain() {
        // An empty base URL leaves no server to reach, so the check is expected to end in the
        // network-error alert.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("server_base_url" to ""))
        val screen = check()
        // Waits up to thirty seconds for the network-error alert, three times waitForAlert's
        // bound.
        val end = System.currentTimeMillis() + 30_000
        while (!alertShown(app.getString(R.string.network_error)) && System.currentTimeMillis() < end) { idle(); Thread.sleep(50) }

        assertTrue(alertShown(app.getString(R.string.network_error)))
        assertTrue(screen.findViewById<View>(R.id.tv_update).isEnabled)
        // After the failed check, Update is expected to open FirmwareCheckDialog.
        screen.findViewById<View>(R.id.btn_update).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is FirmwareCheckDialog && ShadowDialog.getLatestDialog().isShowing)
    }
}
