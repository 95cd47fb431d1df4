/*
 * Seeds three SpO2 readings for yesterday under the current device's MAC and opens
 * BloodOxygenActivity on that day. It checks the day's highest and lowest values and the chart's
 * entry count, then steps to today and checks the empty values.
 */
package com.dradanor.osportplus.function.bloodoxygen

import android.content.Intent
import android.os.Looper
import com.dradanor.db.model.BOModel
import com.dradanor.orunningplus.manager.DeviceManager
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The SpO2 screen as the today card opens it, with the card's day as "TodayDate". */
@RunWith(RobolectricTestRunner::class)
class BloodOxygenDayTest {

    @Test
    fun showsTheDaysHighestAndLowestAndMovesWithTheDate() {
        // Yesterday at hour 10, with minutes kept from now, so readings 0, 30 and 60 minutes later
        // all fall on the same day.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1); set(Calendar.HOUR_OF_DAY, 10) }
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            // Clears every stored BOModel first, so readings left by other tests cannot change the
            // highest, the lowest or the chart count.
            delete(query(BOModel::class))
            for ((minute, spo2) in listOf(0 to 95, 30 to 98, 60 to 96)) copyToRealm(BOModel().apply {
                // time is in epoch seconds: minute 30, for example, adds 30 * 60 = 1800 to
                // yesterday's seconds.
                this.mac = mac; time = yesterday.timeInMillis / 1000 + minute * 60; bloodOxygen = spo2
            })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), BloodOxygenActivity::class.java).putExtra("TodayDate", yesterday.timeInMillis)
        val screen = Robolectric.buildActivity(BloodOxygenActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Of 95, 98 and 96 the highest is 98 and the lowest is 95, shown as the primary and
        // secondary values.
        assertEquals("98%" to "95%", screen.mBind.tvPrimaryValue.text.toString() to screen.mBind.tvSecondaryValue.text.toString())
        assertEquals(3, screen.mBind.barChart.data.entryCount)
        // Today has no readings: the empty state.
        screen.mBind.dateSwitch.mBind.dateTimeNextIv.performClick()
        assertEquals("0%" to "0%", screen.mBind.tvPrimaryValue.text.toString() to screen.mBind.tvSecondaryValue.text.toString())
    }
}
