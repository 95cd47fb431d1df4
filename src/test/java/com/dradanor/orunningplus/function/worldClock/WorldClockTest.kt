/*
 * Checks the world clock flow under Robolectric. It starts with an empty list, picks the second
 * city on the add screen, and saves. After the save, the test confirms that one open clock is
 * stored, that the connected CRP watch received that clock's id, and that the list reopened from
 * the add screen's intent shows the city. A CRP watch is made to appear nearby and is bound before
 * the screens start, so the save has a connection to send to. rows() lays the RecyclerView out at
 * a fixed size, which turns its adapter rows into child views the test can read and click.
 */
package com.dradanor.orunningplus.function.worldClock

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.crrepa.ble.CRPBleClient
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BluetoothManager2
import com.dradanor.orunningplus.R
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The world clock list and its city list; a city added goes to a connected CRP watch. */
@RunWith(RobolectricTestRunner::class)
class WorldClockTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.rv_clock)
        // Measuring and laying out at exactly 720 × 1000 px makes the RecyclerView create its row
        // views without a real window. Only rows that fit in that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.name() = findViewById<TextView>(R.id.tv_clock_name).text.toString()

    @Test
    fun aChosenCityIsStoredListedAndSentToTheWatch() {
        // Removes every stored clock, so the list opens empty and the later single() finds only
        // this test's clock.
        DatabaseHolder.db.writeBlocking { delete(query(WorldClockModel::class).find()) }
        WatchConnectTest.watchNear("Watch", CRPBleClient.WATCH_MAC)
        // Binds the same address that was made to appear just above, with type "DEVICE_CRP".
        AppManager.instance.bindDevice(BluetoothDeviceInfo("Watch", CRPBleClient.WATCH_MAC, 0, "DEVICE_CRP"))
        idle()
        val clocks = Robolectric.buildActivity(WorldClockActivity::class.java).setup().visible().get()
        assertTrue(clocks.rows().isEmpty())
        clocks.findViewById<View>(R.id.tv_add).performClick()
        // The add screen is built from the intent the list screen started, with the extras that
        // intent carries.
        val add = Robolectric.buildActivity(WorldClockAddActivity::class.java, shadowOf(clocks).nextStartedActivity).setup().visible().get()
        val city = add.rows()[1]
        val name = city.name()
        city.performClick()
        add.findViewById<View>(R.id.tv_save).performClick()
        idle()
        assertTrue(add.isFinishing)

        // Only clocks with isOpen true are counted, and there must be exactly one.
        val stored = DatabaseHolder.db.query(WorldClockModel::class, "isOpen == $0", true).find().single()
        assertEquals(name, stored.name)
        // The watch gets clock ids as bytes, so the stored id is compared after toByte().
        assertEquals(listOf(stored.id.toByte()), BluetoothManager2.instance.connection!!.worldClocks.map { it.id })
        val shown = Robolectric.buildActivity(WorldClockActivity::class.java, shadowOf(add).nextStartedActivity).setup().visible().get()
        assertEquals(listOf(name), shown.rows().map { it.name() })
    }
}
