/*
 * Checks that the 12-hour time choice reaches a bound watch. The shadow Bluetooth adapter is
 * enabled and given one bonded device, and AppManager binds it. What the watch received is then
 * read back through KCTBluetoothManager's stored setting for the time key. One test sets the
 * choice on the app settings screen and clears it with the advanced screen's switch. Another
 * stores the choice before connecting and checks that the sync after connecting keeps it. A third
 * disconnects and expects the advanced screen's device row to refuse with a toast.
 */
package com.dradanor.orunningplus.function.settings

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.camera.core.MultiplexCallback
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.function.unit.UnitSetTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.utils.SpUtils
import com.valbelia.bluetooth.KCTBluetoothManager
import com.valbelia.command.BLEBluetoothManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The 12-hour choice (app settings of the settings tab, advanced settings) reaches the watch; a reminder row needs one. */
@RunWith(RobolectricTestRunner::class)
class SystemSetTest {

    /**
     * Moves the main looper's clock forward one second and runs whatever becomes due, so delayed
     * posts fire as well as tasks already queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the advanced settings as the settings list's row does. */
    private fun openAdvanced(): SystemSetActivity {
        val app = RuntimeEnvironment.getApplication()
        // The intent names only the component and carries no extras, so the screen has to open
        // with none.
        val intent = Intent().setClassName(app, "com.dradanor.orunningplus.function.settings.SystemSetActivity")
        return Robolectric.buildActivity(SystemSetActivity::class.java, intent).setup().visible().get().also { idle() }
    }

    @Test
    fun theTwelveHourChoiceReachesTheConnectedWatch() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The adapter is enabled and lists MAC as bonded before binding. The isConnected assertion
        // below expects the link to come up from this state.
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(MAC)))
        AppManager.instance.bindDevice(BluetoothDeviceInfo("FWatch", MAC, 0, "DEVICE_FUNDO"))
        idle()
        assertTrue(AppManager.instance.isConnected())
        // Starts from 24-hour, so a single tap on use_timer has to flip the setting to 12-hour.
        SpUtils.put(false, "IS_12HOURFORMAT")
        val opened = UnitSetTest.tapInSettingsTab(R.id.z)
        val appSettings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java, opened).setup().visible().get()
        appSettings.findViewById<View>(R.id.use_timer).performClick()
        idle()
        assertTrue(SpUtils.getBoolean("IS_12HOURFORMAT", false))
        // The last byte of the watch's stored time setting holds the hour format: 1 after choosing
        // 12-hour, 0 after the advanced switch turns it back off.
        fun watchTwelveHour() = KCTBluetoothManager.getInstance().getSetting(BLEBluetoothManager.CMD_SETTING, BLEBluetoothManager.KEY_TIME).last().toInt()
        assertEquals(1, watchTwelveHour())
        val advanced = openAdvanced()
        // The advanced switch must already show the choice made on the other screen, so both
        // screens read the same stored key.
        assertTrue(advanced.findViewById<SwitchCompat>(R.id.switch_time_format).isChecked)
        advanced.findViewById<SwitchCompat>(R.id.switch_time_format).performClick()
        idle()
        assertEquals(0, watchTwelveHour())
        // the shared switch listener's hour-format kind keeps the choice under the same key
        MultiplexCallback(20).onSwitchChanged(null, true)
        assertTrue(SpUtils.getBoolean("IS_12HOURFORMAT", false))
    }

    @Test
    fun theStoredTwelveHourChoiceSurvivesTheTimeSyncOnConnect() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(MAC)))
        // Stored before binding, so the sync that runs once the link is up must send 12-hour (1)
        // rather than replace it.
        SpUtils.put(true, "IS_12HOURFORMAT")
        AppManager.instance.bindDevice(BluetoothDeviceInfo("FWatch", MAC, 0, "DEVICE_FUNDO"))
        idle()
        idle() // the routine time sync runs a second after the link came up
        assertTrue(AppManager.instance.isConnected())
        assertEquals(1, KCTBluetoothManager.getInstance().getSetting(BLEBluetoothManager.CMD_SETTING, BLEBluetoothManager.KEY_TIME).last().toInt())
    }

    @Test
    fun aReminderRowWithoutAWatchIsRefused() {
        // The safe call makes this a no-op when nothing is bound. Either way, the screen must find
        // no connection.
        AppManager.instance.device?.disconnect()
        idle()
        assertFalse(AppManager.instance.isConnected())
        val screen = openAdvanced()
        screen.findViewById<View>(R.id.rl_device).performClick()
        // Refusal means two things: no activity is started, and the not-connected text is the
        // latest toast.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(screen.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast())
    }

    companion object {
        /**
         * The single watch address that both binding tests bond and bind.
         */
        const val MAC = "C0:FF:EE:00:00:02"
    }
}
