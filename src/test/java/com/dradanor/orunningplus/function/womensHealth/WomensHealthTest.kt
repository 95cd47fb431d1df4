/*
 * Walks the women's health screens under Robolectric: the set-up pager, the mode and pregnancy
 * settings, the period reminder, the calendar and the cycle-change event. Each test first puts the
 * Realm store into a known state through reset(), which leaves either no MenstruationModel row or
 * exactly one. It then launches screens through AppStart, clicks their controls, and checks
 * SpUtils values, the stored model, started intents and the WorkManager queue. Reminder tests read
 * the next run time of the queued work from WorkManager's own database. They run the worker
 * directly with runReminder(), because WorkManager's clock does not move in the test, so the
 * worker's effects can be checked without waiting.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import com.dradanor.orunningplus.view.calendarView.OneCalendarView
import androidx.viewpager.widget.ViewPager
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.WorkManager
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.dradanor.orunningplus.utils.alarmTimer.TimedTaskWorkMenstruation
import androidx.work.impl.WorkManagerImpl
import com.dradanor.db.model.MenstruationModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.function.welcome.InitUserInfoAdapter
import com.dradanor.orunningplus.function.womensHealth.firstEntry.InitUserWomensHealthActivity
import com.dradanor.orunningplus.function.womensHealth.firstEntry.PhysiologicalCycleLastFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Women's health as a user walks it: the set-up pages, the modes, pregnancy and the period reminder. */
@RunWith(RobolectricTestRunner::class)
class WomensHealthTest {
    /**
     * A getter, so each use asks Robolectric for the current application again.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** WorkManager lives on through the class's tests: each test starts with no period reminder queued. */
    @Before
    fun clearReminders() {
        // result.get() blocks until the cancel has finished, so pruning sees the cancelled work.
        WorkManager.getInstance(app).cancelAllWorkByTag("workMenstruationTag").result.get()
        // Pruning removes finished and cancelled work from WorkManager's database, so later tag
        // queries see only the work the current test queues.
        WorkManager.getInstance(app).pruneWork().result.get()
    }

    /**
     * Returns every stored MenstruationModel row; callers use single() or none() to check how many
     * rows there are.
     */
    private fun models() = DatabaseHolder.db.query(MenstruationModel::class).find()

    private fun reset(model: MenstruationModel? = null) {
        // The delete and the optional insert share one blocking write, so the store never holds an
        // old row beside the new one.
        DatabaseHolder.db.writeBlocking {
            delete(query(MenstruationModel::class).find())
            if (model != null) copyToRealm(model)
        }
    }

    private fun setUpPager(): ViewPager =
        AppStart.launch(InitUserWomensHealthActivity::class.java.name).findViewById(R.id.view_pager)

    private fun tap(pager: ViewPager, id: Int) {
        // Looks the control up on the page shown now, then idles so work the click posted has run
        // before the next step.
        pager.onPage(id).performClick()
        idle()
    }

    /** The control of that id on the page shown now. */
    private fun ViewPager.onPage(id: Int): View =
        ((adapter as InitUserInfoAdapter).getItem(currentItem) as BaseFragment<*>).requireView().findViewById(id)

    private fun ViewPager.wheel(id: Int, index: Int): String {
        val wheel = onPage(id) as MyWheelView
        // Sets the wheel by index and returns the label at that index, so tests use the real value
        // whatever the wheel's range is.
        wheel.selectItem(index)
        return wheel.adapter!!.getItem(index).toString()
    }

