/*
 * Drives the emergency contact screens under Robolectric and checks them against the IceModel
 * table. Each test refills the table with store, opens IceActivity with open, and lays its list
 * out with laidOutList so that rows exist as child views. Add and delete run on an IceAddActivity
 * built from the intent the list screen started. After the main looper is idled, both the database
 * and the same list screen are checked, so the list is expected to follow the stored rows without
 * being reopened.
 */
package com.dradanor.orunningplus.function.ice

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.IceModel
import com.dradanor.orunningplus.R
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The emergency contacts screen: the stored contacts are listed, Add opens the add screen below three and is hidden at three. */
@RunWith(RobolectricTestRunner::class)
class IceListTest {
    /**
     * Empties the whole IceModel table and copies the pairs in a single blocking write, with ids
     * 1, 2, 3… in argument order, so ("Anna", "Ben") become ids 1 and 2; the add test then expects
     * Cara to get id 3.
     */
    private fun store(vararg people: Pair<String, String>) = DatabaseHolder.db.writeBlocking {
        delete(query(IceModel::class, "TRUEPREDICATE").find())
        people.forEachIndexed { i, (name, phone) -> copyToRealm(IceModel().apply { id = i + 1L; this.name = name; this.phone = phone }) }
    }

    /**
     * Builds IceActivity through create, start and resume, makes it visible, then runs the tasks
     * posted to the main looper so work queued at start has finished before any check.
     */
    private fun open() = Robolectric.buildActivity(IceActivity::class.java).setup().visible().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** The contacts list of the screen, laid out as on the phone. */
    private fun laidOutList(screen: IceActivity) = screen.findViewById<RecyclerView>(R.id.rv_ice_list).apply {
        // Without a measure and layout pass the RecyclerView creates no child views, so childCount
        // and getChildAt would find nothing; 720 by 1000 pixels gives it a fixed size to lay out
        // in.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1000)
    }

    @Test
    fun storedContactsAreListedAndOneAddedBelowThreeIsStoredAndListed() {
        store("Anna" to "+4930123456", "Ben" to "+4930654321")
        val screen = open()
        val list = laidOutList(screen)
        // Two stored contacts give two rows, and row 1 shows Ben, the second one stored, so the
        // rows keep the order of the stored ids.
        assertEquals(2, list.childCount)
        assertEquals("Ben", list.getChildAt(1).findViewById<TextView>(R.id.tv_ice_name).text.toString())
        assertEquals("+4930654321", list.getChildAt(1).findViewById<TextView>(R.id.tv_ice_phone).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.add_button).visibility)
        screen.findViewById<View>(R.id.add_button).performClick()
        // nextStartedActivity takes the intent off the shadow's queue of started activities; it is
        // null if the click started nothing, and then the !! below fails the test.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(IceAddActivity::class.java.name, next.component!!.className)
        // The add screen is built with the started intent so that whatever extras the list screen
        // put in it reach that screen.
        val add = Robolectric.buildActivity(IceAddActivity::class.java, next).setup().visible().get()
        add.findViewById<TextView>(R.id.name_input).text = "Cara"
        add.findViewById<TextView>(R.id.phone_input).text = "+4930777777"
        add.findViewById<View>(R.id.confirm_button).performClick()
        // The save and the list refresh it triggers run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1L to "Anna", 2L to "Ben", 3L to "Cara"), DatabaseHolder.db.query(IceModel::class, "TRUEPREDICATE").find().map { it.id to it.name })
        assertEquals("+4930777777", laidOutList(screen).getChildAt(2).findViewById<TextView>(R.id.tv_ice_phone).text.toString())
        // The list now holds three contacts, which is the count at which Add must be hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.add_button).visibility)
    }

    @Test
    fun aTappedContactOpensOnTheAddScreenAndDeleteRemovesIt() {
        store("Anna" to "+4930123456", "Ben" to "+4930654321")
        val screen = open()
        val list = laidOutList(screen)
        // Tapping Ben's row must open the add screen with his name and phone filled in and Delete
        // shown.
        list.getChildAt(1).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(IceAddActivity::class.java.name, next.component!!.className)
        val add = Robolectric.buildActivity(IceAddActivity::class.java, next).setup().visible().get()
        assertEquals("Ben", add.findViewById<TextView>(R.id.name_input).text.toString())
        assertEquals("+4930654321", add.findViewById<TextView>(R.id.phone_input).text.toString())
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.delete_button).visibility)
        add.findViewById<View>(R.id.delete_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Anna"), DatabaseHolder.db.query(IceModel::class, "TRUEPREDICATE").find().map { it.name })
        // The same list screen, laid out again, is down to Anna's row alone.
        assertEquals(1, laidOutList(screen).childCount)
    }

    @Test
    fun threeContactsAreTheMostSoAddIsHidden() {
        // The phone values are arbitrary; only the count of three matters to the button.
        store("Anna" to "1", "Ben" to "2", "Cleo" to "3")
        assertEquals(View.GONE, open().findViewById<View>(R.id.add_button).visibility)
    }
}
