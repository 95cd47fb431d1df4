/*
 * Binds a GATT-protocol watch through the connect screen, then drives the reminder, display, call,
 * emergency contact, faces, card manager, AGPS and firmware screens against it. Each test checks
 * both what the watch object now holds and what the screens show. A loopback HTTP server, made per
 * test instance and stopped in tearDown, answers from the files map; remote config defaults point
 * the download paths at it. Tests that need a watch call connect first. waitFor advances the main
 * looper while downloads and writes finish elsewhere.
 */
package com.dradanor.orunningplus.function.connect

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ble.GattWatch
import com.dradanor.db.model.ContactModel
import com.dradanor.db.model.FixWatchfaceRequestRecordModel
import com.dradanor.db.model.IceModel
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.function.dialSelect.DialCustomActivity
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.ice.IceActivity
import com.dradanor.orunningplus.function.ice.IceAddActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.AGPSUpdateActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.BluetoothCallActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.DeviceDisplayActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.DurationAdapter
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.HealthSettingsActivity
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.RemindSettingsActivity
import com.dradanor.orunningplus.function.main.textRemind.AddTextRemindActivity
import com.dradanor.orunningplus.function.main.todaySpecific.ManagerSpecificActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.service.BleService
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import database.DatabaseHolder
import storage.AppDirs
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/**
 * A watch of the app's own GATT protocol (the ble stand-in's simulated watch) bound from the
 * connect screen, and the screens that talk to it: each change reaches the watch, and the screens
 * show what the watch keeps.
 */
