/*
 * Robolectric tests of the first main-screen page once a watch is bound: tapping a card, the
 * measure popup list and the card manager must start the right screen with the right extras and
 * save the right preference mask. Every test goes through page. It places the watch near, binds
 * it, skips the first-run flow, stores the TODAY_TYPE layout, builds MainActivity and returns the
 * pager's first item. As the casts show, type 3 gives a TodaySpecificFragment and types 0 and 2 a
 * TodayFragment. Started screens are never launched: their intents are taken from the application
 * shadow and checked.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.today.TodayFragment
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The today pages with a watch bound: a card opens its details, the measure list its measurement, the card manager shows a hidden card. */
@RunWith(RobolectricTestRunner::class)
class TodayCardsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs every task already queued on the paused main looper, so work that a bind or a click
     * posts has finished before the next step reads state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each call builds a new MainActivity. A second call in one test, as in the manager test,
     * therefore yields a fresh page that reads whatever the test has saved by then.
     */
    private fun page(todayType: Int): Any {
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        // Both preferences are written after the bind and before the activity is built, so the
        // page created below sees them.
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(todayType, "TODAY_TYPE")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        return main.viewPagerAdapter.getItem(0)
    }

    /**
     * A row matches when either its title view or its type view shows the text. The safe call lets
     * a row that lacks one of the two ids still be checked through the other. If no row matches,
     * first throws and the test fails, so this doubles as an assertion.
     */
    private fun row(list: RecyclerView, title: String) =
        AppStart.rows(list).first { r -> listOf(R.id.tv_title, R.id.tv_specific_type).any { r.findViewById<TextView>(it)?.text == title } }

    @Test
    fun theHeartRateCardOpensItsDetailsOnTheDayShown() {
        val page = page(3) as TodaySpecificFragment
        // Tapped before the card, so the card opens for whatever day the page then shows; the last
        // assertion compares that day with the sticky event.
        page.requireView().findViewById<View>(R.id.date_time_last_iv).performClick()
        idle()
        row(page.mBind.rvToday, app.getString(R.string.manage_hr)).performClick()
        // Robolectric does not launch the activity. It queues the intent on the application
        // shadow, and this call removes it, so a second read would return the next queued intent.
        val details = shadowOf(app).nextStartedActivity
        // Both values go into one list so that a single failure message shows the class and the
        // extra together. The default of -1 marks a missing TodayDataType extra.
        assertEquals(listOf("com.dradanor.orunningplus.function.details.DetailsActivity", 1), listOf(details.component!!.className, details.getIntExtra("TodayDataType", -1)))
        // getStickyEvent returns the latest sticky EventMessage on the default bus, so this holds
        // only if the card tap posted one whose data is the page's selectedDate.
        assertEquals(page.selectedDate, EventBus.getDefault().getStickyEvent(EventMessage::class.java).data)
    }

    @Test
    fun theMeasureListOpensTheMeasurementTapped() {
        val page = page(3) as TodaySpecificFragment
        page.mBind.ivMeasure.performClick()
        assertTrue(page.popupWindow.isShowing)
        // The fifth row (index 4) of the popup's list must start ManualDetectionActivity with
        // ManualType 10. The result depends on the list's order.
        AppStart.rows(page.popupWindow.contentView.findViewById(R.id.rv_manuai_model))[4].performClick()
        val measure = shadowOf(app).nextStartedActivity
        assertEquals(listOf("com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity", 10), listOf(measure.component!!.className, measure.getIntExtra("ManualType", 0)))
        // Choosing a row must also close the popup that the measure button opened.
        assertFalse(page.popupWindow.isShowing)
    }

    @Test
    fun theClassicPageOpensTheMeasurementOfItsType() {
        val page = page(0) as TodayFragment
        // The popup is opened by calling showPopupWindow directly with the page's root view, not
        // through a click.
        page.showPopupWindow(page.requireView())
        AppStart.rows(page.popupWindow.contentView.findViewById(R.id.rv_manuai_model))[2].performClick()
        idle()
        // On this page the third row (index 2) must give ManualType 5; idle runs any posted work
        // before the queued intent is read.
        assertEquals(5, shadowOf(app).nextStartedActivity.getIntExtra("ManualType", 0))
    }

    @Test
    fun theBloodPressureCardOpensItsDetailsOnADayWithoutReadings() {
        // The key holds a bit mask of cards, and 1 shl 4 equals 16, a single bit. It must be
        // stored before page builds the activity.
        SpUtils.put(1 shl 4, "HOME_FUNCTION_DEFAUL") // the blood pressure card only
        val page = page(2) as TodayFragment
        // All three taps happen before one idle, which then runs everything they posted.
        repeat(3) { page.requireView().findViewById<View>(R.id.date_time_last_iv).performClick() } // before the watch's records
        idle()
        // The card is found by the presence of tv_bp_card rather than by a title, since first
        // picks the first row that contains that view.
        AppStart.rows(page.mBind.rvToday).first { it.findViewById<View>(R.id.tv_bp_card) != null }.performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals("com.dradanor.orunningplus.function.details.bpDeatails.BPDetailsActivity", details.component!!.className)
    }

    @Test
    fun aHiddenCardIsShownFromTheManagerAndTheLastShownCardStays() {
        val page = page(3) as TodaySpecificFragment
        page.mBind.ivManager.performClick()
        // The manager screen is built from the intent that the manager button queued, so it
        // receives the same extras the page sent.
        val manager = Robolectric.buildActivity(ManagerSpecificActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val shown = manager.findViewById<RecyclerView>(R.id.rv_select)
        // Removing the first shown card is refused with the last_one_tip toast. The mask saved
        // below still has bit 0 set, so that card stayed.
        AppStart.rows(shown)[0].performClick()
        assertEquals(app.getString(R.string.last_one_tip), ShadowToast.getTextOfLatestToast())
        val hidden = manager.findViewById<RecyclerView>(R.id.rv_available)
        // More than ten cards must be offered as hidden before one is picked.
        assertTrue(AppStart.rows(hidden).size > 10)
        row(hidden, app.getString(R.string.blood_glucose)).performClick()
        manager.findViewById<View>(R.id.tv_right).performClick()
        // tv_right saves the selection. 1 or (1 shl 9) is 1 + 512 = 513: the card that stayed plus
        // the blood glucose card.
        assertEquals(1 or (1 shl 9), SpUtils.getInt("HOME_FUNCTION_DEFAUL", 0))
        // A fresh page is built after the save. row then throws unless the blood glucose card is
        // now among its cards, which makes the final line the check.
        val cards = (page(3) as TodaySpecificFragment).mBind.rvToday
        row(cards, app.getString(R.string.blood_glucose))
    }
}
