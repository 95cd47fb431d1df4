/*
 * Drives the manual measurement screen under Robolectric against a bound veepoo watch, with one
 * test per measurement kind chosen by the "ManualType" extra. Each test goes through open, which
 * binds the watch, starts the activity and draws it once. It then taps startStopTv and advances
 * the main looper's clock with idle so the watch's timed readings arrive. Where the screen ends
 * with a save prompt, answerPrompt presses one of its buttons. The saved rows are then read back
 * from DatabaseHolder with a time no earlier than the test's start in seconds.
 */
package com.dradanor.orunningplus.function.veepooManualDetection

import com.dradanor.orunningplus.start.AppStart
import android.content.Intent
import android.os.Looper
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.Bitmap
import android.graphics.Canvas
import com.dradanor.db.model.BOModel
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.TempModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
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

    /**
     * Advances the main looper's clock by the given seconds and runs each task due in that span;
     * the default of 0 runs only what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Binding and the first idle come before beforeOpen, so a hook such as the profile save in the
     * body composition test runs against a bound watch but before the screen opens.
     */
    private fun open(type: Int = 1, beforeOpen: () -> Unit = {}): ManualDetectionActivity {
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        beforeOpen()
        val intent = Intent(RuntimeEnvironment.getApplication(), ManualDetectionActivity::class.java).putExtra("ManualType", type)
        val screen = Robolectric.buildActivity(ManualDetectionActivity::class.java, intent).setup().visible().get()
        idle()
        // The screen draws: its level bar too.
        screen.window.decorView.draw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)))
        return screen
    }

    /**
     * Fails if the latest dialog is not showing, and throws on the !! if the dialog has no
     * TextView whose text is the given string resource.
     */
    private fun answerPrompt(screen: ManualDetectionActivity, button: Int) {
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        find(prompt.window!!.decorView, screen.getString(button))!!.performClick()
        idle()
    }

    @Test
    fun startRunsTheHeartRateMeasurementOnTheWatchAndStopEndsIt() {
        val screen = open()
        screen.mBind.startStopTv.performClick()
        // Three seconds on the looper's clock let at least one reading reach valueTv, which must
        // parse as a whole number.
        idle(3)
        assertTrue(screen.isMeasuring)
        val shown = screen.mBind.valueTv.text.toString().toInt()
        assertTrue("the watch's reading: $shown", shown in 40..200)
        screen.mBind.startStopTv.performClick()
        // Five more seconds give any reading still scheduled time to arrive, so an unchanged value
        // shows the stop reached the watch.
        idle(5)
        // Stopped on the watch: no further readings arrive.
        assertEquals(shown.toString(), screen.mBind.valueTv.text.toString())
        assertEquals(false, screen.isMeasuring)
    }

    /**
     * Returns the first TextView among AppStart.views(v) whose text equals text exactly, or null
     * when none matches.
     */
    private fun find(v: View, text: String): View? = AppStart.views(v).firstOrNull { it is TextView && it.text.toString() == text }

    @Test
    fun aGlucoseMeasurementRunsOnTheWatchToASavedReadingAndAStopEarlySavesNone() {
        val screen = open(10)
        val start = System.currentTimeMillis() / 1000
        screen.mBind.startStopTv.performClick()
        idle(1)
        // Stopped before its result: the watch ends with no value, nothing is offered but the last (none).
        screen.mBind.startStopTv.performClick()
        idle()
        assertEquals(false, screen.isMeasuring)
        // Cancelling this prompt stores nothing, so the one saved row checked at the end can only
        // come from the second, complete run.
        answerPrompt(screen, R.string.button_cancel)
        screen.mBind.startStopTv.performClick()
        // Six seconds let the second run finish on its own: measuring stops and the button reads
        // start again.
        idle(6)
        assertEquals(listOf(false, screen.getString(R.string.start)), listOf(screen.isMeasuring, screen.mBind.startStopTv.text.toString()))
        val shown = screen.mBind.valueTv.text.toString().toFloat()
        assertTrue("the watch's reading: $shown", shown in 4f..8f)
        answerPrompt(screen, R.string.ok)
        val saved = DatabaseHolder.db.query(BloodGlucoseModel::class, "time >= \$0", start).find()
        // Exactly one row: the stopped run added none, and the shown value is the one stored.
        assertEquals(listOf(shown), saved.map { it.bloodGlucose })
    }

    @Test
    fun bloodPressureOxygenAndTemperatureRunOnTheWatchToASavedReading() {
        // Each kind gets a fresh screen and its own start time, and each query reads only that
        // kind's model, so rows saved in an earlier pass never match a later one.
        for (type in listOf(5, 4, 3)) {
            val screen = open(type)
            val start = System.currentTimeMillis() / 1000
            screen.mBind.startStopTv.performClick()
            idle(11)
            assertEquals(listOf(false, screen.getString(R.string.start)), listOf(screen.isMeasuring, screen.mBind.startStopTv.text.toString()))
            val shown = screen.mBind.valueTv.text.toString()
            answerPrompt(screen, R.string.ok)
            val saved = when (type) {
                // Blood pressure is shown as systolic/diastolic, so the saved pair is formatted
                // the same way before it is compared with the screen's text.
                5 -> DatabaseHolder.db.query(BPModel::class, "time >= \$0", start).find().map { "${it.sbp}/${it.dbp}" }
                4 -> DatabaseHolder.db.query(BOModel::class, "time >= \$0", start).find().map { "${it.bloodOxygen}" }
                else -> DatabaseHolder.db.query(TempModel::class, "time >= \$0", start).find().map { "${it.temp}" }
            }
            assertEquals("type $type", listOf(shown), saved)
        }
    }

    @Test
    fun aBodyCompositionMeasurementUsesTheProfileOnTheWatchAndSavesItsBmi() {
        SpUtils.put(true, "is_body_composition_teaching_veepoo")
        val start = System.currentTimeMillis() / 1000
        val screen = open(11) {
            // 81 kg at 180 cm gives a BMI of 81 / 1.8² = 81 / 3.24 = 25.0, the value expected
            // below.
            DeviceManager.instance.saveUserInfo(UserInfoModel().apply { height = 180f; weight = 81f }, true)
            idle()
        }
        screen.mBind.startStopTv.performClick()
        idle(2)
        answerPrompt(screen, R.string.ok)
        val saved = DatabaseHolder.db.query(BodyCompositionModel::class, "time >= \$0", start).find()
        assertEquals(listOf(25.0f), saved.map { it.bmi })
    }

    @Test
    fun aMeasurementRunToItsEndAsksToSaveAndStoresTheReading() {
        val screen = open()
        val start = System.currentTimeMillis() / 1000
        screen.mBind.startStopTv.performClick()
        // 61 seconds on the looper's clock carry the heart rate run past its own end without a
        // stop tap.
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