@RunWith(RobolectricTestRunner::class)
class GattWatchTest {
    /**
     * Drains the tasks already posted to the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A local server answering each path with the bytes kept for it. */
    private val files = HashMap<String, ByteArray>()
    /**
     * Port 0 lets the system choose a free port, which is read back through base. A backlog of 0
     * uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // A path with no entry still answers 200 with an empty body, so a missing file shows up as
        // zero bytes rather than an HTTP error.
        createContext("/") { ex -> val body = files[ex.requestURI.path] ?: ByteArray(0); ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) } }
        start()
    }
    /**
     * Read on each use, so it always carries the port chosen when the server bound.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    /**
     * Polls for up to ten seconds, advancing the main looper clock 50 ms per round so that delayed
     * posts and timeouts fire. The final assert fails the test if time ran out before the
     * condition held.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(done())
    }

    /**
     * Creates, starts, resumes and shows the activity, then drains the looper. A null intent
     * leaves Robolectric to build the default launch intent.
     */
    private fun <T : Activity> open(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().visible().get().also { idle() }

    /** The watch near the phone, tapped on the connect screen. */
    private fun connect(mac: String): GattWatch {
        // Puts the watch address in a system property. tearDown clears it so it does not carry
        // into later tests.
        System.setProperty("ble.watch", mac)
        WatchConnectTest.watchNear("P8", mac)
        // Grants scanning, connecting and fine location to the application before the connect
        // screen opens, so the screen starts with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        // watchNear leaves exactly one bonded device, so the row at position 0 is this watch.
        open(ConnectActivity::class.java).mBind.rvList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The !! fails the test if no GATT watch answers for this address after the tap.
        return GattWatch.near(mac)!!
    }

    @After
    fun tearDown() {
        // A delay of 0 stops the server at once; each test instance made its own.
        server.stop(0)
        // The device lives on the app-wide AppManager singleton, so it is disconnected and cleared
        // to keep a connected watch out of the next test.
        AppManager.instance.device?.disconnect()
        AppManager.instance.device = null
        System.clearProperty("ble.watch")
    }

    /**
     * Clicks each id in turn and drains the looper once at the end, so the work of all the clicks
     * has run.
     */
    private fun Activity.tap(vararg ids: Int) { ids.forEach { findViewById<View>(it).performClick() }; idle() }

    @Test
    fun theWatchIsBoundAsOplayerAndWhatItReportsIsStoredForTheScreens() {
        val watch = connect("C0:FF:EE:00:00:31")
        assertEquals("DEVICE_OPLAYER", DeviceManager.instance.getDeviceInfo().deviceType)
        assertSame(BleDeviceManager.instance, AppManager.instance.device)
        assertTrue(AppManager.instance.isConnected())
        // The feature mask, card bits and app bits are compared with GattWatch constants, which
        // shows that connecting copied what the watch reports into preferences.
        assertEquals(GattWatch.FEATURES, SpUtils.getLong("oplayer_device_function_long", 0L))
        assertEquals(GattWatch.CARDS, SpUtils.getInt("SPECIFIC_MODEL_FIT", 0))
        assertEquals(GattWatch.APPS, SpUtils.getLong("watch_notification_support_return", 0L))
        assertEquals(listOf(true, true, true, true), listOf(SpUtils.getBoolean("text_alarm_clock", false),
            SpUtils.getBoolean("notification_switch_support", false), SpUtils.getBoolean("device_support_dial", false), SpUtils.getBoolean("device_support_agps", false)))
        assertEquals(listOf(true, true, true), listOf("device_support_hr", "device_support_contact", "device_support_bg_switch").map { SpUtils.getBoolean(it, false) })
        assertEquals(GattWatch.PHONE_CONTACTS, SpUtils.getInt("device_support_contact_number", 0))
        // The heart rate row is visible because connecting stored device_support_hr as true.
        assertEquals(View.VISIBLE, open(HealthSettingsActivity::class.java).findViewById<View>(R.id.heart_rate_layout).visibility)
        assertEquals(watch.battery(), DeviceManager.instance.getDeviceInfo().battery)
        assertEquals(listOf(watch.version, watch.platform), DeviceManager.instance.getDeviceInfo().let { listOf(it.version, it.platformCode) })
        assertTrue(watch.time!!.isNotEmpty())
    }

    @Test
    fun aTextReminderAddedEditedAndDeletedIsKeptByTheWatch() {
        val watch = connect("C0:FF:EE:00:00:32")
        // Clears stored reminders so the single() calls below only see the one this test adds.
        DatabaseHolder.db.writeBlocking { delete(query(RemindTextModel::class).find()) }
        val page = open(RemindSettingsActivity::class.java)
        page.tap(R.id.tv_add_remind)
        val add = open(AddTextRemindActivity::class.java, shadowOf(page).nextStartedActivity)
        add.tap(R.id.iv_customize)
        add.findViewById<EditText>(R.id.et_remind_content).setText("Call the vet")
        add.tap(R.id.tv_tuesday, R.id.tv_save)
        // The time comes from whatever the add screen defaulted to, so the expected string is
        // built from the stored record. %02d pads each part, so 7 and 5 give 07:05.
        val time = DatabaseHolder.db.query(RemindTextModel::class).find().single().let { "%02d:%02d".format(it.hour, it.minute) }
        // In the seven-character day string, only the second position is set after Tuesday was
        // tapped.
        assertEquals(listOf("7 $time 0100000 1 Call the vet"), watch.textReminders)

        AppStart.rows(page.findViewById(R.id.rv_remind)).single().performClick()
        // The queue may hold other started intents first, so it is read until one carries the
        // remind extra.
        val editor = generateSequence { shadowOf(page).nextStartedActivity }.first { it.hasExtra("remind") }
        // Tapping Thursday adds to Tuesday, so the fourth position is set as well.
        open(AddTextRemindActivity::class.java, editor).tap(R.id.tv_thursday, R.id.tv_save)
        assertEquals(listOf("7 $time 0101000 1 Call the vet"), watch.textReminders)

        // Edit mode shows the per-row delete icon that is clicked next.
        page.tap(R.id.iv_edit_remind)
        AppStart.rows(page.findViewById(R.id.rv_remind)).single().findViewById<View>(R.id.img_list_reminder_dele).performClick()
        idle()
        assertEquals(emptyList<String>(), watch.textReminders)
    }

    @Test
    fun theDisplayPageShowsTheWatchsScreenSettingsAndAChangeIsKept() {
        val watch = connect("C0:FF:EE:00:00:33")
        val page = open(DeviceDisplayActivity::class.java)
        // The seek bar starts at the watch's brightness, so the page read that value on open.
        assertEquals(watch.brightness, page.findViewById<SeekBar>(R.id.brightness_seek_bar).progress)
        // Each duration the watch offers appears, in the watch's order, as a row titled with its
        // seconds and an s suffix.
        assertEquals(watch.durations.map { "${it}s" }, AppStart.rows(page.findViewById(R.id.duration_recycler_view)).map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
        // Selecting row index 3 stores index 3 on the watch. A page opened afterwards marks
        // position 3 as well.
        AppStart.rows(page.findViewById(R.id.duration_recycler_view))[3].performClick()
        idle()
        assertEquals(3, watch.durationIndex)
        val again = open(DeviceDisplayActivity::class.java)
        assertEquals(3, (again.findViewById<RecyclerView>(R.id.duration_recycler_view).adapter as DurationAdapter).selectedPosition)
        // The dialog must exist (the !! would fail otherwise) and must have been dismissed once
        // the settings were read.
        assertFalse(again.progressDialog!!.isShowing)
    }

    @Test
    fun callSwitchesAndEmergencyContactsReachTheWatchAndShowAgain() {
        val watch = connect("C0:FF:EE:00:00:34")
        // Only the call toggle is clicked, so the ring switch stays off on the watch.
        open(BluetoothCallActivity::class.java).findViewById<CheckBox>(R.id.toggle_call).performClick()
        idle()
        assertEquals(listOf(true, false), listOf(watch.callOn, watch.ringOn))
        // Changing ring directly on the watch, after the page sent it as off, shows that a
        // reopened page reads the switches from the watch.
        watch.ringOn = true
        val again = open(BluetoothCallActivity::class.java)
        assertEquals(listOf(true, true), listOf(R.id.toggle_call, R.id.toggle_ring).map { again.findViewById<CheckBox>(it).isChecked })

        // Starts with no stored emergency contacts, so the single() checks below see only the
        // added one.
        DatabaseHolder.db.writeBlocking { delete(query(IceModel::class).find()) }
        val contacts = open(IceActivity::class.java)
        contacts.tap(R.id.add_button)
        val add = open(IceAddActivity::class.java, shadowOf(contacts).nextStartedActivity)
        add.findViewById<TextView>(R.id.name_input).text = "Anna"
        add.findViewById<TextView>(R.id.phone_input).text = "+4930123456"
        add.tap(R.id.confirm_button)
        // Name and number reach the watch joined by one space.
        assertEquals(listOf("Anna +4930123456"), watch.contacts)
        // A freshly opened list shows the entry, so it was stored in the database as well as sent.
        assertEquals("Anna", AppStart.rows(open(IceActivity::class.java).findViewById(R.id.rv_ice_list)).single().findViewById<TextView>(R.id.tv_ice_name).text)

        // Reuses the first contacts page, whose list now holds the added entry. right_text reveals
        // the delete icon, which must be visible before it is clicked.
        contacts.tap(R.id.right_text)
        val delete = AppStart.rows(contacts.findViewById(R.id.rv_ice_list)).single().findViewById<View>(R.id.iv_ice)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        idle()
        // One delete empties both the watch's list and the database.
        assertEquals(listOf(emptyList<String>(), emptyList()), listOf(watch.contacts, DatabaseHolder.db.query(IceModel::class).find().map { it.name }))
    }

    @Test
    fun theFacesTabOffersTheWatchsOwnFacesAndTheWatchKeepsThePhoneContactsSynced() {
        val watch = connect("C0:FF:EE:00:00:36")
        // Marks the app as not on its first launch before the main screen opens.
        SpUtils.put(false, "IS_FIRST")
        val main = open(MainActivity::class.java)
        main.mBind.bnvMain.selectedItemId = R.id.tab_dio
        idle()
        val custom = main.findViewById<View>(R.id.iv_custom_bg)
        assertEquals(View.VISIBLE, custom.visibility)
        custom.performClick()
        // Read from the application shadow's queue of started activities, where the start from the
        // tapped view is recorded.
        assertEquals(DialCustomActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // Leaves exactly one phone contact in the database, so the sync sends one entry.
        DatabaseHolder.db.writeBlocking {
            delete(query(ContactModel::class).find())
            copyToRealm(ContactModel().apply { name = "Ben"; phone = "+4930654321" })
        }
        open(ContactActivity::class.java).tap(R.id.sync_text)
        assertEquals(listOf("Ben +4930654321"), watch.phoneBook)
    }

    @Test
    fun aFaceOfTheFacesTabsListIsWrittenToTheWatchAndAChosenFaceIsShown() {
        val watch = connect("C0:FF:EE:00:00:37")
        // Fills 10000 bytes from a fixed formula, so the watch's received file can be compared
        // byte for byte.
        files["/aurora.bin"] = ByteArray(10000) { (it * 31 + 7).toByte() }
        // The face list answer names one face, whose url points back at this server.
        files["/watchface/list"] = """{"status":0,"msg":"success","format":"1","data":[{"name":"Aurora","url":"$base/aurora.bin"}]}""".toByteArray()
        // Points server_base_url at the local server through remote config defaults, so the face
        // list request reaches this server.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("server_base_url" to "$base/"))
        SpUtils.put(false, "IS_FIRST")
        val main = open(MainActivity::class.java)
        main.mBind.bnvMain.selectedItemId = R.id.tab_dio
        // The first face view only shows once the list has loaded from the server.
        waitFor { main.findViewById<View>(R.id.iv_dial)?.isShown == true }
        main.findViewById<View>(R.id.iv_dial).performClick()
        // Confirms the latest dialog by clicking the view whose text equals the ok string.
        AppStart.views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == main.getString(R.string.ok) }.performClick()
        // The file write runs off the main thread. The extra idle then runs the work posted after
        // it, including the success toast.
        waitFor { watch.faceFile != null }
        idle()
        assertArrayEquals(files["/aurora.bin"], watch.faceFile)
        assertEquals(main.getString(R.string.watchface_update_success), ShadowToast.getTextOfLatestToast())

        // A stored record for this watch's address lists face ids 3 and 7. Row 1 is the second
        // entry, so the watch is set to face 7.
        DatabaseHolder.db.writeBlocking { copyToRealm(FixWatchfaceRequestRecordModel().apply { mac = watch.address; dialJson = """{"data":[{"id":3},{"id":7}]}""" }) }
        AppStart.rows(open(DialSelectActivity::class.java).findViewById(R.id.rv_dial))[1].performClick()
        assertEquals(7L, watch.face)
    }

    @Test
    fun theAgpsUpdateOfAppSettingsWritesTheFileToTheWatch() {
        val watch = connect("C0:FF:EE:00:00:38")
        // Fills 9000 bytes whose values wrap every 256, compared whole after the write.
        files["/agps.bin"] = ByteArray(9000) { it.toByte() }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("agps_url" to "$base/agps.bin"))
        val settings = open(ApplicationSettingsActivity::class.java)
        settings.tap(R.id.agps_update)
        val page = open(AGPSUpdateActivity::class.java, shadowOf(settings).nextStartedActivity)
        page.tap(R.id.btn_agps_update)
        waitFor { watch.agpsFile != null }
        idle()
        assertArrayEquals(files["/agps.bin"], watch.agpsFile)
        // The state text must begin with agps_update_last formatted with an empty argument.
        assertTrue(page.findViewById<TextView>(R.id.tv_agps_state).text.startsWith(page.getString(R.string.agps_update_last, "")))
    }

    @Test
    fun aNewerFirmwareOfTheServerIsDownloadedAndInstalledOnTheWatch() {
        val watch = connect("C0:FF:EE:00:00:39")
        val requests = ArrayList<String>()
        // The firmware body is 4096 bytes, compared with the downloaded file at the end.
        files["/fw_150.bin"] = ByteArray(4096) { (it * 7).toByte() }
        // The offer says an update is needed to version 1.5.0 and gives a file path on this
        // server.
        val offer = """{"code":0,"data":{"needUpdate":"true","version":"1.5.0","filePath":"$base/fw_150.bin"}}""".toByteArray()
        // The more specific /firmware/check context takes these requests from the root context. It
        // records each request URI and always answers with the offer.
        server.createContext("/firmware/check") { ex -> requests += ex.requestURI.toString(); ex.sendResponseHeaders(200, offer.size.toLong()); ex.responseBody.use { it.write(offer) } }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("server_base_url" to "$base/"))
        // Resets the stored new-version flag and the last check time before the check runs.
        SpUtils.put(false, "firm_check_new_version")
        SpUtils.put(0L, "FIRM_CHECK_TIME")
        val service = Robolectric.buildService(BleService::class.java).create() // the application binds it
        val screen = open(FirmwareUpdateActivity::class.java)
        // True only while the latest dialog is showing and holds a TextView whose text equals the
        // given string.
        fun dialogShows(text: String) = ShadowDialog.getLatestDialog()?.let { d -> d.isShowing && AppStart.views(d.window!!.decorView).any { it is TextView && it.text.toString() == text } } == true
        screen.tap(R.id.btn_check)
        waitFor { dialogShows(screen.getString(R.string.firmware_find_new_version)) }
        // Exactly one check request was made, and its URI carried the watch's platform code and
        // version.
        assertTrue(requests.single().contains("platformCode=${watch.platform}") && requests.single().contains("version=${watch.version}"))
        AppStart.views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == screen.getString(R.string.start) }.performClick()
        waitFor { dialogShows(screen.getString(R.string.firmware_tip_success)) }
        // The service is destroyed once the success dialog has shown.
        service.destroy()

