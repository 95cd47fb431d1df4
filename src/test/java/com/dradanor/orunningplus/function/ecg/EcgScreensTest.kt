/*
 * Checks four ECG screens against one fixed ECGModel. The model is posted as a sticky EventBus
 * event before every test, so each activity can receive it as it starts. The detail screen's value
 * labels and its rhythm row are checked. The report screen combines the record with a saved user
 * profile, and the HRV page shows the indexes and an advice text. The replay screen is driven by
 * taps while the test advances both wall time and the main looper.
 */
package com.dradanor.orunningplus.function.ecg

import android.os.Looper
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.manager.DeviceManager
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** The ECG screens as the today ECG card opens them: the record posted as the sticky "ECG_DETAIL_DATA" event. */
@RunWith(RobolectricTestRunner::class)
class EcgScreensTest {

    /**
     * Each field gets a distinct value, so a label showing the wrong field fails the comparison;
     * systolic 121 and diastolic 79 are expected back as "121/79".
     */
    private val record = ECGModel().apply {
        mac = "C0:FF:EE:00:00:01"; time = 1_700_000_000; heartRate = 95; hrv = 62
        healthIndex = 81; fatigueIndex = 22; loadIndex = 33; qualityIndex = 44; heartIndex = 55
        qrsInterval = 96; qtInterval = 380; prInterval = 150; systolicPressure = 121; diastolicPressure = 79
        // 2000 samples cycling from 0 to 49, joined with "|"; the replay test expects exactly 2000
        // parsed values.
        ecgData = (0 until 2000).joinToString("|") { (it % 50).toString() }
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; with the default 0 it
     * only runs tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun post() {
        // Posted sticky so the record still reaches an activity that registers after this post.
        EventBus.getDefault().postSticky(EventMessage("ECG_DETAIL_DATA", record))
    }

    @Test
    fun theDetailsShowTheRecordAndTheRhythmRowOpensItsRhythm() {
        val screen = Robolectric.buildActivity(EcgDetailsActivity::class.java).setup().visible().get()
        val b = screen.mBind
        // The expected list follows the label order on the next line: heart rate, HRV, QT, QRS,
        // PR, then pressure.
        assertEquals(listOf("95", "62", "380", "96", "150", "121/79"),
            listOf(b.tvHeartRateValue, b.tvHrvValue, b.tvQtValue, b.tvQrsValue, b.tvPrValue, b.tvPressureValue).map { it.text.toString() })
        b.layoutRhythm.performClick()
        // The rhythm row is expected to start RhythmDetailActivity with the whole record under
        // "ECG_MODEL"; heart rate 95 confirms it is the posted one.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(RhythmDetailActivity::class.java.name, next.component!!.className)
        assertEquals(95, (next.getSerializableExtra("ECG_MODEL") as ECGModel).heartRate)
    }

    @Test
    fun theReportShowsTheWearerAndTheRecordsHeartRate() {
        // Thirty years and two days ago, so the age comes out as 30 and is not thrown off near the
        // birthday.
        val birth = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DAY_OF_MONTH, -2) }
        DeviceManager.instance.saveUserInfo(UserInfoModel().apply {
            // The birthday is stored in seconds, hence the division by 1000; gender 1 is expected
            // to show as the female label.
            name = "Ada"; gender = 1; birthday = birth.timeInMillis / 1000; height = 170f; weight = 60f
        }, false)
        val screen = Robolectric.buildActivity(EcgReportActivity::class.java).setup().visible().get()
        idle()
        val info = screen.mBind.userInfoTextView.text.toString()
        // ": 95 " with its trailing space matches the record's heart rate and not a longer number
        // that begins with 95.
        for (part in listOf("Ada", ": 30", ": 170.0", ": 60.0", ": 95 ", screen.getString(R.string.profile_female))) {
            assertTrue("$part in $info", info.contains(part))
        }
    }

    @Test
    fun theHrvPageShowsTheIndexesAndTheHighHeartRateAdvice() {
        val screen = Robolectric.buildActivity(HrvActivity::class.java).setup().visible().get()
        val b = screen.mBind
        assertEquals(listOf("81", "22", "33", "44", "55", "95", "62"),
            listOf(b.healthIndexText, b.fatigueIndexText, b.loadIndexText, b.qualityIndexText, b.heartIndexText, b.heartRateText, b.hrvValueText)
                .map { it.text.toString() })
        // 95 bpm is above 90: the high band's advice comes first.
        assertTrue(b.proposalText.text.startsWith(screen.getString(R.string.hrv_help_health_proposal_text3)))
    }

    @Test
    fun tappingTheTracePlaysTheRecordingAndTappingAgainStopsIt() {
        val screen = Robolectric.buildActivity(EcgReplayActivity::class.java).setup().visible().get()
        // The 2000 samples are parsed when the screen starts, before any tap.
        assertEquals(2000, screen.ecgValues!!.size)
        screen.mBind.ecgView.performClick()
        assertTrue(screen.replayState)
        // One sample each 8 ms on the player's own clock.
        Thread.sleep(300)
        idle()
        // At 8 ms a sample, 300 ms covers roughly 37 samples, so the index is expected inside the
        // range and not at its end.
        assertTrue("played up to ${screen.playIndex}", screen.playIndex in 1 until 1999)
        screen.mBind.ecgView.performClick()
        idle()
        val stoppedAt = screen.playIndex
        assertEquals(false, screen.replayState)
        // The second sleep and idle show that the index no longer moves after the stop tap.
        Thread.sleep(200)
        idle()
        assertEquals(stoppedAt, screen.playIndex)
    }
}
