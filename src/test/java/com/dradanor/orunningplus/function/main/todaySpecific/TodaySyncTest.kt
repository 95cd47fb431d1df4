/*
 * Robolectric tests of the today page (layout type 3) after a veepoo, ZH or CRP watch is bound.
 * The header must show the device name, the connect icon and the battery, and a pull to refresh
 * must write the day's steps, heart rates, blood oxygen and a night's sleep into the database.
 * todayOf binds the watch, skips first run, selects the layout and returns the pager's first page.
 * Each test then empties the tables it checks, triggers autoRefresh and advances the main looper
 * by seconds so that delayed sync steps run. Where rows are written off the main thread, the tests
 * poll with short sleeps for up to about five seconds.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.os.Looper
import com.crrepa.ble.CRPBleClient
import com.dradanor.db.model.BOModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.SleepModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.veepoo.protocol.VPOperateManager
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** The today page (TODAY_TYPE 3) of a connected veepoo watch: its title and the pull that syncs the day. */
@RunWith(RobolectricTestRunner::class)
class TodaySyncTest {

    /**
     * idleFor moves the paused main looper's clock forward by the given seconds and runs each task
     * that falls due in that span; with 0 only tasks already due run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A watch near the phone bound as the connect screen binds it, and the today page (TODAY_TYPE 3) opened. */
    private fun todayOf(name: String, mac: String, type: String): TodaySpecificFragment {
        WatchConnectTest.watchNear(name, mac)
        AppManager.instance.bindDevice(BluetoothDeviceInfo(name, mac, 0, type))
        idle()
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(3, "TODAY_TYPE")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        return main.viewPagerAdapter.getItem(0) as TodaySpecificFragment
    }

    /**
     * Minutes since local midnight, for example 14:35 gives 14 * 60 + 35 = 875.
     */
    private fun minutesToday() = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }

    @Test
    fun aPullSyncsTheWearersDayIntoTheDatabase() {
        // Saved before the watch is bound, because the distance and calorie checks below use this
        // height of 180 and weight of 75.
        DeviceManager.instance.saveUserInfo(UserInfoModel().apply { height = 180f; weight = 75f }, false)
        val page = todayOf("VWatch", WatchConnectTest.MAC, "DEVICE_VEEPOO")
        assertEquals("VWatch", page.mBind.tvDeviceName.text.toString())
        // createdFromResId tells which drawable resource the icon was loaded from, so the check is
        // on the resource id and not on pixels.
        assertEquals(R.drawable.today_connect, shadowOf(page.mBind.ivConnectState.drawable).createdFromResId)
        // All four tables are emptied inside one blocking write, so after the pull the only rows
        // present are those the sync wrote.
        DatabaseHolder.db.writeBlocking {
            for (type in listOf(StepModel::class, SleepModel::class, HeartRateModel::class, BOModel::class)) delete(query(type))
        }
        AppStart.freshMinute()
        // before is taken ahead of the pull and after once it is done. The expected counts are
        // ranges between the two, because the clock can cross a half-hour or ten-minute boundary
        // during the test.
        val before = minutesToday()
        page.mBind.refreshLayout.autoRefresh()
        idle(3)
        var watchSteps = -1
        // The step count is read back from the watch itself through its callback, which runs
        // during the following idle. If the callback never runs, watchSteps stays -1 and the
        // equality below fails.
        VPOperateManager.getInstance().readSportStep(null) { watchSteps = it.step }
        idle()
        // single throws unless exactly one day entry exists for today, so a duplicated or missing
        // day fails here.
        val day = BPRepository.getDayStepList(Date(), false).single()
        assertEquals(watchSteps, day.mStep)
        // the watch's km from the steps and the wearer's height (180 cm), its kcal from the weight (75 kg)
        assertEquals(Math.round(day.mStep * 180 * 0.415 / 1000) / 100f, day.mDistance, 0f)
        // With 10000 steps, the distance check above expects round(10000 * 180 * 0.415 / 1000) /
        // 100 = round(747.0) / 100 = 7.47, and this one expects round(3975.0) / 10 = 397.5. A
        // delta of 0 demands exact float equality.
        assertEquals(Math.round(day.mStep * 75 * 0.0053) / 10f, day.mCalorie, 0f)
        // a heart rate each half hour and a blood oxygen reading each ten minutes of the day so far (the latter stored on a background thread)
        val heartRates = BPRepository.queryHeartRatesForDay(DeviceManager.instance.getMac(), Date(), true)
        // The query below compares time in seconds. Milliseconds are not cleared, but dividing by
        // 1000 drops them, so the value is exactly local midnight in seconds.
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis / 1000
        fun oxygen() = DatabaseHolder.db.query(BOModel::class, "time >= $0", midnight).find()
        // Polls for up to 50 × 100 ms = 5 s until at least before / 10 readings exist. At 14:35
        // that is 875 / 10 = 87 readings.
        for (i in 1..50) if (oxygen().size < before / 10) Thread.sleep(100)
        val after = minutesToday()
        // Both bounds are inclusive. At 14:35 the lower bound is 875 / 30 = 29 heart rates.
        assertTrue(heartRates.size in before / 30..after / 30)
        assertTrue(oxygen().size in before / 10..after / 10)
        // Every stored reading must lie between 94 and 99 inclusive; an empty list would also pass
        // this line, but the size check above rules that out.
        assertTrue(oxygen().all { it.bloodOxygen in 94..99 })
    }

    @Test
    fun theTitleShowsTheBatteryTheWatchReports() {
        val page = todayOf("ZH Watch", WatchConnectTest.MAC, "DEVICE_ZH")
        // The battery value is taken from what DeviceManager holds after the bind, and the title
        // must show it followed by a space and a percent sign.
        val battery = DeviceManager.instance.getDeviceInfo().battery
        assertTrue(battery > 0)
        assertEquals("$battery %", page.mBind.tvBattery.text.toString())
    }

    @Test
    fun aPullSyncsACrpWatchsNightIntoTheDatabase() {
        // The CRP client's own name and address are used here in place of WatchConnectTest.MAC.
        val page = todayOf(CRPBleClient.WATCH_NAME, CRPBleClient.WATCH_MAC, "DEVICE_CRP")
        DatabaseHolder.db.writeBlocking { delete(query(SleepModel::class)) }
        page.mBind.refreshLayout.autoRefresh()
        idle(3)
        // Up to 50 rounds, each sleeping 100 ms and draining the looper, look at today and the
        // four days before it (it * 86400000 ms is one day back per step) for the first non-null
        // sleep record. The !! throws if none appears within about 5 s.
        val sleep = (1..50).firstNotNullOfOrNull { Thread.sleep(100); idle(); (0..4).firstNotNullOfOrNull { BPRepository.getDaySleep(Date(System.currentTimeMillis() - it * 86400000L)) } }!!
        // A record alone is not enough: its deep and light sleep together must be positive.
        assertTrue(sleep.deepSleep + sleep.lightSleep > 0)
    }
}
