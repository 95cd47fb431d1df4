/*
 * Drives the quick-reply screens end to end under Robolectric. Each test first empties the stored
 * list. A helper then opens the list screen, follows the intent its add action starts into the
 * edit screen, types the text and saves, and resumes the list. Assertions read both the JSON
 * stored under "quick_reply_list" and the rows the list draws, so storage and display are checked
 * together.
 */
package com.dradanor.orunningplus.function.quickReply

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The quick replies the watch offers: added on the edit screen, listed on the replies screen. */
@RunWith(RobolectricTestRunner::class)
class QuickReplyTest {
    /**
     * Runs every task already queued on the main looper, so posted UI work such as adapter updates
     * is done before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // Resets the stored list to an empty JSON array before each test, so replies saved by an
        // earlier test cannot turn up in the expected results.
        SpUtils.put("[]", "quick_reply_list")
    }

    /** Opens the list, taps its add action and types text on the edit screen it opens, then saves. */
    private fun addThroughTheScreens(text: String): QuickReplyActivity {
        val list = Robolectric.buildActivity(QuickReplyActivity::class.java).setup().visible()
        idle()
        list.get().findViewById<TextView>(R.id.tv_action).performClick()
        // The tap is not followed through automatically. The started intent is taken from the
        // shadow, and the edit screen is built from that exact intent and its extras.
        val next = shadowOf(list.get()).nextStartedActivity
        assertEquals(QuickReplyEditActivity::class.java.name, next.component!!.className)
        val edit = Robolectric.buildActivity(QuickReplyEditActivity::class.java, next).setup().visible().get()
        edit.findViewById<EditText>(R.id.et_input).setText(text)
        edit.findViewById<TextView>(R.id.tv_action).performClick()
        // Saving must finish the edit screen even for blank text, because anEmptyReplyIsNotKept
        // goes through this same helper.
        assertTrue(edit.isFinishing)
        // Pausing and resuming plays the return from the edit screen. The row check below relies
        // on the list rereading the stored replies at that point.
        list.pause().resume()
        idle()
        return list.get()
    }

    @Test
    fun aTypedReplyIsKeptAndListed() {
        val list = addThroughTheScreens("On my way")
        assertEquals("[\"On my way\"]", SpUtils.getString("quick_reply_list", ""))
        val rows = list.findViewById<RecyclerView>(R.id.rv_list)
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without this pass. The 720x1000 box leaves room for the
        // first row.
        rows.measure(0, 0); rows.layout(0, 0, 720, 1000)
        assertEquals("On my way", rows.getChildAt(0).findViewById<TextView>(R.id.tv_item).text.toString())
    }

    @Test
    fun anEmptyReplyIsNotKept() {
        // Text of only spaces counts as empty: after saving, the stored array must still have no
        // entries.
        addThroughTheScreens("   ")
        assertEquals("[]", SpUtils.getString("quick_reply_list", ""))
    }
}
