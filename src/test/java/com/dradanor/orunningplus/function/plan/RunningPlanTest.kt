/*
 * Robolectric tests of the running plan: creating it through the introduction and set-up screens,
 * its weekly detail rows, and changing its days and reminder time in settings. They also cover
 * starting and ending it from the Sport tab's drawer and refusing an empty choice of days. Plan
 * state lives in SpUtils keys, which setUp resets before each test; select_weeks_date is a weekday
 * bit mask. CalendarStore is registered under the calendar authority, so the app's event inserts
 * and deletes land in memory, where tests inspect titles and start times. createPlan, runDays and
 * sportTab chain screens by building each next activity from the intent the previous one queued.
 */
package com.dradanor.orunningplus.function.plan

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dradanor.orunningplus.function.plan.detail.PlanDetailActivity
import com.dradanor.orunningplus.function.plan.share.PlanShareActivity
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.calendarView.OneCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The running plan: created from its introduction, its days and reminders changed in its settings, with the phone calendar following. */
@RunWith(RobolectricTestRunner::class)
class RunningPlanTest {
    /** The phone's calendar: what the app inserts and deletes, by table. */
    class CalendarStore : ContentProvider() {
        /**
         * Maps each URI's first path segment, the table, to its inserted rows in insertion order.
         */
        val rows = HashMap<String, MutableList<ContentValues>>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * Each row is stored as a copy of values with an _id added, and the returned URI ends in
         * that id.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val table = rows.getOrPut(uri.pathSegments[0]) { ArrayList() }
            // Ids count up from 1 within each table: the first row gets 1, the second 2.
            val id = table.size + 1L
            table.add(ContentValues(values).apply { put("_id", id) })
            return ContentUris.withAppendedId(uri, id)
        }
        /**
         * Returns every row of the table with the requested columns in projection order.
         * selection, args and sort are ignored.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows[uri.pathSegments[0]]?.forEach { row -> addRow(projection!!.map { row.get(it) }) } }
        /**
         * Removes the rows whose title, description and start time, compared as strings, equal
         * args[0], args[1] and args[2]. The selection text is ignored. The result is the count
         * removed, or 0 for a table never inserted into.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
            val table = rows[uri.pathSegments[0]] ?: return 0
            val gone = table.filter { it.getAsString(CalendarContract.Events.TITLE) == args!![0] && it.getAsString(CalendarContract.Events.DESCRIPTION) == args[1] && it.getAsString(CalendarContract.Events.DTSTART) == args[2] }
            table.removeAll(gone)
            return gone.size
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        /**
         * The events table is keyed by the first segment of the Events content URI; the result is
         * empty until the app inserts an event.
         */
        fun events() = rows[CalendarContract.Events.CONTENT_URI.pathSegments[0]].orEmpty()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp to the provider instance, so tests can read the rows the app wrote.
     */
    private lateinit var calendar: CalendarStore
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // create registers the provider under the calendar authority, and get returns the same
        // instance the app will reach.
        calendar = Robolectric.buildContentProvider(CalendarStore::class.java).create(CalendarContract.AUTHORITY).get()
        // Each test starts with no plan, no chosen days and a reminder at 8:00.
        SpUtils.put(false, "initialize_plan")
        SpUtils.put(0, "select_weeks_date")
        SpUtils.put(8, "reminder_time_plan_hour")
        SpUtils.put(0, "reminder_time_plan_minute")
    }

    /**
     * The day of the month as plain text, for example "7", to match the date grid's cells.
     */
    private fun today() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()

    private fun tapDay(screen: View, day: String) {
        val grid = screen.findViewById<OneCalendarView>(R.id.calendar_view).mBind.calendarDays
        (0 until grid.childCount).map { grid.getChildAt(it) as TextView }
            .first { it.text == day && it.currentTextColor != android.graphics.Color.GRAY }.performClick()
    }

    /** Creates a plan starting today on Monday and Wednesday, as the introduction's Start opens the set-up. */
    private fun createPlan(introIntent: Intent? = null) {
        // The intent is null when the test opens the introduction directly, or the one the Sport
        // page queued. tv_action queues the set-up screen's intent.
        val intro = Robolectric.buildActivity(IntroductoryRunningPlanActivity::class.java, introIntent).setup().get()
        intro.findViewById<View>(R.id.tv_action).performClick()
        val setup = Robolectric.buildActivity(InitializeRunningActivity::class.java, shadowOf(intro).nextStartedActivity).setup().visible().get()
        tapDay(setup.window.decorView, today())
        // The weekday choices must be showing once today's date has been tapped.
        assertTrue(setup.findViewById<View>(R.id.weekday_layout).isShown)
        setup.findViewById<View>(R.id.tv_monday).performClick()
        setup.findViewById<View>(R.id.tv_wednesday).performClick()
        setup.findViewById<View>(R.id.btn_confirm).performClick()
        // 0b1010 is 10: bit 1 for Monday and bit 3 for Wednesday.
        assertEquals(0b1010, SpUtils.getInt("select_weeks_date", 0))
        // The set-up's thread waits two seconds before it closes the screen.
        for (i in 1..50) if (!setup.isFinishing) { Thread.sleep(100); idle() }
        // The loop above waits up to 50 × 100 ms = 5 s, draining the looper after each sleep so
        // that the thread's posted finish runs. This assertion fails if the screen is still open
        // after that.
        assertTrue(setup.isFinishing)
    }

    /** The weekdays (Calendar.SUNDAY..SATURDAY) of the first week's running days in the plan detail. */
    private fun runDays(): Set<Int> {
        // A fresh detail screen is built from the stored preferences each time this is called.
        val detail = Robolectric.buildActivity(PlanDetailActivity::class.java).setup().visible().get()
        val now = Calendar.getInstance()
        // Rows whose content is the suggested-rest text are dropped, and each remaining row's
        // "month/day" label is parsed.
        return AppStart.rows(detail.findViewById<RecyclerView>(R.id.rv_week1))
            .filter { it.findViewById<TextView>(R.id.tv_plan_content).text != app.getString(R.string.plan_suggested_rest) }
            .map { row ->
                val (month, day) = row.findViewById<TextView>(R.id.tv_plan_day).text.split("/").map { it.toInt() }
                // The rows are within a few weeks of today, in this year or the one next to it.
                val year = now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) - (month - 1)).let { if (it > 6) 1 else if (it < -6) -1 else 0 }
                // Worked case: in December (month index 11) a row "1/5" gives 11 - 0 = 11 > 6, so
                // next year; in January a row "12/30" gives 0 - 11 = -11, so last year. The time
                // of day is kept, and only DAY_OF_WEEK is read.
                Calendar.getInstance().apply { set(year, month - 1, day) }.get(Calendar.DAY_OF_WEEK)
            }.toSet()
    }

    @Test
    fun aPlanIsCreatedAndItsDetailShowsItsRunningDays() {
        createPlan()
        assertTrue(SpUtils.getBoolean("initialize_plan", false))
        // Only the weekdays matter here, so the set ignores how many times each day occurs.
        assertEquals(setOf(Calendar.MONDAY, Calendar.WEDNESDAY), runDays())
    }

    /** The Sport tab as a user opens it. */
    private fun sportTab(): MainActivity {
        // This remote config default is set before MainActivity is built.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("start_sport_support" to "1"))
        SpUtils.put(false, "IS_FIRST")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        // Setting selectedItemId runs the bottom bar's selection just as a tap on the Sport item
        // would.
        main.mBind.bnvMain.selectedItemId = R.id.tab_start_sport
        idle()
        return main
    }

    @Test
    fun aNewUserSetsUpThePlanFromTheSportPageAndReachesItsDetailsSettingsAndEnd() {
        val main = sportTab()
        // The plan icon in img_back is hidden while no plan exists.
        assertFalse(main.findViewById<View>(R.id.img_back).isShown)
        AppStart.rows(main.findViewById(R.id.horizontal_recycler_view))
            .first { it.findViewById<TextView>(R.id.tv_select_type).text == app.getString(R.string.activity_plan) }.performClick()
        // With no plan, the page shows its set-up entry, which opens the introduction.
        assertTrue(main.findViewById<View>(R.id.ll_initialize_plan).isShown)
        main.findViewById<View>(R.id.csl_initialize_plan).performClick()
        val intro = shadowOf(main).nextStartedActivity
        assertEquals(IntroductoryRunningPlanActivity::class.java.name, intro.component!!.className)
        // The plan is created from the intent the Sport page queued, not from a bare launch.
        createPlan(intro)
        // The page is built again with the plan's icon, which opens the plan.
        main.findViewById<View>(R.id.img_back).performClick()
        // After the plan icon is tapped, the plan content must show.
        assertTrue(main.findViewById<View>(R.id.csl_sp_content).isShown)
        main.findViewById<View>(R.id.tv_vertical).performClick()
        assertEquals(PlanDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.tv_edit_plan).performClick()
        assertEquals(PlanSettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // img_more opens the drawer, and performIdentifierAction runs a menu item as if it had
        // been chosen.
        main.findViewById<View>(R.id.img_more).performClick()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.tab_plan_share, 0)
        // The next assertion expects "0/" followed by 28 minus DAY_OF_WEEK (1 is Sunday, 7 is
        // Saturday). On a Wednesday (4) the text is "0/24".
        val share = Robolectric.buildActivity(PlanShareActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the plan began today: day 0 of its length
        assertEquals("0/${28 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)}", share.findViewById<TextView>(R.id.tv_plan_week).text.toString())
        main.findViewById<View>(R.id.img_more).performClick()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.tab_plan_end_plan, 0)
        // The dialog's confirm button is found by its OK text among all the dialog's views.
        AppStart.views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == app.getString(R.string.ok) }.performClick()
        // The default of true makes a missing key fail this check as well as a true value.
        assertFalse(SpUtils.getBoolean("initialize_plan", true))
        assertTrue(main.findViewById<View>(R.id.ll_initialize_plan).isShown)
        assertFalse(main.findViewById<View>(R.id.csl_sp_content).isShown)
    }

    /** A plan's detail rows are its weeks, Monday first, each labelled with its own weekday; the chosen days are runs. */
    @Test
    fun theDetailRowsAreThePlansWeeksWithTheChosenDays() {
        // The expected labels, Monday first and Sunday last, in row order.
        val labels = listOf(R.string.reminders_repeat_mon, R.string.reminders_repeat_tue, R.string.reminders_repeat_wed, R.string.reminders_repeat_thu,
            R.string.reminders_repeat_fri, R.string.reminders_repeat_sat, R.string.reminders_repeat_sun).map { app.getString(it) }
        // Monday, Wednesday and Friday (bit 0 is Sunday), as the set-up stores them.
        SpUtils.put(0b101010, "select_weeks_date")
        // Plans starting on Monday 21 and on Wednesday 23 December 2026: both first weeks are 21 to 27 December.
        for (first in listOf(21, 23)) {
            // clear() resets every field, so the start is local midnight. 0b101010 is 42, which
            // sets bits 1, 3 and 5. Both starts give rows 12/21 to 12/27, with runs on 12/21,
            // 12/23 and 12/25.
            SpUtils.put(Calendar.getInstance().apply { clear(); set(2026, Calendar.DECEMBER, first) }.timeInMillis, "training_start_time")
            // The detail screen is rebuilt on each pass so it reads the new start time.
            val detail = Robolectric.buildActivity(PlanDetailActivity::class.java).setup().visible().get()
            val rows = AppStart.rows(detail.findViewById(R.id.rv_week1)).map { row ->
                listOf(R.id.tv_week_string, R.id.tv_plan_day, R.id.tv_plan_content).map { row.findViewById<TextView>(it).text.toString() }
            }
            assertEquals(labels, rows.map { it[0] })
            assertEquals((21..27).map { "12/$it" }, rows.map { it[1] })
            assertEquals(listOf("12/21", "12/23", "12/25"), rows.filter { it[2] != app.getString(R.string.plan_suggested_rest) }.map { it[1] })
        }
    }

    @Test
    fun anEmptyPlanIsRefused() {
        // Built without an intent; today is tapped and confirm pressed with no weekday chosen.
        val setup = Robolectric.buildActivity(InitializeRunningActivity::class.java).setup().visible().get()
        tapDay(setup.window.decorView, today())
        setup.findViewById<View>(R.id.btn_confirm).performClick()
        // The mask stays 0 and the screen stays open, so the empty plan was not saved.
        assertEquals(0, SpUtils.getInt("select_weeks_date", 0))
        assertFalse(setup.isFinishing)
    }

    @Test
    fun changingTheDaysMovesThePlanAndItsCalendarEntries() {
        createPlan()
        // iv_plan_level1 queues the change-days screen, which is built from that intent.
        val settings = Robolectric.buildActivity(PlanSettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.iv_plan_level1).performClick()
        val days = Robolectric.buildActivity(PlanSettingChangeDaysActivity::class.java, shadowOf(settings).nextStartedActivity).setup().visible().get()
        // The plan's days open marked; they are taken off and Friday put on.
        val marked = listOf(R.id.txt_sunday1, R.id.txt_monday, R.id.txt_tuesday, R.id.txt_wednesday, R.id.txt_thursday, R.id.txt_friday, R.id.txt_saturday)
            .map { days.findViewById<View>(it).foreground != null }
        // The checks run Sunday to Saturday, and a day counts as marked when its view has a
        // foreground. Only Monday and Wednesday start marked.
        assertEquals(listOf(false, true, false, true, false, false, false), marked)
        // Tapping Monday and Wednesday unmarks them, and tapping Friday marks it.
        days.findViewById<View>(R.id.txt_monday).performClick()
        days.findViewById<View>(R.id.txt_wednesday).performClick()
        days.findViewById<View>(R.id.txt_friday).performClick()
        days.findViewById<View>(R.id.btn_save).performClick()
        idle()
        // 1 shl 5 is 32: Friday alone.
        assertEquals(1 shl 5, SpUtils.getInt("select_weeks_date", 0))
        assertTrue(days.isFinishing)
        // Only events with the plan's running-day title count.
        val entries = calendar.events().filter { it.getAsString(CalendarContract.Events.TITLE) == app.getString(R.string.plan_running_day) }
        // The plan's entries are on Fridays alone: the pass before the new days clears the other days.
        assertTrue(entries.isNotEmpty())
        // Each entry's start time in milliseconds is turned into a weekday, and the set of those
        // weekdays must be Friday alone.
        assertEquals(setOf(Calendar.FRIDAY), entries.map { Calendar.getInstance().apply { timeInMillis = it.getAsLong(CalendarContract.Events.DTSTART) }.get(Calendar.DAY_OF_WEEK) }.toSet())
        assertEquals(setOf(Calendar.FRIDAY), runDays())
    }

    @Test
    fun allDaysTakenOffIsRefusedAndTheDaysStay() {
        createPlan()
        // Built directly, without an intent; taking off both of the plan's days leaves none.
        val days = Robolectric.buildActivity(PlanSettingChangeDaysActivity::class.java).setup().visible().get()
        days.findViewById<View>(R.id.txt_monday).performClick()
        days.findViewById<View>(R.id.txt_wednesday).performClick()
        days.findViewById<View>(R.id.btn_save).performClick()
        // Save is refused: the mask stays 10 (Monday and Wednesday) and the screen stays open.
        assertEquals(0b1010, SpUtils.getInt("select_weeks_date", 0))
        assertFalse(days.isFinishing)
    }

    @Test
    fun theReminderTimePickedIsShownAndSavedOnLeavingAndTheCalendarTakesIt() {
        createPlan()
        val reminders = Robolectric.buildActivity(PlanSettingRemindersActivity::class.java).setup().visible().get()
        // img_click_bg opens a time picker inside the activity's content view.
        reminders.findViewById<View>(R.id.img_click_bg).performClick()
        val picker = reminders.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Only wheels that are showing are kept; the first is the hour and the second the minute.
        val wheels = AppStart.views(picker).filterIsInstance<MyWheelView>().filter { it.isShown }
        wheels[0].selectItem(7)
        wheels[1].selectItem(30)
        AppStart.views(picker).first { it is TextView && it.text == "OK" }.performClick()
        // The picked time appears with two-digit fields, so item 7 reads "07".
        assertEquals("07 ${reminders.getString(R.string.time_unit_h)} 30 ${reminders.getString(R.string.minuteshort)}", reminders.findViewById<TextView>(R.id.txt_warptime_right).text.toString())
        // Leaving through back is what stores the hour and minute checked next.
        reminders.findViewById<View>(R.id.img_back).performClick()
        assertEquals(listOf(7, 30), listOf(SpUtils.getInt("reminder_time_plan_hour", 0), SpUtils.getInt("reminder_time_plan_minute", 0)))
        // The plan's calendar entries are at the picked time.
        val entries = calendar.events().filter { it.getAsString(CalendarContract.Events.TITLE) == app.getString(R.string.plan_running_day) }
        assertTrue(entries.isNotEmpty())
        // Every plan entry must start at 7:30, so the set of hour and minute pairs holds exactly
        // one pair.
        assertEquals(setOf(listOf(7, 30)), entries.map { e -> Calendar.getInstance().apply { timeInMillis = e.getAsLong(CalendarContract.Events.DTSTART) }.let { listOf(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) } }.toSet())
    }

    @Test
    fun thePlanIsStartedFromTheSportPagesDrawerIntoTheCalendar() {
        createPlan()
        val main = sportTab()
        main.findViewById<View>(R.id.img_more).performClick()
        val drawer = main.findViewById<NavigationView>(R.id.nav_view)
        assertTrue(drawer.isShown)
        // Starting the plan sets setting_switch_plan, writes running-day events and closes the
        // drawer; idle lets the posted work finish.
        drawer.menu.performIdentifierAction(R.id.tab_plan_start_plan, 0)
        idle()
        assertTrue(SpUtils.getBoolean("setting_switch_plan", false))
        assertTrue(calendar.events().any { it.getAsString(CalendarContract.Events.TITLE) == app.getString(R.string.plan_running_day) })
        assertFalse(drawer.isShown)
        drawer.menu.performIdentifierAction(R.id.tab_plan_view_plan, 0)
        // The drawer's view item then queues the plan detail screen.
        assertEquals(PlanDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun turningTheRemindersOffIsSavedOnLeaving() {
        // Reminders start switched on; iv_plan_level2 queues the reminders screen.
        SpUtils.put(true, "setting_switch_time_plan")
        val settings = Robolectric.buildActivity(PlanSettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.iv_plan_level2).performClick()
        val reminders = Robolectric.buildActivity(PlanSettingRemindersActivity::class.java, shadowOf(settings).nextStartedActivity).setup().visible().get()
        // One tap switches reminders off, and leaving through back stores it.
        reminders.findViewById<View>(R.id.cb_reminder_swtich).performClick()
        reminders.findViewById<View>(R.id.img_back).performClick()
        // The default of true makes a missing key fail this check as well as a true value.
        assertFalse(SpUtils.getBoolean("setting_switch_time_plan", true))
        assertTrue(reminders.isFinishing)
    }
}
