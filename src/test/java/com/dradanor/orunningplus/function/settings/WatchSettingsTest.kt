/*
 * Exercises the settings tab against watches from several vendors. One helper binds a watch
 * through the connect screen, as a user does; another binds it directly with a stored type.
 * Further helpers open the main screen on its settings tab, or open the screen that a row starts.
 * Each test then drives the UI and reads back what the watch was sent, from VPOperateManager,
 * ControlBleTools or BluetoothManager2's connection, or what was stored in the Realm database.
 * Timed steps idle for whole seconds, because connection, sync and ringing run on delayed
 * main-looper posts.
 */
package com.dradanor.orunningplus.function.settings

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo
import com.dradanor.db.model.FixWatchfaceRequestRecordModel
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.advanced.GestureActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.function.connect.ConnectActivity
import com.dradanor.orunningplus.function.connect.MySmartDevicesActivity
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.HealthSettingsActivity
import com.dradanor.orunningplus.function.unit.UnitSetTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BluetoothManager2
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.service.BleService
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.suke.widget.SwitchButton
import com.veepoo.protocol.VPOperateManager
import com.veepoo.protocol.model.datas.NightTurnWristeData
import com.veepoo.protocol.model.settings.CustomSettingData
import com.zhapp.ble.ControlBleTools
import com.zhapp.ble.bean.CommonReminderBean
import com.zhapp.ble.bean.WristScreenBean
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sound.AlarmSoundPlayer
import sound.MediaSoundPlayer
import java.io.File
import java.time.Duration

