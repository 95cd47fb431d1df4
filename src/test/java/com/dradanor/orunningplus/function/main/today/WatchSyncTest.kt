/*
 * Binds a watch through the connect test's helpers and checks what a sync writes to the database
 * and shows on the today, history, settings and sleep screens. Most expected values come from
 * reading the same watch directly through VPOperateManager, so the checks follow whatever data the
 * watch hands back rather than fixed numbers. Sleep and oxygen are stored off the main thread, so
 * several checks poll the repository with short sleeps before they assert. The main looper is
 * paused, and idle(seconds) moves its clock so that the sync's delayed work runs.
 */
package com.dradanor.orunningplus.function.main.today

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.SleepModel
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.details.DetailsActivity
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.todaySpecific.TodaySpecificFragment
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.SleepDataCollector
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.veepoo.protocol.VPOperateManager
import com.veepoo.protocol.listener.data.IOriginData3Listener
import com.veepoo.protocol.listener.data.ISleepDataListener
import com.veepoo.protocol.listener.data.ISportModelOriginListener
import com.veepoo.protocol.model.datas.OriginData3
import com.veepoo.protocol.model.datas.OriginHalfHourData
import com.veepoo.protocol.model.datas.SleepData
import com.veepoo.protocol.model.datas.SleepPrecisionData
import com.veepoo.protocol.model.datas.SportModelOriginHeadData
import com.veepoo.protocol.model.datas.SportModelOriginItemData
import com.veepoo.protocol.model.datas.TimeData
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/** What a sync of the bound watch brings: the day's steps, heart rate, sleep and workouts, and when it ran. */
@RunWith(RobolectricTestRunner::class)
class WatchSyncTest {

    /**
     * With 0, runs only the tasks already due. A positive count also advances the clock and runs
     * the delayed tasks that come due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A watch of that type near the phone, bound as the connect screen binds it. */
    private fun bind(type: String) {
        // The one-second idle after binding lets the bind's delayed work run before the caller
        // builds any screen.
        WatchConnectTest.watchNear("Watch", WatchConnectTest.MAC)
        AppManager.instance.prepareConnect()
        AppManager.instance.bindDevice(BluetoothDeviceInfo("Watch", WatchConnectTest.MAC, 0, type))
        idle(1)
    }

