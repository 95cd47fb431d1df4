/*
 * Drives the business card list and a card screen under Robolectric. A stored bit mask decides
 * which card-type rows the list shows, and a row click starts the card screen with the type as an
 * extra. A picture returned from a content picker becomes the card's name and turns on sending.
 * Each test drains the main looper after setup and after each fed result, so posted work has run
 * before the asserts.
 */
package com.dradanor.orunningplus.function.businessCard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Business cards: the rows of the card types the watch takes, and a card picture picked for one. */
@RunWith(RobolectricTestRunner::class)
class BusinessCardTest {
    /**
     * Runs every task already queued on the paused main looper, so views and results handled by
     * posted work are up to date before the next assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun onlyTheWatchsCardTypesAreListedAndARowOpensItsCard() {
        // The mask sets bits 0 and 3, which is 9. Only rows for set bits are visible: the two
        // checked rows stay VISIBLE, and the row whose bit is clear is GONE.
        SpUtils.put((1 shl 0) or (1 shl 3), "supported_business_card_types_return")
        val list = Robolectric.buildActivity(BusinessCardActivity::class.java).setup().visible().get()
        idle()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.business_card_wx_layout).visibility)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.business_card_whatsapp_layout).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.business_card_qq_layout).visibility)
        list.findViewById<View>(R.id.business_card_whatsapp_layout).performClick()
        // The click does not really start the screen. Robolectric records the intent, which is
        // read back to check the target class and the type extra.
        val next = shadowOf(list).nextStartedActivity
        assertEquals(WechatBusinessCardActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("BusinessCardType", -1))
    }

    @Test
    fun aPickedPictureBecomesTheCardAndOnlyThenCanBeSent() {
        // Passes the same type 3 that the list row sends, so the screen takes its title from that
        // type.
        val intent = Intent().putExtra("BusinessCardType", 3)
        intent.setClassName("com.dradanor.orunningplus", WechatBusinessCardActivity::class.java.name)
        val card = Robolectric.buildActivity(WechatBusinessCardActivity::class.java, intent).setup().visible().get()
        idle()
        assertEquals(card.getString(R.string.notification_whatsapp), card.findViewById<TextView>(R.id.tv_title).text.toString())
        val send = card.findViewById<Button>(R.id.wc_business_card_commit_btn)
        // Sending stays disabled until a picture has been chosen.
        assertFalse(send.isEnabled)
        card.findViewById<Button>(R.id.wc_business_card_open_btn).performClick()
        val pick = shadowOf(card).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Feeds a result to the pending pick as if the picker had returned. The card name asserted
        // next is the last path segment of this URI.
        shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/images/my_card.png")))
        idle()
        assertEquals("my_card.png", card.cardName)
        assertEquals("my_card.png", card.findViewById<TextView>(R.id.wc_business_card_name_tv).text.toString())
        assertTrue(send.isEnabled)
    }
}
