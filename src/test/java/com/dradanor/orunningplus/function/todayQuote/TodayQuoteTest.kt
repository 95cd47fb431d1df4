/*
 * Exercises the quote of the day through its screens with Robolectric. TodayQuoteTextModel rows
 * written to the database feed both the notification and the quote screen, settings are read from
 * SpUtils keys, and WorkManager work under the quote tag is checked to follow the notification
 * switch. save drives the settings screen as a user does, setting the switch and tapping the
 * action. One test serves a background list and pictures from a loopback HTTP server that the
 * quote screen reaches through the stored request URL, and waits poll with short sleeps because
 * work and network answers finish off the main thread.
 */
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
import java.util.Date
import com.dradanor.orunningplus.utils.DateUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.start.AppStart
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import quotes.TodayQuoteStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView

/** The quote of the day's phone notification, switched on and off on its settings screen. */
@RunWith(RobolectricTestRunner::class)
class TodayQuoteTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every notification posted so far, as recorded by the shadow NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * get() blocks on the future; only ENQUEUED work counts, so finished or cancelled entries
     * under the same tag are ignored.
     */
    private fun enqueued() = WorkManager.getInstance(app).getWorkInfosByTag("com.dradanor.orunningplusTodayQuote").get().filter { it.state == WorkInfo.State.ENQUEUED }

    private fun save(notify: Boolean) {
        val screen = Robolectric.buildActivity(TodayQuoteSettingActivity::class.java).setup().visible().get()
        // Toggles only when the switch differs from the wanted state, so save works from either
        // starting state.
        if (screen.mBind.switchNotification.isChecked != notify) screen.mBind.switchNotification.toggle(false)
        // The action button commits the settings, and idle runs what it posts.
        screen.mBind.tvAction.performClick()
        idle()
    }

    @Test
    fun theNotificationPostsTheDaysQuoteDailyUntilItIsSwitchedOff() {
        DatabaseHolder.db.writeBlocking {
            copyToRealm(TodayQuoteTextModel().apply { id = 1; quoteLang = "en"; quoteTitle = "Morning"; quoteText = "Run a little every day" })
            copyToRealm(TodayQuoteTextModel().apply { id = 2; quoteLang = "en"; quoteTitle = "Evening"; quoteText = "Rest is training too" })
        }
        // Minutes since midnight: at 9:30 this stores 9*60+30 = 570, and coerceAtLeast(1) turns a
        // midnight 0 into 1.
        val now = Calendar.getInstance()
        // a time of day that has come, so the first quote is due at once
        SpUtils.put((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)).coerceAtLeast(1), "today_quote_notfication_time")
        save(notify = true)
        // Up to 200 rounds, each advancing the main looper 100 ms and sleeping 20 ms, until the
        // first notification shows.
        repeat(200) { if (notifications.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) } }
        // single() asserts exactly one notification; it carries the row with id 1.
        val quote = notifications.single().extras
        assertEquals("Morning", quote.getString(Notification.EXTRA_TITLE_BIG))
        assertEquals("Run a little every day", quote.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // Posting sets isUse on the row whose quote was shown.
        assertTrue(DatabaseHolder.db.query(TodayQuoteTextModel::class, "id == $0", 1).find().single().isUse)
        // The next run must then be enqueued, exactly once.
        repeat(200) { if (enqueued().isEmpty()) { idle(); Thread.sleep(20) } }
        assertEquals(1, enqueued().size)

        save(notify = false)
        // Switching the notification off leaves no enqueued work under the tag.
        assertTrue(enqueued().isEmpty())
    }
    @Test
    fun theQuoteScreenShowsTheDaysQuoteInTheChosenLanguage() {
        DatabaseHolder.db.writeBlocking {
            // TRUEPREDICATE matches every row, so all quotes are cleared.
            query(TodayQuoteTextModel::class, "TRUEPREDICATE").find().forEach { delete(it) }
            // shown today before the language was set to English
            copyToRealm(TodayQuoteTextModel().apply { id = 4; quoteLang = "de"; quote = "Weiter so"; isUse = true; sameDayTime = DateUtils.toDayTime(Date()) })
            copyToRealm(TodayQuoteTextModel().apply { id = 5; quoteLang = "en"; quote = "Keep going" })
        }
        // With English stored, the German row already used today is passed over and the English
        // row is shown.
        SpUtils.putString("English", "today_quote_notfication_lang")
        val quote = Robolectric.buildActivity(TodayQuoteActivity::class.java).setup().visible().get()
        idle()
        assertEquals("Keep going", quote.mBind.tvQuote.text.toString())
    }

    @Test
    fun aBackgroundPickedIsStoredAndShownWithTheDaysQuote() {
        // the quote server the setting points at: its background list, then the pictures
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://127.0.0.1:${server.address.port}/"
        // The bytes served for every path other than the background list.
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        server.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/quote/background") """{"data":["${base}sea.png","${base}hill.png","${base}sky.png"]}""".toByteArray() else png
            // The identity check against png picks the content type.
            ex.responseHeaders.add("Content-Type", if (body === png) "image/png" else "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            SpUtils.put(base, "today_quote_request_url")
            // Background index 0 is the bundled picture.
            SpUtils.put(0, "today_quote_background")
            // Clearing the cached list makes the screen fetch it again; the wait below ends once
            // it is filled.
            TodayQuoteStore.imageList = null
            DatabaseHolder.db.writeBlocking {
                query(TodayQuoteTextModel::class, "TRUEPREDICATE").find().forEach { delete(it) }
                copyToRealm(TodayQuoteTextModel().apply { id = 3; quoteLang = "en"; quote = "Keep going"; author = "Coach" })
            }
            val quote = Robolectric.buildActivity(TodayQuoteActivity::class.java).setup().visible().get()
            repeat(200) { if (TodayQuoteStore.imageList == null) { idle(); Thread.sleep(20) } }
            assertEquals("Keep going", quote.mBind.tvQuote.text.toString())
            assertEquals("Coach", quote.mBind.tvAuthor.text.toString())

            val bundled = quote.mBind.ivBackground.drawable
            quote.mBind.tvBackground.performClick()
            val picker = Robolectric.buildActivity(TodayQuoteBackgroundActivity::class.java, shadowOf(quote).nextStartedActivity).setup().visible().get()
            val tiles = AppStart.rows(picker.findViewById<RecyclerView>(R.id.rv_background))
            assertEquals(4, tiles.size) // the bundled picture, then the server's three
            // Tile 3 is sky.png, the last server picture; the stored index counts the bundled
            // picture as 0, so 3 is expected.
            tiles[3].performClick()
            picker.mBind.btnConfirm.performClick()
            idle()
            assertTrue(picker.isFinishing)
            assertEquals(3, SpUtils.getInt("today_quote_background", 0))

            // the quote screen's picture is now the last of the server's pictures
            val shown = { quote.mBind.ivBackground.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)?.toString().orEmpty() }
            // Up to 300 rounds until Glide's tag on the image view names sky.png and the drawable
            // is no longer the bundled one.
            repeat(300) { if (!shown().contains("model=${base}sky.png") || quote.mBind.ivBackground.drawable === bundled) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) } }
            assertTrue(shown(), shown().contains("model=${base}sky.png"))
            assertTrue(quote.mBind.ivBackground.drawable != null && quote.mBind.ivBackground.drawable !== bundled)
            assertEquals("Keep going", quote.mBind.tvQuote.text.toString())
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0)
        }
    }
    @Test
    fun savingWithTheWatchSwitchOnAndNoQuoteInTheLanguageClosesTheScreen() {
        // With no quote rows at all, no language has a quote.
        DatabaseHolder.db.writeBlocking { delete(query(TodayQuoteTextModel::class, "TRUEPREDICATE").find()) }
        SpUtils.put(false, "today_quote_smart_watch_is_open")
        val screen = Robolectric.buildActivity(TodayQuoteSettingActivity::class.java).setup().visible().get()
        // The watch switch was stored off, so one toggle turns it on.
        screen.mBind.switchSmartWatch.toggle(false)
        screen.mBind.tvAction.performClick()
        idle()
        // The switch is saved on and the screen closes although no quote exists.
        assertTrue(SpUtils.getBoolean("today_quote_smart_watch_is_open", false))
        assertTrue(screen.isFinishing)
        // Reset so later tests start with the watch switch off.
        SpUtils.put(false, "today_quote_smart_watch_is_open")
    }

    @Test
    fun theNotificationTimeIsPickedOnTheSettingsScreen() {
        SpUtils.put(0, "today_quote_notfication_time")
        val screen = Robolectric.buildActivity(TodayQuoteSettingActivity::class.java).setup().visible().get()
        screen.mBind.tvTime.performClick()
        idle()
        // The picker is looked up among the views under the activity's content.
        val picker = AppStart.views(screen.findViewById(android.R.id.content))
        val wheels = picker.filterIsInstance<MyWheelView>().filter { it.visibility == View.VISIBLE }
        assertEquals(2, wheels.size) // hours, then minutes
        // Hours 7 and minutes 45 give 7*60+45 = 465 stored, and the label shows "7:45".
        wheels[0].selectItem(7)
        wheels[1].selectItem(45)
        // The last view whose text is the OK string confirms the picker.
        picker.filterIsInstance<TextView>().last { it.text == app.getString(R.string.ok) }.performClick()
        idle()
        assertEquals(7 * 60 + 45, SpUtils.getInt("today_quote_notfication_time", 0))
        assertEquals("7:45", screen.mBind.tvTime.text.toString())
    }
}
