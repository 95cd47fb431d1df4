/*
 * Robolectric tests that drive two settings screens through their real views and check what each
 * one writes. The reminder screen stores RemindModel rows in the shared Realm database, and the
 * gesture screen stores a flag through SpUtils. The first test seeds a row for another MAC and
 * checks that saving leaves that row alone while adding a row of the same type for a different
 * MAC.
 */
package com.dradanor.orunningplus.function.advanced

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import com.suke.widget.SwitchButton
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The watch's reminder setting screen and the raise-to-wake gesture screen. */
@RunWith(RobolectricTestRunner::class)
class ReminderSetTest {
    /**
     * Runs the tasks posted to the main looper, so work queued by a click finishes before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aDrinkWaterReminderTurnedOnIsStoredAndAnotherWatchsSettingIsKept() {
        DatabaseHolder.db.writeBlocking {
            // Clears every reminder row, so the single() lookups below can see only rows that this
            // test made.
            delete(query(RemindModel::class).find())
            copyToRealm(RemindModel().apply { mType = 2; bleMac = OTHER; startHour = 7 }) // another watch's setting
        }
        // RemindType 2 matches mType 2, the type that the seeded row and the later queries use.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReminderSetActivity::class.java).putExtra("RemindType", 2)
        val screen = Robolectric.buildActivity(ReminderSetActivity::class.java, intent).setup().visible().get()
        // The seeded 7 o'clock start of the other watch does not show here; the screen starts at
        // 00:00.
        assertEquals("00:00", screen.findViewById<TextView>(R.id.tv_start_time).text.toString())
        // toggle(false) flips the switch without animation; after this flip the saved row must
        // have mOpen true.
        screen.findViewById<SwitchButton>(R.id.sb_remind).toggle(false)
        screen.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertTrue(screen.isFinishing)
        // single() fails if the save wrote no matching row for a different MAC, or wrote more than
        // one.
        val stored = DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND mType == $1 AND bleMac != $2", false, 2, OTHER).find().single()
        assertTrue(stored.mOpen)
        // The other watch's row must still hold its start hour of 7.
        assertEquals(7, DatabaseHolder.db.query(RemindModel::class, "bleMac == $0", OTHER).find().single().startHour)
    }

    @Test
    fun theRaiseToWakeSwitchIsStored() {
        // Starts from off, so one toggle has to turn the flag on.
        SpUtils.put(false, "IS_WRIST")
        val screen = Robolectric.buildActivity(GestureActivity::class.java).setup().visible().get()
        screen.findViewById<SwitchButton>(R.id.sb_wrist).toggle(false)
        idle()
        assertEquals(true, SpUtils.getBoolean("IS_WRIST", false))
    }

    private companion object {
        /**
         * The MAC given only to the seeded row that stands for another watch.
         */
        const val OTHER = "C0:FF:EE:00:00:09"
    }
}