        // Exactly one file lies under UpgradeBinFile, and its bytes must equal what the server
        // served.
        val downloaded = File(AppDirs.BASE_DIR, "UpgradeBinFile").walk().single { it.isFile }
        assertArrayEquals(files["/fw_150.bin"], downloaded.readBytes())
        assertEquals("100 %", screen.findViewById<TextView>(R.id.tv_progress).text.toString())
        assertEquals("${screen.getString(R.string.firmware_version)} 1.5.0", screen.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun callSwitchesShowTheStoredStatesWhenNoWatchAnswers() {
        // No watch is connected in this test, so the switches can only show the stored values:
        // call off, ring on.
        SpUtils.put(false, "device_bt_state")
        SpUtils.put(true, "device_ring_state")
        val page = open(BluetoothCallActivity::class.java)
        assertEquals(listOf(false, true), listOf(R.id.toggle_call, R.id.toggle_ring).map { page.findViewById<CheckBox>(it).isChecked })
    }

    @Test
    fun theCardManagerOffersTheWatchsCardsAndTheTodayPageFollows() {
        connect("C0:FF:EE:00:00:35")
        val manager = open(ManagerSpecificActivity::class.java)
        // Reads the type title of each row in the given list.
        fun names(list: Int) = AppStart.rows(manager.findViewById(list)).map { it.findViewById<TextView>(R.id.tv_specific_type).text.toString() }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(listOf(R.string.manage_hr, R.string.manage_sleep, R.string.reminders_sport).map { app.getString(it) }, names(R.id.rv_select))
        // Clicking the second selected card, sleep, moves it to the available list.
        AppStart.rows(manager.findViewById(R.id.rv_select))[1].performClick()
        assertEquals(listOf(app.getString(R.string.manage_sleep)), names(R.id.rv_available))
        // tv_right saves the choice. A new main screen's today list then shows heart rate and
        // sport after its first row, which is dropped from the check.
        manager.tap(R.id.tv_right)
        val today = open(MainActivity::class.java).viewPagerAdapter.getItem(0).requireView().findViewById<RecyclerView>(R.id.rv_today)
        assertEquals(listOf(R.string.manage_hr, R.string.reminders_sport).map { app.getString(it) },
            AppStart.rows(today).map { it.findViewById<TextView>(R.id.tv_title).text.toString() }.drop(1))
    }
}
