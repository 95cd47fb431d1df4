/*
 * Drives the alarm and text reminder pages of RemindSettingsActivity under Robolectric, with an
 * Oplayer watch bound and its GATT connect answered in setUp. openPage chooses the page through
 * the text_alarm_clock setting. opened builds the add or edit screen from the intent the page
 * started, optionally through a home button leave and return. pickTime sets a time in the picker
 * dialog. The tests compare the stored RemindModel and RemindTextModel rows, the page's rows and
 * the lists the GATT watch received.
 */
package com.dradanor.orunningplus.function.main.remind

import android.app.TimePickerDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ble.GattWatch
import com.dradanor.db.model.RemindModel
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.RemindSettingsActivity
import com.dradanor.orunningplus.function.main.textRemind.AddTextRemindActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The reminder pages as the reminder settings screen shows them, with the app's own GATT watch bound (as Oplayer). */
@RunWith(RobolectricTestRunner::class)
class RemindTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs before each test: makes the watch appear, binds it as DEVICE_OPLAYER, answers its GATT
     * connect and empties both reminder tables, so each test sees only the rows it stores itself.
     */
    @Before
    fun setUp() {
        System.setProperty("ble.watch", MAC)
        WatchConnectTest.watchNear("P8", MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("P8", MAC, -50, "DEVICE_OPLAYER"))
        idle()
        // the watch answers the phone's GATT connect
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
        DatabaseHolder.db.writeBlocking { delete(query(RemindModel::class).find()); delete(query(RemindTextModel::class).find()) }
    }

    /**
     * Disconnects and unbinds the device and clears the property, so no connection leads into the
     * next test.
     */
    @After
    fun tearDown() {
        AppManager.instance.device?.disconnect()
        AppManager.instance.device = null
        System.clearProperty("ble.watch")
    }

    /**
     * true opens the text reminder page and false the alarm page; the setting must be stored
     * before the activity is built.
     */
    private fun openPage(text: Boolean): AppCompatActivity {
        SpUtils.put(text, "text_alarm_clock")
        return Robolectric.buildActivity(RemindSettingsActivity::class.java).setup().visible().get().also { idle() }
    }

    private fun AppCompatActivity.rows() = AppStart.rows(findViewById(R.id.rv_remind))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The screen this one started; [home]: then sent to the background with the home button and brought back. */
    private fun <T : AppCompatActivity> AppCompatActivity.opened(type: Class<T>, home: Boolean = false): T {
        val started = generateSequence { shadowOf(this).nextStartedActivity }.toList()
        val intent = started.firstOrNull { it.hasExtra("remind") } ?: started.last()
        assertEquals(type.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(type, intent).setup().visible()
        if (home) screen.pause().stop().restart().start().resume()
        return screen.get().also { idle() }
    }

    /**
     * Clicks the views in the given order, then idles the looper once at the end.
     */
    private fun AppCompatActivity.tap(vararg ids: Int) { ids.forEach { findViewById<View>(it).performClick() }; idle() }

    /**
     * Joins each day's string with a space after it, e.g. Monday and Friday give the Monday
     * string, a space, the Friday string and a trailing space, as the list rows show them.
     */
    private fun day(vararg names: Int) = names.joinToString("") { "${getString(it)} " }
    private fun getString(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)

    /** A tap on the time row, and the picker it opens set to hour:minute and confirmed. */
    private fun AppCompatActivity.pickTime(hour: Int, minute: Int) {
        tap(R.id.layout_time)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
        // The time row shows the picked time with two digits each, e.g. 7 and 30 give "07:30".
        assertEquals("%02d:%02d".format(hour, minute), window.decorView.text(R.id.tv_time))
    }

    @Test
    fun anAlarmReminderIsAddedAtItsTimeListedWithoutTheWatchSettingsAndEdited() {
        assertTrue(AppManager.instance.isConnected())
        // a setting of the watch (the sedentary reminder's hours), stored beside the alarms
        DatabaseHolder.db.writeBlocking { copyToRealm(RemindModel().apply { setMRemind(false); mType = 1; bleMac = MAC; startHour = 8; startMinute = 15 }) }
        val page = openPage(false)
        page.tap(R.id.tv_add_remind)
        val add = page.opened(AddRemindActivity::class.java)
        add.pickTime(7, 30)
        // The meal icon makes the alarm type 4. Monday and Friday give the repeat "0100010": on
        // the alarm page index 0 is Sunday, so Monday is index 1 and Friday index 5.
        add.tap(R.id.iv_eat, R.id.day_mon, R.id.day_fri, R.id.tv_save)
        assertTrue(add.isFinishing)
        // remind == true selects only alarms, so the watch setting stored above is left out, and
        // single proves that exactly one alarm exists.
        val stored = DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND bleMac == $1", true, MAC).find().single()
        assertEquals(listOf(4, "0100010", true), listOf(stored.mType, stored.mRepeat, stored.mOpen))
        assertEquals(7 to 30, stored.startHour to stored.startMinute)
        // The page lists only the alarm, not the stored watch setting.
        val row = page.rows().single()
        assertEquals("07:30", row.text(R.id.tv_list_reminder_time))
        assertEquals(day(R.string.reminders_repeat_mon, R.string.reminders_repeat_fri), row.text(R.id.tv_list_reminder_repeat))

        row.performClick()
        val edit = page.opened(AddRemindActivity::class.java)
        assertEquals("07:30", edit.window.decorView.text(R.id.tv_time))
        edit.pickTime(8, 0)
        // Day taps toggle: Wednesday turns on and Friday off, so "0100010" becomes "0101000".
        edit.tap(R.id.day_wed, R.id.day_fri, R.id.tv_save)
        val edited = DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND bleMac == $1", true, MAC).find().single()
        assertEquals(listOf(4, "0101000", 8, 0), listOf(edited.mType, edited.mRepeat, edited.startHour, edited.startMinute))
        assertEquals("08:00", page.rows().single().text(R.id.tv_list_reminder_time))
        assertEquals(day(R.string.reminders_repeat_mon, R.string.reminders_repeat_wed), page.rows().single().text(R.id.tv_list_reminder_repeat))
        // The watch received only the edited alarm, with its type, new time and repeat.
        assertEquals(listOf("4 08:00 0101000 1"), GattWatch.near(MAC)!!.alarms)
    }

    @Test
    fun aTextReminderIsAddedListedEditedAndDeleted() {
        val page = openPage(true)
        page.tap(R.id.tv_add_remind)
        val add = page.opened(AddTextRemindActivity::class.java)
        // Picks the custom reminder, whose text is then typed in; the stored type is 7.
        add.tap(R.id.iv_customize)
        add.findViewById<EditText>(R.id.et_remind_content).setText("Call the vet")
        add.pickTime(18, 45)
        // On the text page index 0 is Monday, so Tuesday and Saturday give "0100010", the same
        // string as Monday and Friday on the alarm page.
        add.tap(R.id.tv_tuesday, R.id.tv_saturday, R.id.tv_save)
        val stored = DatabaseHolder.db.query(RemindTextModel::class, "mac == $0", MAC).find().single()
        assertEquals(listOf(7, "0100010", "Call the vet", 18, 45), listOf(stored.type, stored.repeatDays, stored.content, stored.hour, stored.minute))
        assertEquals(listOf("7 18:45 0100010 1 Call the vet"), GattWatch.near(MAC)!!.textReminders)
        val row = page.rows().single()
        assertEquals("18:45", row.text(R.id.tv_list_reminder_time))
        // A text reminder's row shows its content, a comma, then its days.
        assertEquals("Call the vet," + day(R.string.reminders_repeat_tue, R.string.reminders_repeat_sat), row.text(R.id.tv_list_reminder_repeat))

        row.performClick()
        val started = generateSequence { shadowOf(page).nextStartedActivity }.toList()
        // Tapping the row must start only the edit screen.
        assertEquals(1, started.size)
        val edit = Robolectric.buildActivity(AddTextRemindActivity::class.java, started.single()).setup().visible().get().also { idle() }
        assertEquals("Call the vet", edit.findViewById<EditText>(R.id.et_remind_content).text.toString())
        edit.tap(R.id.tv_thursday, R.id.tv_save)
        // Thursday toggled on sets index 3, so "0100010" becomes "0101010".
        assertEquals("0101010", DatabaseHolder.db.query(RemindTextModel::class, "mac == $0", MAC).find().single().repeatDays)

        // Enters the page's edit mode, where each row shows a delete button.
        page.tap(R.id.iv_edit_remind)
        page.rows().single().findViewById<View>(R.id.img_list_reminder_dele).performClick()
        idle()
        assertTrue(DatabaseHolder.db.query(RemindTextModel::class, "mac == $0", MAC).find().isEmpty())
        assertTrue(page.rows().isEmpty())
    }

    @Test
    fun anAlarmEditedAfterALeaveToTheHomeScreenReplacesTheOldOne() {
        DatabaseHolder.db.writeBlocking {
            copyToRealm(RemindModel().apply { setMRemind(true); mType = 4; bleMac = MAC; mRepeat = "0100010"; startHour = 7; startMinute = 30; setMOpen(true) })
        }
        val page = openPage(false)
        page.rows().single().performClick()
        val edit = page.opened(AddRemindActivity::class.java, home = true)
        edit.pickTime(8, 0)
        edit.tap(R.id.tv_save)
        // The edit replaces the old alarm rather than adding a second one, even after the screen
        // was stopped and restarted.
        assertEquals(listOf(8 to 0), DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND bleMac == $1", true, MAC).find().map { it.startHour to it.startMinute })
        assertTrue(edit.isFinishing)
    }

    @Test
    fun aTextReminderAddedAfterALeaveToTheHomeScreenIsStored() {
        val page = openPage(true)
        page.tap(R.id.tv_add_remind)
        val add = page.opened(AddTextRemindActivity::class.java, home = true)
        add.pickTime(18, 45)
        add.tap(R.id.tv_save)
        assertEquals(listOf(18 to 45), DatabaseHolder.db.query(RemindTextModel::class, "mac == $0", MAC).find().map { it.hour to it.minute })
        assertTrue(add.isFinishing)
    }

    @Test
    fun anAlarmsSwitchAndDeleteAreStoredAndTheListStaysWithTheWatchAway() {
        DatabaseHolder.db.writeBlocking {
            copyToRealm(RemindModel().apply { setMRemind(true); mType = 4; bleMac = MAC; mRepeat = "0100010"; startHour = 7; startMinute = 30; setMOpen(true) })
        }
        // The alarm is stored first and the watch is then disconnected, so the switch and delete
        // below happen with the watch away.
        AppManager.instance.device?.disconnect()
        idle()
        SpUtils.put(true, "customization_ic")
        val page = openPage(false)
        page.rows().single().findViewById<View>(R.id.img_item_reminder_switch).performClick()
        idle()
        // The switch only turns the alarm off; it must not open the edit screen.
        assertNull(shadowOf(page).nextStartedActivity)
        assertEquals(false, DatabaseHolder.db.query(RemindModel::class, "bleMac == $0", MAC).find().single().mOpen)

        // On the alarm page this is the button that enters edit mode, where rows show a delete
        // button.
        page.tap(R.id.iv_customization)
        page.rows().single().findViewById<View>(R.id.img_list_reminder_dele).performClick()
        idle()
        assertNull(shadowOf(page).nextStartedActivity)
        assertTrue(DatabaseHolder.db.query(RemindModel::class, "bleMac == $0", MAC).find().isEmpty())
        assertTrue(page.rows().isEmpty())
    }

    @Test
    fun addingWithoutAConnectedWatchIsRefused() {
        System.clearProperty("ble.watch") // the watch is away
        AppManager.instance.device?.disconnect()
        idle()
        val page = openPage(true)
        // Without a connected watch, Add starts no screen and shows the not connected toast
        // instead.
        page.tap(R.id.tv_add_remind)
        assertNull(shadowOf(page).nextStartedActivity)
        assertEquals(getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast())
    }

    companion object {
        /**
         * A MAC of its own, distinct from the one the Oplayer face test uses.
         */
        const val MAC = "C0:FF:EE:00:00:02"
    }
}
