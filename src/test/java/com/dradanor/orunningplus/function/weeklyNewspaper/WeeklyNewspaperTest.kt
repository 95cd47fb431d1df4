/*
 * Stores step records for the Monday and Wednesday of the current week under DeviceManager's MAC,
 * opens the weekly report and reads each bar chart's first data set back as one value per day. The
 * expected bars follow from the stored records. Calories are steps / 20, so 4000 gives 200 and
 * 6500 gives 325. Distance is steps / 1300, so 6500 gives 5 on the third bar.
 */
package com.dradanor.orunningplus.function.weeklyNewspaper

import android.os.Looper
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The weekly report as the IC today page opens it: this week's day totals, Monday first by default. */
@RunWith(RobolectricTestRunner::class)
class WeeklyNewspaperTest {

    @Test
    fun theWeeklyReportShowsEachDayOfThisWeek() {
        SpUtils.put(2, "time_format_week")
        // Noon on this week's Monday, with weeks starting on Monday, so adding 0 or 2 whole days
        // keeps each record inside its own day.
        val monday = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); set(Calendar.HOUR_OF_DAY, 12)
        }
        val mac = DeviceManager.getMac()
        DatabaseHolder.db.writeBlocking {
            // Clears all step rows first, so only these two days count.
            delete(query(StepModel::class).find())
            for ((day, steps) in listOf(0 to 4000, 2 to 6500)) copyToRealm(StepModel().apply {
                this.mac = mac; time = monday.timeInMillis / 1000 + day * 86400L; step = steps; calorie = steps / 20f; distance = steps / 1300f
            })
        }
        val screen = Robolectric.buildActivity(WeeklyNewspaperActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun bars(chart: BarChart) = (chart.data.getDataSetByIndex(0) as BarDataSet).values.map { it.y }
        assertEquals(listOf(4000f, 0f, 6500f, 0f, 0f, 0f, 0f), bars(screen.mBind.barChartStep))
        assertEquals(listOf(200f, 0f, 325f, 0f, 0f, 0f, 0f), bars(screen.mBind.barChartCalories))
        assertEquals(5f, bars(screen.mBind.barChartDistance)[2], 0.01f)
    }
}
