/*
 * Stores a watch face answer with two faces for the device and marks face 3 as current in
 * preferences. It then checks that the selection screen lists both faces in order, with the check
 * mark on the current one. Tapping the second row must store 7 as the current id and move the
 * check mark.
 */
package com.dradanor.orunningplus.function.dialSelect

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.FixWatchfaceRequestRecordModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The watch faces screen offline: the faces kept from the server's last answer are listed, and the one tapped becomes current. */
@RunWith(RobolectricTestRunner::class)
class DialSelectTest {

    @Test
    fun theFaceTappedBecomesTheCurrentOne() {
        DatabaseHolder.db.writeBlocking {
            delete(query(FixWatchfaceRequestRecordModel::class).find())
            copyToRealm(FixWatchfaceRequestRecordModel().apply {
                mac = DeviceManager.getMac()
                // The list is built from this stored JSON: ids 3 and 7, named Classic and Sport,
                // in that order.
                dialJson = """{"digest":"d1","data":[{"id":3,"name":"Classic"},{"id":7,"name":"Sport"}]}"""
            })
        }
        SpUtils.put(3L, "CURRENT_DIAL_ID")
        val screen = Robolectric.buildActivity(DialSelectActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.rv_dial)
        // A row counts as checked only when its check icon is VISIBLE; GONE and INVISIBLE both
        // count as unchecked.
        fun checked() = AppStart.rows(list).map { it.findViewById<View>(R.id.iv_dial_select_checked).visibility == View.VISIBLE }
        assertEquals(listOf("Classic", "Sport"), AppStart.rows(list).map { it.findViewById<TextView>(R.id.tv_dial_select_name).text.toString() })
        assertEquals(listOf(true, false), checked())

        AppStart.rows(list)[1].performClick()
        // The tap's effects are drained from the looper before the preference and the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7L, SpUtils.getLong("CURRENT_DIAL_ID", 0L))
        assertEquals(listOf(false, true), checked())
    }
}
