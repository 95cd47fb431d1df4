/*
 * Drives the breast self-check screen with real date and time picker dialogs and checks the work
 * tagged Breast that it schedules through WorkManager. setUp clears that work, all notifications,
 * the shared display value and both Realm tables, then seeds one record with reminderDays 3 and
 * the reminder off. A reminder for today must run at once, post a notification, move the record's
 * date on by one month less three days and file today in the history. A reminder for a later day
 * must leave the work enqueued. Two more tests cover a save with no changes and a save with no
 * stored record.
 */
package com.dradanor.orunningplus.function.breast

import android.app.DatePickerDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dradanor.db.model.BreastDetectionRecordModel
import com.dradanor.db.model.BreastHistoryTimeModel
import com.dradanor.orunningplus.R
import database.DatabaseHolder
import org.junit.Assert.assertEquals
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

/** The breast self-check reminder: its day and time are set on its screen, its worker files the check in the history. */
@RunWith(RobolectricTestRunner::class)
class BreastDetectionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every notification posted so far, read through the Robolectric shadow of the system service.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // Cancels earlier Breast work and prunes finished entries, so state checks see only this
        // test's work; result.get() blocks until the pruning is done.
        WorkManager.getInstance(app).apply { cancelAllWorkByTag("Breast"); pruneWork().result.get() }
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // Resets the shared display value, so a date from a previous test cannot carry over.
        AppScope.manager.breastTimeDisplay.value = BreastDate()
        DatabaseHolder.db.writeBlocking {
            delete(query(BreastDetectionRecordModel::class).find())
            delete(query(BreastHistoryTimeModel::class).find())
            // The first test expects the next date to be one month on, less these 3 days, with the
            // reminder turned on.
            copyToRealm(BreastDetectionRecordModel().apply { reminderDays = 3; reminderEnabled = false })
        }
    }

    /** Turns the reminder on for the day given at 00:00 and saves, as a user does on the screen. */
    private fun remindOn(day: Calendar): BreastDetectionActivity {
        val screen = Robolectric.buildActivity(BreastDetectionActivity::class.java).setup().visible().get()
        // The seeded record has the reminder off, so this click turns it on.
        screen.findViewById<View>(R.id.switch_reminder).performClick()
        screen.findViewById<View>(R.id.layout_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar months start at 0 for the dialog, while the stored month is one higher, as
            // the asserts add 1.
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        screen.findViewById<View>(R.id.layout_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // 00:00 on today's date is not in the future, so the first test expects the work to
            // run now.
            updateTime(0, 0)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        // The chosen time must show as 00:00 before saving.
        assertEquals("00:00", screen.findViewById<TextView>(R.id.tv_time).text.toString())
        screen.findViewById<View>(R.id.tv_save).performClick()
        idle()
        return screen
    }

    /**
     * TRUEPREDICATE matches every row, and single() fails unless exactly one record exists.
     */
    private fun record() = DatabaseHolder.db.query(BreastDetectionRecordModel::class, "TRUEPREDICATE").find().single()

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms each time (about 4 s in
     * all), until any Breast work reaches the given state.
     */
    private fun breastWork(state: WorkInfo.State): Boolean {
        repeat(200) {
            if (WorkManager.getInstance(app).getWorkInfosByTag("Breast").get().any { it.state == state }) return true
            idle()
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun aReminderForTodayFiresAndFilesTheCheckInTheHistory() {
        val today = Calendar.getInstance()
        remindOn(today)
        assertTrue(breastWork(WorkInfo.State.SUCCEEDED))
        idle()

        val notification = notifications.single()
        assertEquals(app.getString(R.string.breast_notification_title), notification.extras.getString(Notification.EXTRA_TITLE))
        // Example: from day 10, one month on is day 10 of the next month, and taking away 3 gives
        // day 7.
        val next = Calendar.getInstance().apply { add(Calendar.MONTH, 1); add(Calendar.DAY_OF_MONTH, -3) }
        // Adds 1 to the month because Calendar months start at 0, while the stored month does not.
        assertEquals(listOf(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH), 0, 0, true),
            record().run { listOf(year, month, day, hour, minute, reminderEnabled) })
        val filed = DatabaseHolder.db.query(BreastHistoryTimeModel::class, "TRUEPREDICATE").find().single()
        assertEquals(listOf(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), listOf(filed.year, filed.month, filed.day))

        val history = Robolectric.buildActivity(BreastDetectionHistoryActivity::class.java).setup().visible().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_history)
        // Measures and lays out the list at 720 by 1000 px by hand so it creates its rows; without
        // layout, childCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1000)
        assertEquals(1, list.childCount)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_breast_history_time).text.isNotEmpty())
    }

    @Test
    fun aReminderForALaterDayWaitsForThatDay() {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        remindOn(tomorrow)
        assertEquals(listOf(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH), true),
            record().run { listOf(year, month, day, reminderEnabled) })
        // Work for tomorrow must be waiting in the queue.
        assertTrue(breastWork(WorkInfo.State.ENQUEUED))
        // Gives the work about 400 ms more; it must not succeed in that time.
        repeat(20) { idle(); Thread.sleep(20) }
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("Breast").get().none { it.state == WorkInfo.State.SUCCEEDED })
        assertTrue(notifications.isEmpty())
        assertTrue(DatabaseHolder.db.query(BreastHistoryTimeModel::class, "TRUEPREDICATE").find().isEmpty())
    }

    @Test
    fun saveWithoutChangesKeepsTheStoredTimeAndWeeklyFrequency() {
        DatabaseHolder.db.writeBlocking {
            // Writes 09:30, reminderType 7 and the reminder on into the seeded record before the
            // screen opens.
            query(BreastDetectionRecordModel::class).first().find()!!.apply { hour = 9; minute = 30; reminderType = 7; reminderEnabled = true }
        }
        val screen = Robolectric.buildActivity(BreastDetectionActivity::class.java).setup().visible().get()
        assertEquals("09:30", screen.findViewById<TextView>(R.id.tv_time).text.toString())
        screen.findViewById<View>(R.id.tv_save).performClick()
        idle()
        // Saving with no changes must write the same four values back.
        assertEquals(listOf(9, 30, 7, true), record().run { listOf(hour, minute, reminderType, reminderEnabled) })
    }

    @Test
    fun onAFreshInstallSaveKeepsTheReminder() {
        // Deletes the seeded record, so the screen starts with no stored row at all.
        DatabaseHolder.db.writeBlocking { delete(query(BreastDetectionRecordModel::class).find()) }
        // Five days ahead, so the reminder is still in the future when saved.
        val later = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }
        remindOn(later)
        assertEquals(listOf(later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH), 0, 0, true),
            record().run { listOf(year, month, day, hour, minute, reminderEnabled) })
    }
}
