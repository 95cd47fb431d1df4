/*
 * Drives MainActivity under Robolectric to the settings tab and checks where each tap leads. The
 * settings helper writes the stored preferences and binds or forgets the watch before the activity
 * is built, so every test calls it first. It also sets the main field, which tapRows and the
 * assertions read for the activity each click started. tapRows clicks each shown, clickable child
 * of a panel and pairs the child's label with the simple class name of the activity that click
 * started, or an empty string when none started. The main looper is drained after each step so
 * posted work has run before anything is checked.
 */
package com.dradanor.orunningplus.function.main.settings

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.ConnectActivity
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings tab with a bound watch: each row of its panels opens the screen its code names, and only that row does. */
@RunWith(RobolectricTestRunner::class)
class SettingsPanelTest {
    /**
     * Runs every task already queued on the paused main looper, so posted UI work has landed
     * before the next step reads the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Set by settings and read by tapRows and the tests to find the activity each click started;
     * touching it before settings has run throws.
     */
    private lateinit var main: MainActivity

    /**
     * Order matters here: preferences and the watch state are written before the activity is
     * built, so its setup reads them. custom is stored under customization_ic; bound false
     * disconnects any kept device and resets the device manager instead of binding.
     */
    private fun settings(custom: Boolean = false, bound: Boolean = true): SettingsFragment {
        SpUtils.put(custom, "customization_ic")
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        if (bound) AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        else { AppManager.instance.device?.disconnect(); DeviceManager.reset() } // an earlier test's watch is forgotten
        idle()
        SpUtils.put(false, "IS_FIRST")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        // Selecting the bottom bar item switches the pager. The fragment is then taken from the
        // adapter at the pager's current item, so the cast fails if the tab did not switch.
        main.mBind.bnvMain.selectedItemId = R.id.tab_settings
        idle()
        return main.viewPagerAdapter.getItem(main.mBind.vpMain.currentItem) as SettingsFragment
    }

    /**
     * Uses the row itself when it is a text view, otherwise its first direct TextView child. A
     * group without one throws NoSuchElementException, and a view that is neither fails the cast.
     */
    private fun label(row: View): String = if (row is TextView) row.text.toString()
        else (0 until (row as ViewGroup).childCount).map { row.getChildAt(it) }.filterIsInstance<TextView>().first().text.toString()

    /** Each shown row of the panel tapped: its label to the screen it opened. */
    private fun tapRows(panel: ViewGroup): Map<String, String> = (0 until panel.childCount).map { panel.getChildAt(it) }
        .filter { it.isShown && it.hasOnClickListeners() }.associate { row ->
            assertTrue(row.height > 0)
            // Each click is read right after it, so nextStartedActivity pops only that row's
            // intent, and a row that starts nothing maps to an empty string. Rows sharing a label
            // would share one map key.
            row.performClick()
            label(row) to (shadowOf(main).nextStartedActivity?.component?.className?.substringAfterLast('.') ?: "")
        }

    @Test
    fun eachRowOfTheDefaultPanelOpensAScreenOfItsOwn() {
        val page = settings()
        // Expects exactly these sixteen labels. The find row starts no activity, so it is paired
        // with an empty string.
        val opened = tapRows(page.getMBind().e0)
        val s = main.resources
        assertEquals(mapOf(
            s.getString(R.string.settings_profile) to "UserInfoActivity", s.getString(R.string.my_smart_devices) to "MySmartDevicesActivity",
            s.getString(R.string.settings_find) to "", s.getString(R.string.reminders) to "RemindSettingsActivity",
            s.getString(R.string.wellness) to "HealthSettingsActivity", s.getString(R.string.settings_display) to "DeviceDisplayActivity",
            s.getString(R.string.bt_calls) to "BluetoothCallActivity", s.getString(R.string.settings_firmware) to "FirmwareUpdateActivity",
            s.getString(R.string.settings_notifi) to "NotifiManagerActivity", s.getString(R.string.settings_weather) to "WeatherSelectActivity",
            s.getString(R.string.google_fit_share) to "GoogleFitActivity", s.getString(R.string.profile_unit) to "UnitSetActivity",
            s.getString(R.string.app_display) to "DisplaySetActivity", s.getString(R.string.app_settings) to "ApplicationSettingsActivity",
            s.getString(R.string.settings_help) to "HelpActivity", s.getString(R.string.legal) to "LawSettingsActivity"), opened)
        // The watch's name is read on the header's colour, not white on the white page.
        val header = (page.getMBind().o.background as? ColorDrawable)?.color ?: Color.WHITE
        assertEquals("VWatch", page.getMBind().j0.text.toString())
        assertNotEquals(header, page.getMBind().j0.currentTextColor)
        assertTrue(page.getMBind().o.height >= page.getMBind().D.height)
    }

