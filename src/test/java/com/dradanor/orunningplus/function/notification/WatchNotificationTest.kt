/*
 * Robolectric tests that app notifications, incoming calls and SMS reach a bound DEVICE_POINTER
 * watch only when their package is enabled, and that the notification screen's switches store and
 * restore that state. setUp grants the phone and notification permissions and binds the watch. It
 * also creates BleService, enables WhatsApp in the NotificationModel table and registers a
 * contacts provider that resolves one number to a name. Each test feeds an event through the entry
 * point the system would call (onNotificationPosted, onCallStateChanged or onReceive), then asks
 * the Fundo helper for the watch's last notification text. tearDown disconnects the helper and
 * clears the bound device.
 */
package com.dradanor.orunningplus.function.notification

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.NotificationModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.service.BleService
import com.dradanor.orunningplus.service.NotificationReceiverService
import com.dradanor.orunningplus.utils.ColorUtils
import com.suke.widget.SwitchButton
import database.DatabaseHolder
import fundo.FundoBluetoothHelper
import fundo.FundoBluetoothManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Notifications, calls and SMS reach the bound watch (a Fundo pointer watch, whose stand-in keeps
 * the last frame of each command) through BleService, as the system hands them to the app.
 */
@RunWith(RobolectricTestRunner::class)
class WatchNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.POST_NOTIFICATIONS)
        // Referred to by its full name because WatchConnectTest is not imported in this file.
        com.dradanor.orunningplus.function.connect.WatchConnectTest.watchNear("PWatch", MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("PWatch", MAC, 0, "DEVICE_POINTER"))
        idle()
        // Only onCreate runs, and it runs before any event is posted.
        Robolectric.buildService(BleService::class.java).create()
        // WhatsApp is enabled for every test. The Viber test relies on this for its first post.
        setEnabled(WHATSAPP, true)
        // Registered under the contacts authority, so the app's ContactsContract lookups reach
        // PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts::class.java).create("com.android.contacts")
    }

    @After
    fun tearDown() {
        // The safe call skips the disconnect when no helper exists.
        FundoBluetoothManager.getInstance().helper?.disconnect()
        AppManager.instance.device = null
    }

    /** What the watch shows of its last notification: the stand-in reads back the frame kept for 0x71. */
    private fun watchNotification(): String? {
        // The listener is attached only for the duration of write, so a reply counts only if it is
        // delivered within that call. The result is null when no reply arrives or the reply holds
        // only the command byte.
        val helper = FundoBluetoothManager.getInstance().helper!!
        var shown: String? = null
        val reader = object : FundoBluetoothHelper.Listener {
            override fun onConnectionStateChanged(connected: Boolean, address: String?) = Unit
            override fun onDataReceived(data: ByteArray) {
                // Only a reply whose first byte is the command that was sent counts. The bytes
                // after it are decoded with the platform default charset.
                if (data[0] == 0x71.toByte() && data.size > 1) shown = String(data, 1, data.size - 1)
            }
        }
        helper.listeners.add(reader)
        helper.write(byteArrayOf(0x71))
        // Removed right away, so repeated calls within one test do not pile up listeners on the
        // helper.
        helper.listeners.remove(reader)
        return shown
    }

    /**
     * Updates the row for pkg, inserting one first if none exists. Because the write blocks, the
     * new value is stored by the time this returns.
     */
    private fun setEnabled(pkg: String, on: Boolean) = DatabaseHolder.db.writeBlocking {
        val row = query(NotificationModel::class, "pkg == $0", pkg).first().find()
            ?: copyToRealm(NotificationModel().apply { this.pkg = pkg })
        row.isEnabled = on
    }

    /**
     * Returns null when no row exists, so assertEquals(false, ...) tells a missing row apart from
     * one that is switched off.
     */
    private fun stored(pkg: String) =
        DatabaseHolder.db.query(NotificationModel::class, "pkg == $0", pkg).first().find()?.isEnabled

    /**
     * When text is null, EXTRA_TEXT is left out of the extras entirely rather than set to null.
     */
    private fun post(pkg: String, title: String, text: String?) {
        val extras = Bundle().apply {
            putString(Notification.EXTRA_TITLE, title)
            if (text != null) putString(Notification.EXTRA_TEXT, text)
        }
        val notification = Notification.Builder(app, "chat").setExtras(extras).build()
        // The notification is given id 7, tag "chat" and uid 1000, and is posted now. A fresh
        // NotificationReceiverService is created for each post, and onNotificationPosted is called
        // on it directly.
        val sbn = StatusBarNotification(pkg, pkg, 7, "chat", 1000, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
        Robolectric.buildService(NotificationReceiverService::class.java).create().get().onNotificationPosted(sbn)
        idle()
    }

    /** The switch of the row named name on the notification screen, every row laid out. */
    private fun NotifiManagerActivity.switchOf(name: Int): SwitchButton {
        // The list is measured and laid out at 720 by 4000 px so that it binds and attaches its
        // rows. Without a layout pass it has no children to search. first throws if no row has
        // that name.
        val list = findViewById<RecyclerView>(R.id.rv_notification)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name).text.toString() == getString(name) }.findViewById(R.id.sb_item)
    }

    @Test
    fun anAppSwitchedOffOnTheScreenNoLongerReachesTheWatchAndOnAgainDoes() {
        val screen = Robolectric.buildActivity(NotifiManagerActivity::class.java).setup().visible().get()
        idle()
        val switch = screen.switchOf(R.string.notification_whatsapp)
        // The switch starts checked because setUp enabled WhatsApp.
        assertTrue(switch.isChecked)

        switch.isChecked = false
        idle()
        // After idle, turning the switch off must already be stored as false in the database.
        assertEquals(false, stored(WHATSAPP))
        post(WHATSAPP, "Anna", "Lunch at noon?")
        // assertNotEquals accepts null or any other text, so this rules out only this exact
        // notification reaching the watch.
        assertNotEquals("Anna\nLunch at noon?", watchNotification())
        // reopened, the screen shows the stored state
        assertEquals(false, Robolectric.buildActivity(NotifiManagerActivity::class.java).setup().visible().get().switchOf(R.string.notification_whatsapp).isChecked)

        // switchOf lays the list out again before it looks the switch up.
        screen.switchOf(R.string.notification_whatsapp).isChecked = true
        idle()
        assertEquals(true, stored(WHATSAPP))
        post(WHATSAPP, "Anna", "Lunch at noon?")
        assertEquals("Anna\nLunch at noon?", watchNotification())
    }

    @Test
    fun aViberNotificationWithoutTextLeavesTheWatchAsItWas() {
        setEnabled("com.viber.voip", true)
        post(WHATSAPP, "Anna", "Lunch at noon?")
        post("com.viber.voip", "Ben", null)
        // The watch still shows the earlier WhatsApp text, so the textless Viber post sent nothing
        // that replaced it.
        assertEquals("Anna\nLunch at noon?", watchNotification())
    }

    @Test
    fun callsAndTextMessagesSwitchedOffStayOffOnReopening() {
        val screen = Robolectric.buildActivity(NotifiManagerActivity::class.java).setup().visible().get()
        idle()
        screen.switchOf(R.string.notification_call).isChecked = false
        screen.switchOf(R.string.notification_sms).isChecked = false
        idle()

        // A new screen is built to show that the switches come back from the stored rows and not
        // from the first screen's views.
        val again = Robolectric.buildActivity(NotifiManagerActivity::class.java).setup().visible().get()
        assertEquals(listOf(false, false), listOf(R.string.notification_call, R.string.notification_sms).map { again.switchOf(it).isChecked })
        // Calls and SMS are stored under the package names these two methods return, and both rows
        // must read false.
        assertEquals(listOf(false, false), listOf(ColorUtils.getCallPackage(), ColorUtils.getSmsPackage()).map { stored(it) })
    }

    @Test
    fun aRingingCallReachesTheWatchWithItsNumberOnlyWhenCallsAreOn() {
        // The listener is called directly with a state and a number, as the telephony service
        // would call it.
        val listener = CallStateListener(app)
        setEnabled(ColorUtils.getCallPackage(), false)
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "+4930123456")
        idle()
        // With calls off, the contact's name, a newline and the number must not reach the watch.
        assertNotEquals("Anna\n+4930123456", watchNotification())

        setEnabled(ColorUtils.getCallPackage(), true)
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "+4930123456")
        idle()
        // With calls on, the watch shows the contact's name that PhoneContacts returns for this
        // number, then a newline, then the number.
        assertEquals("Anna\n+4930123456", watchNotification())
    }

    @Test
    fun anSmsReachesTheWatchWithItsSenderAndText() {
        // The intent carries a single PDU in its pdus extra, and onReceive is called directly on a
        // new SmsService.
        val intent = Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", arrayOf<Any>(deliverPdu("4930123456", "See you at eight")))
        SmsService().onReceive(app, intent)
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s until the watch reports any text. Each poll sends a
        // query to the helper.
        while (watchNotification() == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("Anna\nSee you at eight", watchNotification())
    }

    /** A GSM SMS-DELIVER PDU from the international number digits, text in the 7-bit alphabet. */
    private fun deliverPdu(digits: String, text: String): ByteArray {
        // Builds the PDU byte by byte. The address length written is the count of digits, not of
        // bytes.
        val out = java.io.ByteArrayOutputStream()
        out.write(0x00); out.write(0x04); out.write(digits.length); out.write(0x91)
        // An odd number of digits is padded with F so that the digits pair up.
        val padded = if (digits.length % 2 == 1) digits + "F" else digits
        // Each pair is written with its two digits swapped, so "4930123456" becomes 0x94 0x03 0x21
        // 0x43 0x65, and "123" padded to "123F" becomes 0x21 0xF3.
        for (i in padded.indices step 2) out.write(Integer.parseInt("" + padded[i + 1] + padded[i], 16))
        out.write(0x00); out.write(0x00)
        out.write(byteArrayOf(0x62, 0x10, 0x51, 0x71, 0x02, 0x00, 0x40))
        // The length written is the number of characters (7-bit units), not the number of bytes
        // that follow.
        out.write(text.length)
        var acc = 0; var bits = 0
        for (c in text) {
            // Each character's code is shifted in above the bits still pending, and full bytes are
            // flushed lowest first. For "Se", 0x53 | (0x65 shl 7) = 0x32D3, which writes 0xD3 and
            // keeps 0x32 with 6 bits pending.
            acc = acc or (c.code shl bits); bits += 7
            while (bits >= 8) { out.write(acc and 0xFF); acc = acc ushr 8; bits -= 8 }
        }
        // Writes the bits left over in a final byte. The 16 characters of the test text take 112
        // bits, exactly 14 bytes, so nothing is left over for it.
        if (bits > 0) out.write(acc and 0xFF)
        return out.toByteArray()
    }

    /** The phone's contacts as the phone lookup answers them: one person, Anna. */
    class PhoneContacts : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the projection and selection and returns a one-column cursor. It has a row only
         * when the URI's last segment ends with the known digits, so both "+4930123456" and
         * "4930123456" resolve; any other number gets an empty cursor.
         */
        override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            android.database.MatrixCursor(arrayOf(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME)).apply {
                if (uri.lastPathSegment?.endsWith("4930123456") == true) addRow(arrayOf<Any>("Anna"))
            }
        /**
         * The remaining operations store nothing: they return null or 0.
         */
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        const val MAC = "C0:FF:EE:00:00:07"
        const val WHATSAPP = "com.whatsapp"
    }
}
