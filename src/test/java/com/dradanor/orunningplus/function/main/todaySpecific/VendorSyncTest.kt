/*
 * A parameterized Robolectric test that runs once for each vendor type listed in types. Each run
 * binds a watch of that type and opens the today page with layout 3. It then pulls to refresh and
 * checks that the stored step total reaches the wearer's count and that the first card shows that
 * total. The wait loop advances the main looper one second at a time and sleeps between checks,
 * for up to 50 rounds, until the database catches up.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.os.Looper
import android.widget.TextView
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.start.AppStart
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date
import watchsim.Wearer

/**
 * A pull on the today page syncs the day's steps from each vendor's watch that has its own step sync
 * (veepoo: TodaySyncTest; a CRP watch's step categories are only logged, an Oplayer watch has no stand-in).
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class VendorSyncTest(private val type: String) {

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aPullSyncsTheWearersStepsAndTheCardShowsThem() {
        WatchConnectTest.watchNear("Watch", WatchConnectTest.MAC)
        // Must run before bindDevice; isConnected is then checked after one second of looper time.
        AppManager.instance.prepareConnect() // as the connect screen does before it binds a watch
        AppManager.instance.bindDevice(BluetoothDeviceInfo("Watch", WatchConnectTest.MAC, 0, type))
        idle(1)
        assertTrue(AppManager.instance.isConnected())
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(3, "TODAY_TYPE")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        val page = main.viewPagerAdapter.getItem(0) as TodaySpecificFragment
        assertEquals(R.drawable.today_connect, shadowOf(page.mBind.ivConnectState.drawable).createdFromResId)
        DatabaseHolder.db.writeBlocking { delete(query(StepModel::class)) }
        // Read before the pull, so it is a lower bound that the synced total has to reach.
        val wearerSteps = Wearer.stepsToday() // the wearer's steps since midnight, before the pull
        page.mBind.refreshLayout.autoRefresh()
        var steps = 0
        for (i in 1..50) {
            idle(1)
            steps = BPRepository.getDayStepList(Date(), false).sumOf { it.mStep }
            // The loop stops early only on a positive total, so a wearer count of 0 cannot end it
            // at once before anything has synced.
            if (steps > 0 && steps >= wearerSteps) break
            Thread.sleep(100)
        }
        assertTrue("$steps < $wearerSteps", steps >= wearerSteps)
        // Today is selected again and the looper drained before the first card's tv_value is read;
        // the card must show the summed total as plain digits.
        page.setSelectedDate(Date())
        idle()
        assertEquals(steps.toString(), AppStart.rows(page.mBind.rvToday).first().findViewById<TextView>(R.id.tv_value).text.toString())
    }

    companion object {
        /**
         * The runner calls this static method. Each array becomes the constructor's one argument,
         * and name "{0}" labels each run with its type.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun types() = listOf("DEVICE_ZH", "DEVICE_FUNDO", "DEVICE_POINTER").map { arrayOf<Any>(it) }
    }
}