    @Test
    fun theSetUpStoresTheCycleThePeriodAndTheLastPeriodTheUserPicks() {
        reset()
        // The value comes first and the key second here, as in the other putBoolean calls.
        // Starting false lets the assertion at the end show that the set-up set the flag.
        SpUtils.putBoolean(false, "first_womens_health")
        val pager = setUpPager()
        tap(pager, R.id.next_button)
        assertEquals(1, pager.currentItem)
        // Two taps on this control bring the shown cycle to "30"; the stored model confirms the
        // same value below.
        repeat(2) { tap(pager, R.id.iv_menstrual_days_open) }
        assertEquals("30", (pager.onPage(R.id.tv_cycle_days) as TextView).text.toString())
        tap(pager, R.id.iv_menstrual_cycle_previous)
        tap(pager, R.id.iv_menstrual_long)
        tap(pager, R.id.iv_menstrual_cycle_previous_long)
        assertEquals(3, pager.currentItem)
        // Index 9 on the day wheel and index 2 on the month wheel. The month must come out as
        // March, because that is the date the test rebuilds below.
        val day = pager.wheel(R.id.day_wheel, 9).toInt()
        pager.wheel(R.id.month_wheel, 2)
        val year = pager.wheel(R.id.year_wheel, 0).toInt()
        tap(pager, R.id.next_button)
        tap(pager, R.id.iv_menstrual_cycle_previous_notice)
        tap(pager, R.id.btn_next)

        val model = models().single()
        assertEquals(30, model.getCycleDays())
        assertEquals(4, model.getPeriodDays())
        // clear() zeroes every field first, so this is local midnight on the picked date; the
        // store keeps seconds, hence the division by 1000.
        val start = Calendar.getInstance().apply { clear(); set(year, Calendar.MARCH, day) }
        assertEquals(start.timeInMillis / 1000, model.lastPeriodStart)
        assertTrue(SpUtils.getBoolean("first_womens_health", false))
        assertTrue(SpUtils.getBoolean("first_womens_health_button_open", false))
        // The final button closes the set-up activity as well as saving.
        assertTrue((pager.context as Activity).isFinishing)
    }

    @Test
    fun aLastPeriodInTheFutureIsRefusedAndThePageStays() {
        reset()
        val pager = setUpPager()
        // Goes straight to the last-period page without going through the earlier pages.
        pager.currentItem = 3
        idle()
        pager.wheel(R.id.day_wheel, 30)
        pager.wheel(R.id.month_wheel, 11)
        // The year wheel ends at this year, so on 31 December it offers no later day: the page takes next year.
        ((pager.adapter as InitUserInfoAdapter).getItem(3) as PhysiologicalCycleLastFragment).selectedYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        tap(pager, R.id.next_button)
        assertEquals(3, pager.currentItem)
        assertEquals(app.getString(R.string.select_future_date), ShadowToast.getTextOfLatestToast())
        // Passes whether no row was written or a row still has no start, so all the check needs is
        // that no date was saved.
        assertTrue(models().none { it.lastPeriodStart != 0L })
    }

    @Test
    fun theModeSwitchAndRowsStoreTheChosenMode() {
        reset(MenstruationModel())
        SpUtils.putBoolean(false, "first_womens_health_button_open")
        // Starting at mode "0" with the switch flag false lets both clicks below show a change.
        SpUtils.putString("0", "first_selected_mode")
        val screen = AppStart.launch(PhysiologyGoalsSettingActivity::class.java.name)
        screen.findViewById<CompoundButton>(R.id.switch_compat).performClick()
        idle()
        assertTrue(SpUtils.getBoolean("first_womens_health_button_open", false))
        screen.findViewById<View>(R.id.ll_medical_monitoring).performClick()
        idle()
        assertEquals("1", SpUtils.getString("first_selected_mode", "0"))
        // Choosing the row also shows its check icon.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_medical_monitoring).visibility)
    }