    /**
     * todayType is stored as TODAY_TYPE before the build. specificPage passes 3 and expects a
     * TodaySpecificFragment at page 0; the classic-page test passes 0 and expects a TodayFragment.
     */
    private fun main(todayType: Int): MainActivity {
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(todayType, "TODAY_TYPE")
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }
    }

    private fun specificPage(): TodaySpecificFragment = main(3).viewPagerAdapter.getItem(0) as TodaySpecificFragment

    /**
     * Exactly 24 hours before now, not yesterday's midnight.
     */
    private fun yesterday() = Date(System.currentTimeMillis() - 86400000L)

    /** What the watch holds of the day before: its half hours (steps, heart rate, blood pressure), blood oxygen readings and night. */
    private fun watchsDayBefore(): Triple<OriginHalfHourData, List<Any>, List<SleepPrecisionData>> {
        val halfHours = ArrayList<OriginHalfHourData>()
        val oxygen = ArrayList<List<Any>>()
        // Both reads pass 2 as their last argument, and their results are collected only when idle
        // below runs the callbacks.
        VPOperateManager.getInstance().readOriginData(null, object : IOriginData3Listener {
            override fun onOriginHalfHourDataChange(data: OriginHalfHourData) { halfHours.add(data) }
            override fun onOriginSpo2OriginListDataChange(list: List<Any>) { oxygen.add(list) }
            override fun onOriginFiveMinuteListDataChange(list: List<OriginData3>) = Unit
            override fun onOriginHRVOriginListDataChange(list: List<Any>) = Unit
            override fun onReadOriginProgress(progress: Float) = Unit
            override fun onReadOriginProgressDetail(day: Int, date: String, allPackage: Int, currentPackage: Int) = Unit
            override fun onReadOriginComplete() = Unit
        }, 2)
        val night = ArrayList<SleepPrecisionData>()
        VPOperateManager.getInstance().readSleepData(null, object : ISleepDataListener {
            // Keeps only the sleep parts whose day string equals yesterday's date in the database
            // format of TimeData.
            override fun onSleepDataChange(day: String, sleepData: SleepData) { if (day == TimeData(Calendar.getInstance().apply { add(Calendar.DATE, -1) }).dateForDb) night.add(sleepData as SleepPrecisionData) }
            override fun onSleepProgress(progress: Float) = Unit
            override fun onSleepProgressDetail(day: String, total: Int) = Unit
            override fun onReadSleepComplete() = Unit
        }, 2)
        idle()
        // Takes the second batch each listener got; with fewer than two batches this throws
        // IndexOutOfBoundsException.
        return Triple(halfHours[1], oxygen[1], night)
    }

    @Test
    fun aPullOnAPastDayShowsWhatTheWatchKeptOfItAndKeepsTodaysStepsOnToday() {
        SpUtils.put(1 or 2 or 8 or 16, "HOME_FUNCTION_DEFAUL") // the heart rate, sleep, blood oxygen and blood pressure cards
        bind("DEVICE_VEEPOO")
        val page = specificPage()
        DatabaseHolder.db.writeBlocking { delete(query(StepModel::class)) }
        // The pull comes after this click, so the cards are checked against the watch's day
        // before, while the steps are checked against today.
        page.mBind.dateSelectView.mBind.dateTimeLastIv.performClick()
        AppStart.freshMinute()
        page.mBind.refreshLayout.autoRefresh()
        idle(3)
        var watchSteps = -1
        // Today's steps read straight from the watch. Exactly one StepModel for today is expected,
        // since single() fails on none or on several.
        VPOperateManager.getInstance().readSportStep(null) { watchSteps = it.step }
        val (halfHours, oxygen, night) = watchsDayBefore()
        assertEquals(watchSteps, BPRepository.getDayStepList(Date(), false).single().mStep)
        // The night that ended that morning, filed with all its parts (on a background thread, as the oxygen readings).
        val minutes = night.sumOf { it.allSleepTime }.takeIf { night.isNotEmpty() }
        // The cards expect the half hours' summed steps, the last half hour's heart rate and blood
        // pressure, and the bo value of the last oxygen reading; a missing night shows as --.
        val bp = halfHours.halfHourBps.last()
        // Sleep is written as hours and zero-padded minutes: 485 minutes gives 8 h 05 min.
        val expected = listOf("${halfHours.halfHourSportDatas.sumOf { it.stepValue }}", "${halfHours.halfHourRateDatas.last().rateValue} bpm",
            minutes?.let { "%d h %02d min".format(it / 60, it % 60) } ?: "--", "${(oxygen.last() as Map<*, *>)["bo"]} %", "${bp.highValue}/${bp.lowValue} mmHg")
        fun shown() = AppStart.rows(page.mBind.rvToday).map { it.findViewById<TextView>(R.id.tv_value).text.toString() }
        // Up to 50 rounds of a 100 ms sleep and a looper drain, about five seconds, before the
        // final assertion.
        for (i in 1..50) if (shown() != expected) { Thread.sleep(100); idle() }
        assertEquals(expected, shown())
    }

    @Test
    fun theHeartRateCardShowsTheLastRateTheSyncBrought() {
        bind("DEVICE_VEEPOO")
        val page = specificPage()
        page.mBind.refreshLayout.autoRefresh()
        idle(3)
        // Before 00:30 the watch has no half hour of today yet.
        val last = BPRepository.queryHeartRatesForDay(DeviceManager.instance.getMac(), Date(), true).lastOrNull()
        // Row 1 of rvToday is read as the heart rate card. With no rate stored for today, the card
        // must show --.
        assertEquals(last?.let { "${it.heartRate} bpm" } ?: "--", AppStart.rows(page.mBind.rvToday)[1].findViewById<TextView>(R.id.tv_value).text.toString())
    }

    @Test
    fun theHistoryTabListsEachWorkoutOfTheWatchOnce() {
        bind("DEVICE_VEEPOO")
        val heads = ArrayList<SportModelOriginHeadData>()
        // Read before the sync to get the watch's workout heads, one per workout, which the
        // history list must match in count.
        VPOperateManager.getInstance().readSportModelOrigin(null, object : ISportModelOriginListener {
            override fun onReadOriginProgressDetail(day: Int, date: String, allPackage: Int, currentPackage: Int) = Unit
            override fun onReadOriginProgress(progress: Float) = Unit
            override fun onReadOriginComplete() = Unit
            override fun onHeadChangeListListener(head: SportModelOriginHeadData) { heads.add(head) }
            override fun onItemChangeListListener(items: List<SportModelOriginItemData>) = Unit
        })
        val main = main(3)
        (main.viewPagerAdapter.getItem(0) as TodaySpecificFragment).mBind.refreshLayout.autoRefresh()
        idle(3)
        main.mBind.bnvMain.selectedItemId = R.id.tab_history
        idle()
        val list = main.findViewById<RecyclerView>(R.id.rv_sport)
        // At least two, so the newest-first check below has more than one row to tell apart.
        assertTrue(heads.size >= 2)
        assertEquals(heads.size, list.adapter!!.itemCount)
        // The newest head is picked by comparing the string forms of startTime.
        val newest = heads.maxByOrNull { it.startTime.toString() }!!
        // Minutes are stop minus start within the day; for example, 07:10 to 07:45 gives 35. They
        // are followed by two spaces and the distance to two decimals.
        assertEquals("${(newest.stopTime.hour * 60 + newest.stopTime.minute) - (newest.startTime.hour * 60 + newest.startTime.minute)} min  %.2f km".format(newest.distance.toFloat()),
            AppStart.rows(list).first().findViewById<TextView>(R.id.tv_value).text.toString())
    }

    @Test
    fun theSettingsTabShowsWhenTheWatchLastSynced() {
        bind("DEVICE_VEEPOO")
        idle(1)
        val synced = DeviceManager.instance.getDeviceInfo().syncDate
        // syncDate is in seconds and must fall within the last minute.
        assertTrue(System.currentTimeMillis() / 1000 - synced in 0..60)
        val main = main(3)
        main.mBind.bnvMain.selectedItemId = R.id.tab_settings
        idle()
        val shown = main.findViewById<TextView>(R.id.m0).text.toString()
        // Seconds are turned back into milliseconds for the Date. The label is the last_synced
        // string from the resource module, a space, and the stamp as day-month-year hour:minute.
        assertEquals("${main.getString(resource.R.string.last_synced)} ${DateHelper.format("dd-MM-yyyy HH:mm", Date(synced * 1000))}", shown)
    }

    @Test
    fun aWatchThatIsNotConnectedLeavesTheLastSyncAlone() {
        WatchConnectTest.watchNear("Watch", WatchConnectTest.MAC)
        // With no bonded devices the bound watch is expected to stay unconnected, so syncData must
        // leave syncDate at 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        AppManager.instance.bindDevice(BluetoothDeviceInfo("Watch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle(1)
        AppManager.instance.syncData(Date())
        idle(1)
        assertEquals(0L, DeviceManager.instance.getDeviceInfo().syncDate)
    }

    @Test
    fun theSleepDayPageShowsTheWholeNightTheWatchRecorded() {
        bind("DEVICE_VEEPOO")
        val parts = ArrayList<SleepPrecisionData>()
        // Reads the watch's sleep with argument 1 and sums the allSleepTime of every part,
        // whatever its day.
        VPOperateManager.getInstance().readSleepData(null, object : ISleepDataListener {
            override fun onSleepDataChange(day: String, sleepData: SleepData) { parts.add(sleepData as SleepPrecisionData) }
            override fun onSleepProgress(progress: Float) = Unit
            override fun onSleepProgressDetail(day: String, total: Int) = Unit
            override fun onReadSleepComplete() = Unit
        }, 1)
        idle()
        val minutes = parts.sumOf { it.allSleepTime }
        // The night is filed on a background thread under the day it began, the day the page shows from today's card.
        if (minutes > 0) assertEquals(minutes, (1..100).firstNotNullOfOrNull { Thread.sleep(50); BPRepository.getDaySleep(yesterday()) }!!.let { it.deepSleep + it.lightSleep })
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("TodayDataType", 2)
        // Posted sticky so DetailsActivity, built next, receives today's date when it registers.
        // TodayDataType 2 leads to the sleep fragment that is cast below.
        EventBus.getDefault().postSticky(EventMessage("TodayDate", Date()))
        val screen = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().visible().get().also { idle() }
        val page = screen.supportFragmentManager.findFragmentById(R.id.fl_details_content) as SleepDetailDayFragment
        val h = page.hourUnit
        val min = page.minuteUnit
        // Uses two formats. With sleep, hours and minutes are zero-padded with their units and no
        // spaces: 485 with units h and min gives 08h05min. Without sleep the text is 0 h 0 min,
        // with spaces.
        assertEquals(if (minutes > 0) "%02d%s%02d%s".format(minutes / 60, h, minutes % 60, min) else "0 $h 0 $min", page.totalSleepText)
    }

    @Test
    fun aNightSleptThroughInOnePartIsStored() {
        bind("DEVICE_VEEPOO")
        // Out of the days the watch keeps: 23:00 to 07:00, two hours deep and six light, without a wake.
        val down = Calendar.getInstance().apply { add(Calendar.DATE, -6); set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        // Eight hours after going down, so the night ends at 07:00 five days ago; day is that
        // wake-up date in the database format.
        val up = (down.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 8) }
        val day = TimeData(up).dateForDb
        // The collector is built directly, with empty lists held in Ref objects, and fed by hand
        // below.
        val collector = SleepDataCollector(true, Ref.ObjectRef<MutableList<SleepPrecisionData>?>().apply { element = ArrayList() },
            Ref.ObjectRef<MutableList<SleepData>?>().apply { element = ArrayList() }, VeepooManager.instance)
        // The sleep line has one character per minute: 120 zeros and then 360 ones, 480 minutes in
        // all, matching 23:00 to 07:00. The zeros are expected to be stored as deep sleep and the
        // ones as light sleep.
        collector.onSleepDataChange(day, SleepPrecisionData(day, TimeData(down), TimeData(up), "0".repeat(120) + "1".repeat(360)))
        collector.onReadSleepComplete()
        // Looked up by the night's start date and polled up to 100 times, 50 ms apart, since
        // storing runs off this thread.
        val night = (1..100).firstNotNullOfOrNull { Thread.sleep(50); BPRepository.getDaySleep(down.time) }
        assertEquals(120 to 360, night?.let { it.deepSleep to it.lightSleep })
    }

    @Test
    fun aPullOnTheClassicTodayPageSyncsTheWatch() {
        bind("DEVICE_VEEPOO")
        val page = main(0).viewPagerAdapter.getItem(0) as TodayFragment
        DatabaseHolder.db.writeBlocking { delete(query(StepModel::class)) }
        page.mBind.mainRefreshlayout.autoRefresh()
        idle(3)
        // single() throws unless the pull stored exactly one StepModel for today.
        BPRepository.getDayStepList(Date(), false).single()
        // Once the watch is gone a pull shows it disconnected and brings nothing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        AppManager.instance.device!!.disconnect()
        idle()
        DatabaseHolder.db.writeBlocking { delete(query(StepModel::class)) }
        page.mBind.mainRefreshlayout.autoRefresh()
        idle(3)
        // The connection icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.today_disconnect, shadowOf(page.mBind.ivConnectState.drawable).createdFromResId)
        assertEquals(emptyList<StepModel>(), BPRepository.getDayStepList(Date(), false))
    }

    @Test
    fun aZhWatchsNightIsStoredStageByStage() {
        // Emptied first so that lastOrNull below reads a night this sync stored.
        DatabaseHolder.db.writeBlocking { delete(query(SleepModel::class)) }
        bind("DEVICE_ZH")
        AppManager.instance.loadHomeData(Date()) // as the today page's pull does
        idle(3)
        // The night that ended yesterday morning: its stages add up to the night's summary.
        val summary = (1..100).firstNotNullOfOrNull { Thread.sleep(50); idle(); BPRepository.getSleepList(yesterday(), false).lastOrNull() }!!
        // Polls until the mSubTime values of the stage rows add up to the summary's light, deep
        // and sober time, since stages may still be being written. A null after 100 tries makes
        // the !! below throw.
        val stages = (1..100).firstNotNullOfOrNull {
            Thread.sleep(50); BPRepository.getSleepList(yesterday(), true).takeIf { s -> s.sumOf { it.mSubTime } == summary.mLight + summary.mDeep + summary.mSober }
        }
        assertTrue(stages!!.any { it.mSleepMode == 2 } && stages.any { it.mSleepMode == 1 })
    }
}
