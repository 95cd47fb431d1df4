/*
 * Opens SportDetailsActivity for workouts written to the database and passed as the sticky
 * "SPORT_DATE" event, then reads the rendered laps, units and share flow. Records are tied to a
 * workout by its index field, so laps, strides and altitudes written with the same index belong to
 * it. The share test follows the click through a dialog to the chooser intent the activity starts.
 */
package com.dradanor.orunningplus.function.details.sportDetails

import com.dradanor.orunningplus.start.AppStart
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.db.model.SportAltitudeModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.SportOneLapModel
import com.dradanor.db.model.SportStepModel
import com.dradanor.orunningplus.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A saved workout as the today and history lists open it: the model as the sticky "SPORT_DATE" event. */
@RunWith(RobolectricTestRunner::class)
class SportDetailsTest {

    /**
     * Searches every view under v for a TextView with exactly this text, returning null when none
     * matches.
     */
    private fun find(v: View, text: String): View? = AppStart.views(v).firstOrNull { it is TextView && it.text.toString() == text }

    @Test
    fun aSavedWorkoutShowsItsLapsAndItsReportIsShared() {
        val workout = SportModel().apply { mac = DeviceManager.getMac(); index = 77; mDate = 1_763_460_000; mSportTime = 620; distance = 2f; lapDistance = 1f }
        DatabaseHolder.db.writeBlocking {
            delete(query(SportOneLapModel::class).find())
            copyToRealm(workout)
            // Laps store cumulative distance and time, so the adapter's differences are 300 and
            // 620 − 300 = 320 seconds.
            for ((km, seconds) in listOf(1f to 300L, 2f to 620L)) copyToRealm(SportOneLapModel().apply { index = 77; distance = km; time = seconds })
        }
        EventBus.getDefault().postSticky(EventMessage("SPORT_DATE", workout))
        val screen = Robolectric.buildActivity(SportDetailsActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val laps = screen.mBind.llLap.rvLaps.adapter as SportNumberTurnsAdapter
        assertEquals(listOf(300, 320), laps.data.map { it.oneLaptimeDifference })
        // The share click opens a dialog; draining the looper shows it before its OK button is
        // searched for by its localized text.
        screen.mBind.ivShare.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        find(ShadowDialog.getLatestDialog().window!!.decorView, screen.getString(R.string.ok))!!.performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        // The chooser wraps the share intent, whose type must be a PNG image.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/png", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)
    }

    @Test
    fun anImperialRideShowsItsSpeedInMilesAndTheAverageOfItsStrides() {
        SpUtils.put(1, "CURR_UNIT")
        // 20 km over 3600 seconds is 20 km/h.
        val ride = SportModel().apply { mac = DeviceManager.getMac(); index = 78; mDate = 1_763_460_000; sportType = 6; duration = 3600; distance = 20f; avgPace = 180 }
        DatabaseHolder.db.writeBlocking {
            copyToRealm(ride)
            // Each stride record is distance over its 100 steps: 80 m gives 0.8 m and 120 m gives
            // 1.2 m.
            for (metres in listOf(80f, 120f)) copyToRealm(SportStepModel().apply { index = 78; time = 60; steps = 100; distance = metres })
            for (metres in listOf(100, 200)) copyToRealm(SportAltitudeModel().apply { index = 78; time = 60; altitude = metres })
        }
        EventBus.getDefault().postSticky(EventMessage("SPORT_DATE", ride))
        val screen = Robolectric.buildActivity(SportDetailsActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // 20 km/h is 12.43 mph; strides of 0.8 and 1.2 m average 100 cm, 3 ft 3 in
        assertEquals("12.43", screen.mBind.tvPace.text.toString())
        assertEquals("3'3\"", screen.mBind.llStride.tvAvgStride.text.toString())
        // 200 m is 656 ft, under the ft/in label
        assertEquals("656", screen.mBind.llAltitude.tvMaxAltitude.text.toString())
        // The altitude unit label follows the same unit preference as the values.
        assertEquals(screen.getString(R.string.ftin), screen.mBind.llAltitude.tvAltitudeUnit.text.toString())
    }
}