    @Test
    fun pregnancyModeWithADueDateIsStoredAndItsReminderShowsOnTheSettings() {
        // 120 days ahead with the hour set to 0. The minutes are left as they are, which the
        // day-level date check below ignores.
        val due = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 120); set(Calendar.HOUR_OF_DAY, 0) }.time
        reset(MenstruationModel().apply { nextPeriod = due.time / 1000 })
        SpUtils.setBoolean("STATION_PERIOD", false)
        SpUtils.putBoolean(false, "first_pregnancy_setting")
        SpUtils.putInt(0, "PREGNANCY_REMIND_TIME_DAY")
        // The date assertion on the next screen expects dd-MM-yyyy with this stored setting.
        SpUtils.putInt(3, "time_format")
        val settings = AppStart.launch(PhysiologyGoalsSettingPregnancyActivity::class.java.name)
        assertEquals(SimpleDateFormat("dd-MM-yyyy").format(due), settings.findViewById<TextView>(R.id.s).text.toString())
        settings.findViewById<CheckBox>(R.id.n).performClick()
        idle()
        assertTrue(DeviceManager.getInstance().isMotherType)

        settings.findViewById<View>(R.id.u).performClick()
        assertEquals(PregnancyRemindActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The reminder screen is launched directly, while the settings screen stays open to show
        // the label it gets back.
        val remind = AppStart.launch(PregnancyRemindActivity::class.java.name)
        remind.findViewById<View>(R.id.tv_option3).performClick()
        idle()
        // The third option stores 2 and closes the screen.
        assertEquals(2, SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY", 0))
        assertTrue(remind.isFinishing)
        // The settings screen, still open, now shows the two-day reminder text.
        assertEquals(app.getString(R.string.womensHealth_reminderTwoDay), settings.findViewById<TextView>(R.id.u).text.toString())
    }

    @Test
    fun thePeriodReminderIsQueuedForItsDayAndNothingIsPostedBefore() {
        // Local midnight today. Milliseconds are not cleared, which the one-minute tolerance below
        // covers.
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        reset(MenstruationModel().apply {
            lastPeriodStart = start.timeInMillis / 1000; setCycleLength(28); remindHour = 9; remindMinute = 30
        })
        SpUtils.putBoolean(false, "first_womens_health_setting")
        AppStart.launch(MessageRemindActivity::class.java.name).findViewById<View>(R.id.tv_option2).performClick()
        assertEquals(1, SpUtils.getInt("REMINDTIMEDAY", 0))

        val screen = AppStart.launch(PhysiologyGoalsSettingRemindActivity::class.java.name)
        screen.findViewById<CompoundButton>(R.id.switch_remind).performClick()
        screen.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertTrue(SpUtils.getBoolean("first_womens_health_setting", false))

        // Due one day before the next period: 27 days after the start, at 09:30.
        val due = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 27); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30) }
        // get() blocks until WorkManager returns every work item with the tag, whatever state it
        // is in.
        val work = WorkManager.getInstance(app).getWorkInfosByTag("workMenstruationTag").get()
        // The switch and the save each queue it: only the latest stays queued.
        assertEquals(1, work.count { it.state == WorkInfo.State.ENQUEUED })
        var runAt = 0L
        // The spec is read on a separate thread, and join() ensures runAt holds its result before
        // it is compared. calculateNextRunTime() gives epoch milliseconds.
        thread { runAt = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work.first().id.toString())!!.calculateNextRunTime() }.join()
        // A tolerance of 60 000 ms covers the seconds and milliseconds that the due time keeps.
        assertEquals(due.timeInMillis.toDouble(), runAt.toDouble(), TimeUnit.MINUTES.toMillis(1).toDouble())

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val untilDue = due.timeInMillis - System.currentTimeMillis()
        // Advances the main looper's clock to two hours before the due time. The sleep then lets
        // WorkManager's background threads finish before the notification check.
        shadowOf(Looper.getMainLooper()).idleFor(untilDue - TimeUnit.HOURS.toMillis(2), TimeUnit.MILLISECONDS)
        Thread.sleep(200)
        idle()
        assertEquals(0, notifications.allNotifications.size)
        // The clock WorkManager compares with does not move in the test: run the queued worker as WorkManager does when it is due.
        runReminder(work.first().id)
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.settings_womensHealth), shadowOf(posted).contentTitle.toString())
    }

    private fun runReminder(id: java.util.UUID) {
        val wm = WorkManagerImpl.getInstance(app)
        // Builds the parameters from the live manager's executors, worker factory and updaters,
        // with empty input data, the reminder tag and a run attempt count of 0.
        val params = WorkerParameters(id, Data.EMPTY, listOf("workMenstruationTag"), WorkerParameters.RuntimeExtras(), 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor), WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        (wm.configuration.workerFactory.createWorkerWithDefaultFallback(app, TimedTaskWorkMenstruation::class.java.name, params) as Worker).doWork()
    }

    /**
     * Lists the next run time in milliseconds of each work item that has the reminder tag.
     */
    private fun queuedReminders() = WorkManager.getInstance(app).getWorkInfosByTag("workMenstruationTag").get().map { info ->
        var runAt = 0L
        thread { runAt = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(info.id.toString())!!.calculateNextRunTime() }.join()
        runAt
    }

    @Test
    fun theLastPeriodPageOpensOnTodayAndNextTakesIt() {
        reset(MenstruationModel())
        val pager = setUpPager()
        pager.currentItem = 3
        idle()
        tap(pager, R.id.next_button)
        assertEquals(4, pager.currentItem)
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(today.timeInMillis / 1000, models().single().lastPeriodStart)
    }

    @Test
    fun theShownReminderQueuesTheNextCyclesFromTheStoredCycleAndNoneWithoutAStart() {
        SpUtils.putInt(1, "REMINDTIMEDAY")
        reset(MenstruationModel())
        runReminder(java.util.UUID.randomUUID())
        // A model with no stored start queues nothing when the reminder runs.
        assertTrue(queuedReminders().isEmpty())
        // The last period began 40 days ago: this cycle's reminder (day 27) has passed, the next is on day 55 at 09:30.
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -40); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        reset(MenstruationModel().apply { lastPeriodStart = start.timeInMillis / 1000; setCycleLength(28); remindHour = 9; remindMinute = 30 })
        runReminder(java.util.UUID.randomUUID())
        // 27 + 28 = 55: the reminder day in the next cycle after the one already passed.
        val due = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 55); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30) }
        assertEquals(due.timeInMillis.toDouble(), queuedReminders().single().toDouble(), TimeUnit.MINUTES.toMillis(1).toDouble())
    }

    @Test
    fun theCalendarMarksTheStoredPeriodAndThePredictedOnes() {
        // The 3rd of the current month at midnight, so the first period runs from day 3 to day 7.
        val start = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 3); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        reset(MenstruationModel().apply { lastPeriodStart = start.timeInMillis / 1000; setCycleLength(28); setMenstrualLength(5) })
        val screen = AppStart.launch(CalenderPhysiologyActivity::class.java.name)
        val calendar = screen.findViewById<OneCalendarView>(R.id.calendar_view)
        // Gives null for a cell without a ColorDrawable background, so only cells that carry a
        // colour count as marked.
        fun colour(view: View) = (view.background as? ColorDrawable)?.color
        val period = colour(screen.findViewById(R.id.tv_period_legend))!!
        val predicted = colour(screen.findViewById(R.id.tv_predicted_legend))!!
        // The days of the month shown that are marked, by day of the month: its cells run from its first "1" to the next.
        fun marked(): Map<Int, Int?> {
            // Drops the leading cells before the month's first "1", which belong to the previous
            // month.
            val cells = (0 until calendar.mBind.calendarDays.childCount).map { calendar.mBind.calendarDays.getChildAt(it) as TextView }.let { it.drop(it.indexOfFirst { c -> c.text == "1" }) }
            // Keeps the cells up to, but not including, the next "1", which starts the following
            // month. If there is no later "1", all remaining cells are kept.
            return cells.take(cells.drop(1).indexOfFirst { it.text == "1" }.let { if (it < 0) cells.size else it + 1 })
                .filter { colour(it) != null }.associate { it.text.toString().toInt() to colour(it) }
        }
        // Five period days from the stored start, again every 28 days; those after the stored one are predicted.
        fun expected(month: Int) = (0..2).flatMap { cycle -> (0..4).map { cycle * 28 + it } }
            .map { (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, it) } to if (it < 28) period else predicted }
            .filter { it.first.get(Calendar.MONTH) == month }.associate { it.first.get(Calendar.DAY_OF_MONTH) to it.second }
        assertEquals(expected(start.get(Calendar.MONTH)), marked())
        assertEquals((3..7).toList(), marked().filterValues { it == period }.keys.sorted())
        calendar.mBind.ivNext.performClick()
        // Adding one and taking the remainder by 12 turns December (11) into January (0).
        assertEquals(expected((start.get(Calendar.MONTH) + 1) % 12), marked())
        // Day 3 plus 32 days passes the end of any month, so the next month always has some
        // predicted days and no days from the stored period.
        assertTrue(marked().values.all { it == predicted } && marked().isNotEmpty())
    }

    class CycleWatcher {
        var changes = 0
        @Subscribe fun onEvent(event: EventMessage) { if (event.type == "event_change_menstrual_cycle") changes++ }
    }

    @Test
    fun savingTheCycleSettingsTellsTheTodayPages() {
        reset(MenstruationModel())
        val watcher = CycleWatcher().also { EventBus.getDefault().register(it) }
        AppStart.launch(PhysiologyGoalsSettingRemindActivity::class.java.name).findViewById<View>(R.id.btn_save).performClick()
        // A single save must post exactly one cycle-change event.
        assertEquals(1, watcher.changes)
    }

}
