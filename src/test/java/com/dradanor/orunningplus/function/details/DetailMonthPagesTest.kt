/*
 * Drives the detail screen in Robolectric for two pages, after seeding database records or
 * preferences. Each test writes its data first and posts the sticky "TodayDate" event. It then
 * builds DetailsActivity with a "TodayDataType" extra, drains the main looper and casts the
 * fragment in fl_details_content to the page it expects. Assertions read the page's bound views
 * and, for the weight page, the stored preference as well.
 */
package com.dradanor.orunningplus.function.details

import android.content.Intent
import android.os.Looper
import com.dradanor.db.model.TempModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.details.tempDeatails.month.TempDetailMonthFragment
import com.dradanor.orunningplus.function.details.weightDetails.day.WeightDetailDayFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The temperature month tab and the weight day page of the detail screen, opened as a today card opens it. */
@RunWith(RobolectricTestRunner::class)
class DetailMonthPagesTest {

    /**
     * Runs every task queued on the main looper, so work the screen posts after setup or a click
     * is finished before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * clear() zeroes every field, seconds and milliseconds included, so each timestamp is fixed
     * and does not depend on when the test runs.
     */
    private fun day(dayOfMonth: Int, hour: Int = 12): Calendar = Calendar.getInstance().apply {
        clear(); set(2026, Calendar.NOVEMBER, dayOfMonth, hour, 0)
    }

    @Test
    fun theTemperatureMonthPageShowsTheHighestAndLowestDayAndMovesWithTheMonth() {
        SpUtils.putInt("CURR_UNIT_TEMP", 0)
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(TempModel::class))
            // Day 18 averages 37.0, day 20 is 36.0; another watch's reading is left out.
            for ((d, t, m) in listOf(Triple(18, 36.5f, mac), Triple(18, 37.5f, mac), Triple(20, 36.0f, mac), Triple(19, 39.0f, "AA:BB:CC:DD:EE:FF")))
                // Times are stored in seconds; adding ten times the temperature gives the two
                // day-18 readings distinct times, 365 and 375 seconds after 08:00.
                copyToRealm(TempModel().apply { this.mac = m; time = day(d, 8).timeInMillis / 1000 + (t * 10).toLong(); temperature = t; isHistory = true })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("TodayDataType", 5)
        // Posted sticky before the activity exists, so EventBus delivers it as soon as the screen
        // registers.
        EventBus.getDefault().postSticky(EventMessage("TodayDate", day(18).time))
        val screen = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().visible().get()
        idle()
        // Selecting index 2 replaces the page, so the fragment is looked up only after the looper
        // drains.
        screen.mBind.tabStrip.setTabIndex(2, true)
        idle()
        // The cast fails if the type extra and the tab do not lead to this page.
        val page = screen.supportFragmentManager.findFragmentById(R.id.fl_details_content) as TempDetailMonthFragment
        val unit = screen.getString(R.string.temp_unit)
        // Worked values: day 18 averages (36.5 + 37.5) / 2 = 37.0 and is highest, day 20 is lowest
        // at 36.0, and the mean of those two day values is 36.5; the other device's 39.0 would
        // otherwise be the highest.
        fun shown() = listOf(page.mBind.tvMaxValue, page.mBind.tvMinValue, page.mBind.tvAvgValue).map { it.text.toString() }
        // The average is the mean of the days with readings.
        assertEquals(listOf("37.0 $unit", "36.0 $unit", "36.5  $unit"), shown())
        // October has no readings: the placeholders.
        page.mBind.monthSelector.mBind.dateTimeLastIv.performClick()
        assertEquals(listOf("00.0 $unit", "00.0 $unit", "00.0 $unit"), shown())
        // Moving forward again must reload November and its 37.0 highest, so the selector does not
        // keep October's empty state.
        page.mBind.monthSelector.mBind.dateTimeNextIv.performClick()
        assertEquals("37.0 $unit", shown()[0])
    }

    @Test
    fun theWeightDayPagesLessAndMoreMoveTheStoredTargetAndShowIt() {
        // Both preferences are set before the page is built, so it reads a known unit and a
        // starting target of 6000.
        SpUtils.putInt("CURR_UNIT_WEIGHT", 0)
        SpUtils.putInt("weight_target", 6000)
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("TodayDataType", 17)
        EventBus.getDefault().postSticky(EventMessage("TodayDate", day(18).time))
        val screen = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().visible().get()
        idle()
        val page = screen.supportFragmentManager.findFragmentById(R.id.fl_details_content) as WeightDetailDayFragment
        assertEquals("6000.0", page.mBind.n.text.toString())
        page.mBind.s.performClick()
        page.mBind.s.performClick()
        page.mBind.d.performClick()
        // Three clicks in total leave the stored target 100 below where it started, and the page
        // shows the new value with one decimal place, as it showed 6000.0.
        assertEquals(5900, SpUtils.getInt("weight_target", 0))
        assertEquals("5900.0", page.mBind.n.text.toString())
    }
}
