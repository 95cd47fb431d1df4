package com.dradanor.orunningplus.function.todayQuote

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.utils.SpUtils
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

/** The quote of the day's phone notification, switched on and off on its settings screen. */
@RunWith(RobolectricTestRunner::class)
class TodayQuoteTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun enqueued() = WorkManager.getInstance(app).getWorkInfosByTag("com.dradanor.orunningplusTodayQuote").get().filter { it.state == WorkInfo.State.ENQUEUED }

    private fun save(notify: Boolean) {
        val screen = Robolectric.buildActivity(TodayQuoteSettingActivity::class.java).setup().visible().get()
        if (screen.mBind.switchNotification.isChecked != notify) screen.mBind.switchNotification.toggle(false)
        screen.mBind.tvAction.performClick()
        idle()
    }

    @Test
    fun theNotificationPostsTheDaysQuoteDailyUntilItIsSwitchedOff() {
        DatabaseHolder.db.writeBlocking {
            copyToRealm(TodayQuoteTextModel().apply { id = 1; quoteLang = "en"; quoteTitle = "Morning"; quoteText = "Run a little every day" })
            copyToRealm(TodayQuoteTextModel().apply { id = 2; quoteLang = "en"; quoteTitle = "Evening"; quoteText = "Rest is training too" })
        }
        val now = Calendar.getInstance()
        // a time of day that has come, so the first quote is due at once
        SpUtils.put((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)).coerceAtLeast(1), "today_quote_notfication_time")
        save(notify = true)
        repeat(200) { if (notifications.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) } }
        val quote = notifications.single().extras
        assertEquals("Morning", quote.getString(Notification.EXTRA_TITLE_BIG))
        assertEquals("Run a little every day", quote.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertTrue(DatabaseHolder.db.query(TodayQuoteTextModel::class, "id == $0", 1).find().single().isUse)
        repeat(200) { if (enqueued().isEmpty()) { idle(); Thread.sleep(20) } }
        assertEquals(1, enqueued().size)

        save(notify = false)
        assertTrue(enqueued().isEmpty())
    }
}
