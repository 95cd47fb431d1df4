package com.dradanor.orunningplus.function.veepooManualDetection

import android.content.Intent
import android.os.Looper
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.db.model.HeartRateModel
import com.dradanor.orunningplus.R
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A manual heart rate measurement as the today card starts it ("ManualType" 1) on a connected veepoo watch. */
@RunWith(RobolectricTestRunner::class)
class ManualMeasureTest {

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun open(): ManualDetectionActivity {
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        val intent = Intent(RuntimeEnvironment.getApplication(), ManualDetectionActivity::class.java).putExtra("ManualType", 1)
        val screen = Robolectric.buildActivity(ManualDetectionActivity::class.java, intent).setup().visible().get()
        idle()
        return screen
    }

    @Test
    fun startRunsTheHeartRateMeasurementOnTheWatchAndStopEndsIt() {
        val screen = open()
        screen.mBind.startStopTv.performClick()
        idle(3)
        assertTrue(screen.isMeasuring)
        val shown = screen.mBind.valueTv.text.toString().toInt()
        assertTrue("the watch's reading: $shown", shown in 40..200)
        screen.mBind.startStopTv.performClick()
        idle(5)
        // Stopped on the watch: no further readings arrive.
        assertEquals(shown.toString(), screen.mBind.valueTv.text.toString())
        assertEquals(false, screen.isMeasuring)
    }

    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun aMeasurementRunToItsEndAsksToSaveAndStoresTheReading() {
        val screen = open()
        val start = System.currentTimeMillis() / 1000
        screen.mBind.startStopTv.performClick()
        idle(61)
        assertEquals(false, screen.isMeasuring)
        val shown = screen.mBind.valueTv.text.toString().toInt()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        find(prompt.window!!.decorView, screen.getString(R.string.ok))!!.performClick()
        idle()
        val saved = DatabaseHolder.db.query(HeartRateModel::class, "time >= \$0", start).find()
        assertEquals(listOf(shown), saved.map { it.heartRate })
    }
}