/** The bound watch's settings and commands, from the settings tab's rows to the watch stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WatchSettingsTest {
    /**
     * Getters, so each use fetches the instance current at that moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val veepoo get() = VPOperateManager.getInstance()

    /**
     * Advances the main looper's clock by the given seconds, one by default. The find test passes
     * 10 so the ringing has time to stop.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The veepoo watch near the phone, bound as a user does: the connect screen lists it and a tap binds it. */
    private fun bindVeepoo() {
        // Drops any link left by an earlier test before binding again.
        AppManager.instance.device?.disconnect()
        DeviceManager.reset() // the connect screen binds a watch of the type bound before
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        // Grants the scan, connect and location permissions up front, so the connect screen can
        // list the nearby watch without asking.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        val connect = Robolectric.buildActivity(ConnectActivity::class.java).setup().visible().get()
        idle()
        // Row 0 is the watch just announced as near. The !! fails the test if the list is still
        // empty.
        connect.mBind.rvList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(AppManager.instance.isConnected())
    }

    /** A watch of another vendor bound with its stored type. */
    private fun bind(type: String, mac: String) {
        WatchConnectTest.watchNear("Watch", mac)
        AppManager.instance.prepareConnect()
        // Binds straight from the device info instead of using the connect screen; the type string
        // chooses which vendor's manager handles the watch.
        AppManager.instance.bindDevice(BluetoothDeviceInfo("Watch", mac, 0, type))
        idle()
        assertTrue(AppManager.instance.isConnected())
    }

    /** The main screen on its settings tab. */
    private fun settingsTab(): MainActivity {
        // Both values are stored before the activity is built, so they are in place for whatever
        // the main screen reads during setup.
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(3, "TODAY_TYPE")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Selecting the tab through the bottom navigation, then idling, lets the tab's views
        // attach before the tests look them up.
        main.mBind.bnvMain.selectedItemId = R.id.tab_settings
        idle()
        return main
    }

    /** Taps the settings tab's row with that id and opens the screen it starts. */
    private fun <T : Activity> open(id: Int, screen: Class<T>): T =
        Robolectric.buildActivity(screen, UnitSetTest.tapInSettingsTab(id)).setup().visible().get().also { idle() }

    /**
     * By default looks in the newest dialog's whole view tree. AppStart.views walks it, and only
     * TextViews are kept; buttons are included, since Button extends TextView.
     */
    private fun dialogTexts(v: View = ShadowDialog.getLatestDialog().window!!.decorView): List<TextView> =
        AppStart.views(v).filterIsInstance<TextView>()

    /** Picks a firmware file on the firmware screen, as FirmwareUpdateTest does; what the dialog then shows. */
    private fun pickFirmware(): List<String> {
        val screen = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().visible().get()
        screen.findViewById<View>(R.id.tv_update).performClick()
        // The first dialog is answered with Cancel, after which the screen is expected to ask for
        // a file.
        dialogTexts().first { it.text.toString() == app.getString(R.string.button_cancel) }.performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The file content is the same for both picks in the battery test, so the dialog's text
        // can only differ because of the battery level.
        val file = File(app.filesDir, "watch.bin").apply { writeBytes(ByteArray(100)) }
        // Returns the pick as a successful result carrying the file's URI, as a file chooser
        // would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return dialogTexts().map { it.text.toString() }
    }

    @Test
    fun theVeepooWatchsBatteryIsShownAndOnlyARunDownWatchRefusesAFirmwareFile() {
        bindVeepoo()
        val battery = DeviceManager.instance.getDeviceInfo().battery
        // The battery has to start above 50 for the first pick to offer start. It is later drained
        // to 40.
        assertTrue(battery > 50)
        assertEquals("$battery %", settingsTab().findViewById<TextView>(R.id.h0).text.toString())
        assertTrue(app.getString(R.string.start) in pickFirmware())

        // Draining battery - 40 leaves exactly 40. For example, 85 drained by 45 leaves 40.
        veepoo.drainBattery(battery - 40)
        // Reconnecting makes DeviceManager read the battery again. The assertion of 40 below
        // checks that it holds the new value.
        AppManager.instance.device!!.disconnect()
        idle()
        AppManager.instance.connect(false)
        idle()
        assertEquals(40, DeviceManager.instance.getDeviceInfo().battery)
        // At 40 the same pick shows the low-power text instead.
        assertTrue(app.getString(R.string.ota_low_power) in pickFirmware())
    }

    @Test
    fun myDevicesListsEachWatchBound() {
        bind("DEVICE_VEEPOO", WatchConnectTest.MAC)
        bind("DEVICE_VEEPOO", "C0:FF:EE:00:00:03")
        val screen = Robolectric.buildActivity(MySmartDevicesActivity::class.java).setup().visible().get()
        idle()
        val rows = AppStart.rows(screen.mBind.rvList).map { it.findViewById<TextView>(R.id.tv_device_mac).text.toString() }
        // The watch bound last comes first, so the second address heads the list.
        assertEquals(listOf("C0:FF:EE:00:00:03", WatchConnectTest.MAC), rows)
    }

    @Test
    fun theFindRowRingsTheConnectedWatchAndAWatchNotConnectedIsReported() {
        // The service is created before binding and destroyed at the end. Both of its sound
        // players must already hold a file descriptor.
        val service = Robolectric.buildService(BleService::class.java).create()
        assertNotNull(AlarmSoundPlayer.instance!!.fileDescriptor)
        assertNotNull(MediaSoundPlayer.getInstance(app).fileDescriptor)
        bindVeepoo()
        val main = settingsTab()
        // Tapping the row must start the watch ringing, and the ringing must stop by itself within
        // the next ten seconds.
        main.findViewById<View>(R.id.K).performClick()
        idle()
        assertTrue(veepoo.isRinging())
        idle(10)
        assertFalse(veepoo.isRinging())

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet()) // the watch is gone
        AppManager.instance.device!!.disconnect()
        idle()
        main.findViewById<View>(R.id.K).performClick()
        // With no watch connected, the same tap only shows the not-connected toast and starts no
        // ringing.
        assertEquals(app.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast())
        assertFalse(veepoo.isRinging())
        service.destroy()
    }

    @Test
    fun twelveHourTimeRaiseToWakeAndAPickedFaceReachTheVeepooWatch() {
        bindVeepoo()
        // Starts from 24-hour, so the tap has to switch to 12-hour, which the watch reports as
        // is24Hour false.
        SpUtils.put(false, "IS_12HOURFORMAT")
        open(R.id.z, ApplicationSettingsActivity::class.java).findViewById<View>(R.id.use_timer).performClick()
        idle()
        var setting: CustomSettingData? = null
        veepoo.readCustomSetting(null) { setting = it }
        idle()
        assertFalse(setting!!.is24Hour)

        // The stored on state makes the switch open checked, so toggle flips it off. The watch
        // must then report raise-to-wake as closed.
        SpUtils.put(true, "IS_WRIST")
        Robolectric.buildActivity(GestureActivity::class.java).setup().visible().get().findViewById<SwitchButton>(R.id.sb_wrist).toggle(false)
        idle()
        var wrist: NightTurnWristeData? = null
        veepoo.readNightTurnWriste(null) { wrist = it }
        idle()
        assertFalse(wrist!!.isOpen)

        // Replaces any stored face records with one for the bound watch's address that lists two
        // faces, so the face screen shows exactly these.
        DatabaseHolder.db.writeBlocking {
            delete(query(FixWatchfaceRequestRecordModel::class).find())
            copyToRealm(FixWatchfaceRequestRecordModel().apply {
                mac = DeviceManager.getMac()
                dialJson = """{"digest":"d1","data":[{"id":3,"name":"Classic"},{"id":7,"name":"Sport"}]}"""
            })
        }
        val faces = Robolectric.buildActivity(DialSelectActivity::class.java).setup().visible().get()
        idle()
        // The second row is the face with id 7, which must become the watch's screen style.
        AppStart.rows(faces.findViewById(R.id.rv_dial))[1].performClick()
        idle()
        assertEquals(7, veepoo.screenStyle)
    }

    /** Activity and wellness: a reminder row opens its setting, which Save stores and sends to the connected watch. */
    private fun saveReminderRow(rowId: Int, type: Int) {
        SpUtils.put(true, "device_support_hr")
        // Clears stored reminders so that single() below finds only the one saved now.
        DatabaseHolder.db.writeBlocking { delete(query(RemindModel::class).find()) }
        val health = open(R.id.y, HealthSettingsActivity::class.java)
        health.findViewById<View>(rowId).performClick()
        // The row may start other activities first. The queue is drained until the reminder
        // screen's intent is found; first throws if the sequence ends at null without finding it.
        val opened = generateSequence { shadowOf(health).nextStartedActivity }.first { it.component?.className == ReminderSetActivity::class.java.name }
        assertEquals(type, opened.getIntExtra("RemindType", 0))
        val reminder = Robolectric.buildActivity(ReminderSetActivity::class.java, opened).setup().visible().get()
        // Toggling the switch and pressing Save must store the reminder as open, as the query
        // below checks.
        reminder.findViewById<SwitchButton>(R.id.sb_remind).toggle(false)
        reminder.findViewById<View>(R.id.btn_save).performClick()
        idle()
        // Exactly one record with remind false and the given type may exist, and it must be open.
        assertTrue(DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND mType == $1", false, type).find().single().mOpen)
    }

    @Test
    fun theSedentaryAndHeartRateRowsSetTheVeepooWatch() {
        bindVeepoo()
        saveReminderRow(R.id.sedentary_layout, 1)
        assertTrue(veepoo.getReminder("longSeat").isOpen)
        // Overwrites the watch's custom setting before the second save, so the read below shows
        // what the heart-rate row sent rather than an earlier value.
        veepoo.changeCustomSetting(null, {}, CustomSettingData(true, true, false))
        saveReminderRow(R.id.heart_rate_layout, 4)
        var setting: CustomSettingData? = null
        veepoo.readCustomSetting(null) { setting = it }
        idle()
        assertTrue(setting!!.isAutoHeartDetect)
    }

    @Test
    fun aZhWatchTakesTheSedentaryReminderAndRaiseToWake() {
        bind("DEVICE_ZH", WatchConnectTest.MAC)
        saveReminderRow(R.id.sedentary_layout, 1)
        // Reads a private field of the ControlBleTools instance by reflection, so the test can see
        // the bean that was last stored there.
        fun watch(field: String) = ControlBleTools::class.java.getDeclaredField(field).apply { isAccessible = true }.get(ControlBleTools.getInstance())
        assertTrue((watch("sedentary") as CommonReminderBean).isOn)
        SpUtils.put(true, "IS_WRIST")
        Robolectric.buildActivity(GestureActivity::class.java).setup().visible().get().findViewById<SwitchButton>(R.id.sb_wrist).toggle(false)
        idle()
        // After raise-to-wake is turned off, the stored wrist bean's timingMode must be 2.
        assertEquals(2, (watch("wristScreen") as WristScreenBean).timingMode)
    }

    @Test
    fun aCrpWatchTakesTheSedentaryReminderAndARowNeedsAConnectedWatch() {
        // The CRP watch is bound with the client's own WATCH_MAC.
        bind("DEVICE_CRP", CRPBleClient.WATCH_MAC)
        saveReminderRow(R.id.sedentary_layout, 1)
        var sedentary: CRPSedentaryReminderPeriodInfo? = null
        BluetoothManager2.instance.connection!!.querySedentaryReminderPeriod { sedentary = it }
        idle()
        val stored = DatabaseHolder.db.query(RemindModel::class, "mType == $0", 1).find().single()
        // The period the watch reports must have the same start and end hours as the stored
        // reminder.
        assertEquals(listOf(stored.startHour, stored.endHour), listOf(sedentary!!.startHour, sedentary!!.endHour))

        val health = open(R.id.y, HealthSettingsActivity::class.java)
        // The watch is disconnected only after the screen is open, so the refusal has to come from
        // the row's own check at tap time.
        AppManager.instance.device!!.disconnect()
        health.findViewById<View>(R.id.sedentary_layout).performClick()
        // none() drains the queue of started activities, which must hold no reminder screen.
        assertTrue(generateSequence { shadowOf(health).nextStartedActivity }.none { it.component?.className == ReminderSetActivity::class.java.name })
        assertEquals(app.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast())
    }
}
