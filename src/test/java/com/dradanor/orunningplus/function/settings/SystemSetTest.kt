package com.dradanor.orunningplus.function.settings

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.main.MainActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The advanced settings of the settings tab: the 12-hour switch reaches the watch; a reminder row needs one. */
@RunWith(RobolectricTestRunner::class)
class SystemSetTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the advanced settings from the settings tab's list, as a user does. */
    private fun openFromSettingsTab(): SystemSetActivity {
        val opened = tapSettingsRow(R.string.settings_advanced)
        assertEquals(SystemSetActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(SystemSetActivity::class.java, opened).setup().visible().get().also { idle() }
    }

    @Test
    fun theTwelveHourChoiceReachesTheConnectedWatch() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(MAC)))
        AppManager.instance.bindDevice(BluetoothDeviceInfo("FWatch", MAC, 0, "DEVICE_FUNDO"))
        idle()
        assertTrue(AppManager.instance.isConnected())
        SpUtils.put(false, "IS_12HOURFORMAT")
        val screen = openFromSettingsTab()
        screen.findViewById<SwitchCompat>(R.id.switch_time_format).performClick()
        idle()
        assertTrue(SpUtils.getBoolean("IS_12HOURFORMAT", false))
        val time = KCTBluetoothManager.getInstance().getSetting(BLEBluetoothManager.CMD_SETTING, BLEBluetoothManager.KEY_TIME)
        assertEquals(1, time.last().toInt())
        screen.findViewById<SwitchCompat>(R.id.switch_time_format).performClick()
        idle()
        assertEquals(0, KCTBluetoothManager.getInstance().getSetting(BLEBluetoothManager.CMD_SETTING, BLEBluetoothManager.KEY_TIME).last().toInt())
    }

    @Test
    fun aReminderRowWithoutAWatchIsRefused() {
        AppManager.instance.device?.disconnect()
        idle()
        assertFalse(AppManager.instance.isConnected())
        val screen = openFromSettingsTab()
        screen.findViewById<View>(R.id.rl_device).performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(screen.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast())
    }

    companion object {
        const val MAC = "C0:FF:EE:00:00:02"

        /** Opens the settings tab and taps the row of its list with that name; what it started. */
        fun tapSettingsRow(name: Int): Intent {
            SpUtils.put(false, "IS_FIRST")
            SpUtils.put(3, "TODAY_TYPE")
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            main.mBind.bnvMain.selectedItemId = R.id.tab_settings
            shadowOf(Looper.getMainLooper()).idle()
            val list = main.findViewById<RecyclerView>(R.id.Z)
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 1800)
            (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_name).text.toString() == main.getString(name) }.performClick()
            return shadowOf(main).nextStartedActivity
        }
    }
}
