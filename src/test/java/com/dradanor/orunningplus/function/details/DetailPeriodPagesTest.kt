/*
 * Opens week and month tabs and some day pages of the detail screen against seeded data, and
 * checks one statistics page after its activity is recreated. Every page comes from page(), which
 * posts the chosen day as a sticky event, builds DetailsActivity with the type extra, selects a
 * tab and casts the fragment in fl_details_content to the reified type. Shared seeders write heart
 * rates and daily step totals around a fixed Wednesday, so week and month figures can be traced by
 * hand. Clicks on each page's date arrows check that the shown period reloads.
 */
package com.dradanor.orunningplus.function.details

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.details.bodyCompositionDetails.day.BodyCompositionDayFragment
import com.dradanor.orunningplus.function.details.bpDeatails.BpChartView
import com.dradanor.orunningplus.function.details.bpDeatails.week.BpDetailWeekFragment
import com.dradanor.orunningplus.function.details.distanceDeatails.week.DistanceDetailWeekFragment
import com.dradanor.orunningplus.function.details.heartDetails.month.HeartDetailMonthFragment
import com.dradanor.orunningplus.function.details.heartDetails.week.HeartDetailWeekFragment
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment
import com.dradanor.orunningplus.function.details.stepDeatails.week.StepDetailWeekFragment
import com.dradanor.orunningplus.function.sportStatistics.week.WeekStatisFragment
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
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
import java.util.Date

/** The week and month tabs of the detail screen, opened as a today card opens it, then the tab tapped. */
@RunWith(RobolectricTestRunner::class)
class DetailPeriodPagesTest {

    /**
     * Drains the main looper so loads posted by setup, tab changes and clicks have finished.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Wednesday 18 November 2026 (a week from Monday 16 to Sunday 22), plus days. */
    private fun day(plus: Int, hour: Int = 12): Calendar = Calendar.getInstance().apply {
        // clear() removes the clock's seconds and milliseconds so times are exact; a plus that
        // leaves the month is rolled over by the lenient calendar.
        clear(); set(2026, Calendar.NOVEMBER, 18 + plus, hour, 0)
    }

