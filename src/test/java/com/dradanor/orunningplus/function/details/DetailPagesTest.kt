/*
 * Checks three day pages of the detail screen against records written to the database just before
 * each page opens. The open helper posts the day as a sticky event, builds DetailsActivity with
 * the type extra and drains the main looper, so the page has loaded by the time it returns. Record
 * times come from at(), which counts back from the current clock, so the seeded days move with the
 * date the tests run on. Each test first deletes its record types, so only its own rows are read.
 */
package com.dradanor.orunningplus.function.details

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.R
import event.EventMessage
import com.dradanor.orunningplus.function.details.heartDetails.day.HeartDetailDayFragment
import com.dradanor.orunningplus.function.details.stepDeatails.day.StepDetailDayFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.start.AppStart
import database.DatabaseHolder
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

/** The detail pages as a today card opens them: the type as "TodayDataType", the card's day as the "TodayDate" event. */
@RunWith(RobolectricTestRunner::class)
class DetailPagesTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(type: Int, day: Date): DetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("TodayDataType", type)
        EventBus.getDefault().postSticky(EventMessage("TodayDate", day))
        return Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().visible().get().also { idle() }
    }

    /**
     * Keeps the current seconds and milliseconds; only the day, hour and minute are set, which is
     * enough for records that must fall inside one day.
     */
    private fun at(daysAgo: Int, hour: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -daysAgo); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
    }

    @Test
    fun theStepDayPageShowsTheDaysHoursAndMovesWithTheDate() {
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(StepModel::class))
            // Hourly records are flagged mHistory; 1000 and 2500 steps sum to the 3500 the page
            // must show, with one bar per record.
            for ((hour, steps) in listOf(9 to 1000, 15 to 2500)) copyToRealm(StepModel().apply {
                this.mac = mac; time = at(1, hour).timeInMillis / 1000; step = steps; mHistory = true
            })
            // A day total that disagrees with its hours: the page shows the hours' sum.
            copyToRealm(StepModel().apply { this.mac = mac; time = at(1, 12).timeInMillis / 1000; step = 4000; calorie = 200f; distance = 3f })
        }
        // Opens on yesterday at noon; the next arrow moves to today, which has no step records
        // after the delete.
        val screen = open(0, at(1, 12).time)
        val page = screen.supportFragmentManager.findFragmentById(R.id.fl_details_content) as StepDetailDayFragment
        assertEquals("3500", page.mBind.tvStepCount.text.toString())
        assertEquals(2, page.barEntries.size)
        // The next day has no records: the empty page.
        page.mBind.daySwitchView.mBind.dateTimeNextIv.performClick()
        assertEquals("0", page.mBind.tvStepCount.text.toString())
        assertEquals(0, page.barEntries.size)
        // Going back reloads yesterday, so the count returns to 3500.
        page.mBind.daySwitchView.mBind.dateTimeLastIv.performClick()
        assertEquals("3500", page.mBind.tvStepCount.text.toString())
    }
    @Test
    fun theHeartRateDayPageShowsTheDaysHighestLowestAndAverage() {
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(HeartRateModel::class))
            // A zero reading is left out of highest, lowest and the average.
            for ((hour, bpm) in listOf(8 to 70, 8 to 90, 9 to 0, 20 to 60)) copyToRealm(HeartRateModel().apply {
                // Adding the bpm to the time keeps the two 08:00 readings at distinct seconds.
                this.mac = mac; time = at(2, hour).timeInMillis / 1000 + bpm; heartRate = bpm; isHistory = true
            })
        }
        val page = open(1, at(2, 12).time).supportFragmentManager.findFragmentById(R.id.fl_details_content) as HeartDetailDayFragment
        // Without the zero the values are 70, 90 and 60: highest 90, lowest 60, and 220 / 3 =
        // 73.3, shown as 73.
        assertEquals(listOf("90", "60", "73"), listOf(page.mBind.p, page.mBind.q, page.mBind.o).map { it.text.toString() })
    }

    @Test
    fun theBloodPressureAndGlucoseDayPagesListTheDaysReadings() {
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(BPModel::class))
            delete(query(BloodGlucoseModel::class))
            // Two pressure readings and one glucose value on yesterday; each list must show them
            // at their hours, in time order.
            copyToRealm(BPModel().apply { this.mac = mac; time = at(1, 8).timeInMillis / 1000; sbp = 118; dbp = 76 })
            copyToRealm(BPModel().apply { this.mac = mac; time = at(1, 20).timeInMillis / 1000; sbp = 126; dbp = 81 })
            copyToRealm(BloodGlucoseModel().apply { this.mac = mac; time = at(1, 7).timeInMillis / 1000; bloodGlucose = 5.4f })
        }
        // Each row becomes the text of its TextViews joined by a space, so a row reads as time,
        // then value.
        fun rows(screen: DetailsActivity, list: Int) = AppStart.rows(screen.findViewById<RecyclerView>(list))
            .map { row -> AppStart.views(row).filterIsInstance<TextView>().joinToString(" ") { it.text } }
        assertEquals(listOf("08:00 118/76", "20:00 126/81"), rows(open(8, at(1, 12).time), R.id.recycler_view))
        // The glucose row carries the unit from resources, so the expected text is built from the
        // same string.
        val unit = RuntimeEnvironment.getApplication().getString(R.string.blood_glucose_unit)
        assertEquals(listOf("07:00 5.4 $unit"), rows(open(18, at(1, 12).time), R.id.rv_blood_glucosedeatail))
    }
}
