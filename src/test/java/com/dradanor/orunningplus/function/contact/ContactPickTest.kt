/*
 * Tests the watch contacts screen. The add button asks the phone to pick a contact, a test
 * provider answers the lookup, and the screen stores and lists the contact unless the limit in
 * device_support_contact_number forbids it. Before each test the contact table is emptied and the
 * provider is registered under the contacts authority. The sync test binds a CRP watch and reads
 * the connection's private contacts list by reflection to see what was sent.
 */
package com.dradanor.orunningplus.function.contact

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.widget.Button
import com.crrepa.ble.CRPBleClient
import com.crrepa.ble.conn.CRPBleConnection
import com.crrepa.ble.conn.bean.CRPContactInfo
import com.dradanor.db.model.ContactModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BluetoothManager2
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The watch's contacts screen: a contact picked in the phone's contacts is stored and listed, up to the watch's limit. */
@RunWith(RobolectricTestRunner::class)
class ContactPickTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // TRUEPREDICATE matches every row, so each test starts with no stored contacts.
        DatabaseHolder.db.writeBlocking { delete(query(ContactModel::class, "TRUEPREDICATE").find()) }
        // Registers PickedContact under the com.android.contacts authority, so lookups on the
        // picked URI reach it.
        Robolectric.buildContentProvider(PickedContact::class.java).create("com.android.contacts")
    }

    private fun pickThroughTheScreen(): ContactActivity {
        val screen = Robolectric.buildActivity(ContactActivity::class.java).setup().visible().get()
        idle()
        screen.findViewById<Button>(R.id.add_button).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Returns a phone data URI with id 7. The provider answers any query the same way,
        // whatever the id.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")))
        idle()
        return screen
    }

    private fun stored() = DatabaseHolder.db.query(ContactModel::class, "TRUEPREDICATE").find()

    @Test
    fun aPickedContactIsStoredAndListed() {
        SpUtils.put(10, "device_support_contact_number")
        val screen = pickThroughTheScreen()
        // Spaces and dashes are dropped from the provider's number, and the space is dropped from
        // its name, before the contact is stored.
        assertEquals(listOf("AnnaBerg" to "+4930123456"), stored().map { it.name to it.phone })
        assertEquals(listOf("+4930123456"), screen.contactList.map { it.phone })
    }

    @Test
    fun aWatchThatTakesNoContactsRefusesThePick() {
        // With a limit of 0, even the first pick is refused.
        SpUtils.put(0, "device_support_contact_number")
        val screen = pickThroughTheScreen()
        assertEquals(0, stored().size)
        assertEquals(0, screen.contactList.size)
        // The tip's %s placeholder is filled with the limit.
        assertEquals(screen.getString(R.string.cantact_max_tip).replace("%s", "0"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun syncSendsTheListedContactsToTheConnectedWatch() {
        SpUtils.put(10, "device_support_contact_number")
        // Uses the watch name and address from CRPBleClient, so binding with DEVICE_CRP reaches
        // that client's connection.
        WatchConnectTest.watchNear(CRPBleClient.WATCH_NAME, CRPBleClient.WATCH_MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo(CRPBleClient.WATCH_NAME, CRPBleClient.WATCH_MAC, 0, "DEVICE_CRP"))
        idle()
        val screen = pickThroughTheScreen()
        screen.findViewById<android.view.View>(R.id.sync_text).performClick()
        idle()
        // The simulated watch's phone book, as the stand-in keeps what it was sent.
        @Suppress("UNCHECKED_CAST")
        val onWatch = CRPBleConnection::class.java.getDeclaredField("contacts").apply { isAccessible = true }
            .get(BluetoothManager2.instance.bleConnection) as List<CRPContactInfo>
        // The watch received the same cleaned name and number that were stored.
        assertEquals(listOf("AnnaBerg" to "+4930123456"), onWatch.map { it.name to it.number })
    }

    /** The phone's contacts as the picker's answer is read: one picked number. */
    class PickedContact : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query with one row of three values: number, display name, then null.
         * MatrixCursor rejects a row whose length differs from the projection, so the screen's
         * projection must have three columns in that order.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            android.database.MatrixCursor(projection).apply { addRow(arrayOf<Any?>("+49 30 123-456", "Anna Berg", null)) }
        /**
         * Only query is used; the other methods give empty answers.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