    /**
     * shown shifts the card's day away from the Wednesday; tab 0 keeps the page the screen opens
     * on.
     */
    private inline fun <reified T> page(type: Int, tab: Int, shown: Int = 0): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("TodayDataType", type)
        EventBus.getDefault().postSticky(EventMessage("TodayDate", day(shown).time))
        val screen = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().visible().get()
        idle()
        // The selection is applied before idle() so the new fragment is committed when it is
        // looked up.
        screen.mBind.tabStrip.setTabIndex(tab, true)
        idle()
        return screen.supportFragmentManager.findFragmentById(R.id.fl_details_content) as T
    }

    private fun heartRates() {
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(HeartRateModel::class))
            // Values 60, 80, 0 and 100 on Tuesday, Wednesday, Wednesday and Thursday; the bpm
            // offset keeps the two Wednesday readings at distinct seconds.
            for ((plus, bpm) in listOf(-1 to 60, 0 to 80, 0 to 0, 1 to 100)) copyToRealm(HeartRateModel().apply {
                this.mac = mac; time = day(plus, 10).timeInMillis / 1000 + bpm; heartRate = bpm; isHistory = true
            })
        }
    }

    @Test
    fun theHeartRateWeekPageShowsTheWeeksHighestLowestAndAverageAndMovesWithTheWeek() {
        heartRates()
        val page = page<HeartDetailWeekFragment>(1, 1)
        // Skipping the zero: highest 100, lowest 60, mean (60 + 80 + 100) / 3 = 80; the next week
        // has no readings, so its highest is 0.
        assertEquals(listOf("100", "60", "80"), listOf(page.mBind.tvMaxHeartData, page.mBind.tvMinHeartData, page.mBind.tvAverageHeartData).map { it.text.toString() })
        page.mBind.weekChange.mBind.dateTimeNextIv.performClick()
        assertEquals("0", page.mBind.tvMaxHeartData.text.toString())
    }

    @Test
    fun theHeartRateMonthPageShowsTheMonthsHighestLowestAndAverage() {
        heartRates()
        val page = page<HeartDetailMonthFragment>(1, 2)
        // All three days fall in one month, so the month figures equal the week's.
        assertEquals(listOf("100", "60", "80"), listOf(page.mBind.p, page.mBind.q, page.mBind.o).map { it.text.toString() })
    }

    @Test
    fun theBloodPressureWeekPageShowsEachDayUnderItsOwnDate() {
        val mac = DeviceManager.instance.getMac()
        // the week runs from Saturday 14 to Friday 20; a reading on its first two days
        DatabaseHolder.db.writeBlocking {
            delete(query(BPModel::class))
            for ((plus, sbp, dbp) in listOf(Triple(-4, 118, 76), Triple(-3, 126, 81))) copyToRealm(BPModel().apply {
                this.mac = mac; time = day(plus, 9).timeInMillis / 1000; this.sbp = sbp; this.dbp = dbp
            })
        }
        // Readings are 118/76 on the 14th and 126/81 on the 15th.
        val page = page<BpDetailWeekFragment>(8, 1)
        // The expected texts pair the larger and smaller of each value: 126 and 118 for the first,
        // 81 and 76 for the second.
        assertEquals("126/118", page.mBind.e.text.toString().substringBefore(" "))
        assertEquals("81/76", page.mBind.g.text.toString().substringBefore(" "))
        // The day labels are a private field of BpChartView, so reflection opens it; labels read
        // day/month, and slots 0, 1 and 6 must be the 14th, 15th and 20th.
        val titles = BpChartView::class.java.getDeclaredField("titles").apply { isAccessible = true }.get(page.mBind.a) as Array<*>
        assertEquals(listOf("14/11", "15/11", "20/11"), listOf(titles[0], titles[1], titles[6]))
    }

    private fun dayTotals() {
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(StepModel::class))
            for ((plus, steps) in listOf(-1 to 3000, 1 to 5000)) copyToRealm(StepModel().apply {
                // Tuesday gets 3000 steps and Thursday 5000, with distance in kilometres as steps
                // / 1000, so the step and distance tests trace to the same numbers.
                this.mac = mac; time = day(plus).timeInMillis / 1000; step = steps; distance = steps / 1000f
            })
        }
    }

    @Test
    fun theStepWeekPageShowsTheWeeksTotalAndAverageAndMovesWithTheWeek() {
        dayTotals()
        val page = page<StepDetailWeekFragment>(0, 1)
        // 8000 over the week; the average of 4000 divides by the two days with data, not by seven.
        assertEquals(listOf("8000", "4000"), listOf(page.mBind.stepCount, page.mBind.average).map { it.text.toString() })
        page.mBind.weekMenu.mBind.dateTimeNextIv.performClick()
        assertEquals("0", page.mBind.stepCount.text.toString())
    }

    @Test
    fun theSleepDayPageShowsTheNightsStagesAndMovesWithTheDate() {
        // The page shows the night before the card's day.
        for ((plus, deep, light) in listOf(Triple(0, 120, 300), Triple(-1, 100, 200))) {
            // Each night is a segment of deep minutes starting at 23:00 the evening before, then
            // one of light minutes starting where it ends, and a summary dated the next day.
            BPRepository.saveSleepSegment(day(plus - 1, 23).time, 2, deep)
            BPRepository.saveSleepSegment(Date(day(plus - 1, 23).timeInMillis + deep * 60000L), 1, light)
            BPRepository.saveSleepSummary(light, deep, day(plus).time, 0)
        }
        val page = page<SleepDetailDayFragment>(2, 0, shown = 1)
        // With the card on the 19th, the night summarised on the 18th is shown: 120 of 420 minutes
        // is 28.6% and 300 is 71.4%, both shown without the fraction; 420 minutes is 7 hours.
        assertEquals(listOf("28%", "71%"), listOf(page.mBind.tvDeepPro, page.mBind.tvLightPro).map { it.text.toString() })
        assertEquals("07", page.mBind.tvSleepTime.text.toString().take(2))
        page.mBind.timeBar.mBind.dateTimeLastIv.performClick()
        // The previous night: 100 of 300 is 33.3% and 200 is 66.7%, shown as 33% and 66%.
        assertEquals(listOf("33%", "66%"), listOf(page.mBind.tvDeepPro, page.mBind.tvLightPro).map { it.text.toString() })
    }

    @Test
    fun theBodyCompositionDayPageShowsTheCardsDayAndMovesWithTheArrows() {
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(BodyCompositionModel::class).find())
            for ((plus, bmi) in listOf(0 to 22.5f, -1 to 23.1f)) copyToRealm(BodyCompositionModel().apply {
                // One BMI per day at 08:00; the chart's first data set must hold only the value of
                // the day being shown.
                this.mac = mac; time = day(plus, 8).timeInMillis / 1000; this.bmi = bmi; isHistory = true
            })
        }
        val page = page<BodyCompositionDayFragment>(19, 0)
        fun shown() = page.mBind.lcBodyCompositionDay.data.getDataSetByIndex(0).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        assertEquals(listOf(22.5f), shown())
        page.mBind.ivPrevious.performClick()
        assertEquals(listOf(23.1f), shown())
    }

    @Test
    fun theDistanceWeekPageShowsTheWeeksTotalAndAverageAndMovesWithTheWeek() {
        dayTotals()
        val page = page<DistanceDetailWeekFragment>(7, 1)
        // Distances of 3 and 5 km give a total of 8 and an average of 4 over the days with data;
        // the texts are parsed as floats, so the number format does not matter.
        assertEquals(8f, page.mBind.totalDistance.text.toString().toFloat())
        assertEquals(4f, page.mBind.avgDistanceText.text.toString().substringBefore(" ").toFloat())
        page.mBind.weekSelect.mBind.dateTimeNextIv.performClick()
        assertEquals(listOf(0f, 0f), listOf(page.mBind.totalDistance, page.mBind.avgDistanceText).map { it.text.toString().toFloat() })
    }

    @Test
    fun theSportStatisticsMonthPageKeepsItsPeriodWhenTheSystemRecreatesIt() {
        // A plain host activity holds the fragment, so only the fragment's own saved state carries
        // its period across recreate.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, WeekStatisFragment(2, 2), "month").commitNow()
        // recreate() destroys the activity, and the fragment manager restores the fragment from
        // saved state without calling the two-argument constructor; it must still build 31 bar
        // entries.
        host.recreate()
        idle()
        val page = host.get().supportFragmentManager.findFragmentByTag("month") as WeekStatisFragment
        assertEquals(31, page.barEntries.size)
    }
}
