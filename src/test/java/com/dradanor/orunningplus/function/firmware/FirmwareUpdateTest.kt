/*
 * Tests installing firmware from a file picked on the phone. A fundo watch is bound, its stored
 * battery level is set in the database and the screen is opened. Update is tapped, and Cancel on
 * the first dialog leads to a GET_CONTENT picker, whose result is fed back with the picked file's
 * URI. The tests then tap Start and wait for the success or failure alert, or check the
 * low-battery refusal. One test instead marks the stored device as in update mode and reconnects
 * to see DfuService started.
 */
package com.dradanor.orunningplus.function.firmware

import com.dradanor.orunningplus.start.AppStart
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The firmware screen's file path: a firmware file picked on the phone goes to the bound watch. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(v: View): List<TextView> =
        AppStart.views(v).filterIsInstance<TextView>()

    /**
     * Clicks the first text view reading exactly text in the latest dialog; throws
     * NoSuchElementException when none matches.
     */
    private fun tap(text: String) = texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text.toString() == text }.performClick()

    /**
     * True when the latest dialog is showing and one of its text views reads exactly message.
     */
    private fun alertShown(message: String) = ShadowDialog.getLatestDialog().let { d -> d.isShowing && texts(d.window!!.decorView).any { it.text.toString() == message } }

    /** A fundo watch bound with the given battery, the screen opened, and the file picked and confirmed. */
    private fun update(file: File, battery: Int): FirmwareUpdateActivity {
        WatchConnectTest.watchNear("FWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("FWatch", WatchConnectTest.MAC, 0, "DEVICE_FUNDO"))
        idle()
        val info = DeviceManager.instance.getDeviceInfo()
        // Sets the battery level on the stored device info inside a blocking write, where
        // findLatest returns the live copy of that object.
        DatabaseHolder.db.writeBlocking { findLatest(info)!!.battery = battery }
        // Starts each test with the new-version flag false, so success can be seen turning it
        // true.
        SpUtils.put(false, "firm_check_new_version")
        val screen = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().visible().get()
        screen.findViewById<View>(R.id.tv_update).performClick()
        // Cancel on the first dialog is what leads to the file picker checked next.
        tap(app.getString(R.string.button_cancel))
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returns the file as the picker's RESULT_OK result, as if the user had chosen it.
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return screen
    }

    private fun waitForAlert(message: String) {
        val end = System.currentTimeMillis() + 10_000
        while (!alertShown(message) && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }

    @Test
    fun aPickedFirmwareFileIsSentToTheEnd() {
        val file = File(app.filesDir, "watch_v2.bin").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
        val screen = update(file, 80)
        tap(app.getString(R.string.start))
        waitForAlert(app.getString(R.string.firmware_tip_success))

        assertTrue(alertShown(app.getString(R.string.firmware_tip_success)))
        // A finished transfer leaves the label at "100 %" and hides the progress bar.
        assertEquals("100 %", screen.findViewById<TextView>(R.id.tv_progress).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progress_bar).visibility)
        // Only after success is the new-version flag expected to be true.
        assertTrue(SpUtils.getBoolean("firm_check_new_version", false))
    }

    @Test
    fun aFileTheWatchCannotTakeFailsTheUpdate() {
        // gone.bin is never written, so the picked file does not exist.
        val screen = update(File(app.filesDir, "gone.bin"), 80)
        tap(app.getString(R.string.start))
        waitForAlert(app.getString(R.string.firmware_tip_fail))

        assertTrue(alertShown(app.getString(R.string.firmware_tip_fail)))
        assertFalse(SpUtils.getBoolean("firm_check_new_version", false))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_progress).visibility)
    }

    @Test
    fun aFundoWatchBackInUpdateModeTakesTheUnfinishedFirmware() {
        val file = File(app.filesDir, "fundo.zip").apply { writeBytes(ByteArray(100)) }
        WatchConnectTest.watchNear("FWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("FWatch", WatchConnectTest.MAC, 0, "DEVICE_FUNDO"))
        idle()
        val info = DeviceManager.instance.getDeviceInfo()
        // Marks the stored device as in update mode, with type "0" and the unfinished file's path,
        // for the reconnect below to act on.
        DatabaseHolder.db.writeBlocking { findLatest(info)!!.apply { setDFU(true); braceletType = "0"; dfuFilePath = file.path } }
        // Disconnecting and then connecting makes the app meet the watch again while the
        // update-mode flag is set.
        AppManager.instance.device!!.disconnect()
        AppManager.instance.connect(false)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Drains every service start recorded on the application into class names;
        // generateSequence stops at the first null.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(started.toString(), com.dradanor.orunningplus.function.firmware.fundo.DfuService::class.java.name in started)
    }

    @Test
    fun aWatchUnderHalfChargedIsRefused() {
        val file = File(app.filesDir, "watch_v3.bin").apply { writeBytes(ByteArray(100)) }
        // Battery 40 is under half, so the refusal alert is expected right after the file is
        // picked, and Start is never tapped.
        update(file, 40)

        assertTrue(alertShown(app.getString(R.string.ota_low_power)))
        assertFalse(SpUtils.getBoolean("firm_check_new_version", false))
    }
}