    @Test
    fun eachRowOfTheCustomPanelOpensAScreenOfItsOwn() {
        val page = settings(custom = true)
        val opened = tapRows(page.getMBind().d0)
        // Equal sizes mean no two rows led to the same value, and two rows that both start nothing
        // share the empty string, so they count as the same.
        assertEquals(opened.values.toSet().size, opened.size)
        assertEquals("WeatherSelectActivity", opened[main.getString(R.string.settings_weather)])
        assertEquals("NotifiManagerActivity", opened[main.getString(R.string.settings_notifi)])
        // Clicked outside tapRows, so its started intent is popped right here.
        page.getMBind().D.performClick()
        assertEquals("DeviceInfomationActivity", shadowOf(main).nextStartedActivity.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun withNoWatchConnectedAddAWatchOpensTheSearchAndTheWatchPickedThereHeadsTheTab() {
        // bound false drops a watch left by an earlier test, so this page is built with no watch
        // connected.
        val page = settings(bound = false)
        assertTrue(page.getMBind().E.isShown)
        page.getMBind().E.performClick()
        // Granted after the click; the started intent is still read below because
        // nextStartedActivity keeps it until it is popped.
        shadowOf(main.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ConnectActivity::class.java.name, opened.component!!.className)
        // The search screen is built from the very intent the settings tab started, so it gets the
        // same extras.
        val search = Robolectric.buildActivity(ConnectActivity::class.java, opened).setup().visible().get()
        idle()
        // Clicks the first listed device. The click is expected to finish the search screen and
        // refresh the settings page, which is still alive.
        search.mBind.rvList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(search.isFinishing)
        assertEquals("VWatch", page.getMBind().j0.text.toString())
        assertFalse(page.getMBind().E.isShown)
    }

    @Test
    fun theGoogleFitSwitchTurnedOnAsksForAccessAndOffDropsIt() {
        val page = settings()
        val switch = page.getMBind().c0
        assertTrue(switch.isShown)
        // With GOOGLE_FIT_IS_OPEN not yet stored, this first flip is judged only by the screen it
        // starts.
        switch.toggle(false)
        assertEquals("GoogleFitActivity", shadowOf(main).nextStartedActivity.component!!.className.substringAfterLast('.'))
        // Stored as open before the second flip. The read below uses true as its default, so a key
        // that was removed instead of set to false also fails.
        SpUtils.put(true, "GOOGLE_FIT_IS_OPEN")
        switch.toggle(false)
        assertFalse(SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", true))
    }

    @Test
    fun thePlainListsDriveAndClockFaceRowsOpenTheirScreens() {
        // Written before settings builds the activity, so the page reads it at creation.
        SpUtils.put(true, "device_support_dial")
        val page = settings()
        // This event and the flag above come before any row is looked up by its text. A text that
        // is missing gives index -1 to the click.
        org.greenrobot.eventbus.EventBus.getDefault().post(event.EventMessage("DIAL_CRP_SUPPORT"))
        idle()
        val list = page.settingsAdapter
        fun open(text: String): String {
            // Calls the click handler with the page's adapter, the page's view and the row's index
            // in the adapter data, then returns the simple name of the activity it started.
            androidx.camera.core.MultiplexCallback(10).onItemClick(list, page.view!!, list.data.indexOfFirst { it.itemText == text })
            return shadowOf(main).nextStartedActivity.component!!.className.substringAfterLast('.')
        }
        assertEquals("GoogleDirveActivity", open(main.getString(R.string.settings_google_drive)))
        assertEquals("ClockFaceActivity", open(main.getString(R.string.main_clock_face)))
    }
}
