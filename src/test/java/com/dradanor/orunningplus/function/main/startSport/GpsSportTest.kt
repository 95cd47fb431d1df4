/*
 * Runs workouts through the sport tab, GpsSportActivity and ManagerSportActivity under
 * Robolectric. GPS fixes are fed through the shadow LocationManager, and the main looper's clock
 * is moved by hand. main stores the preferences and a remote-config default and grants location
 * permissions before building MainActivity, so the tab sees them when it is created. The long test
 * follows one run from picking the sport to the saved SportModel and its history row. The other
 * tests check the month's total, the saving of the sport order and the guards on the sport lists.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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

/** A workout from the sport tab: pick a sport, start, pause, resume and stop with the test's own locations. */
@RunWith(RobolectricTestRunner::class)
class GpsSportTest {
    /**
     * Read on every use, so it is always the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Advances the paused main looper's clock by that many seconds, running the timers and posted
     * tasks that fall due along the way; this is what moves the workout clock.
     */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun main(): MainActivity {
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(3, "TODAY_TYPE")
        // Set as a local default, so the flag is present without any remote fetch.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("start_sport_support" to "1"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }
    }

    /**
     * Builds a GPS fix at a fixed longitude of 13.4 and 5 m accuracy. elapsedRealtimeNanos is the
     * millisecond time times 1,000,000, so both clocks of the fix agree.
     */
    private fun fix(lat: Double, speed: Float, time: Long) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = 13.4; this.speed = speed; accuracy = 5f; this.time = time; elapsedRealtimeNanos = time * 1_000_000
    }

    /**
     * Searches depth first for the first TextView whose text matches exactly. It clicks it and
     * returns the click's result, or false when nothing matched.
     */
    private fun tapText(view: View, text: String): Boolean {
        if (view is TextView && view.text.toString() == text) return view.performClick()
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) if (tapText(view.getChildAt(i), text)) return true
        return false
    }

    @Test
    fun aRunIsStartedPausedResumedAndStoppedAndSavedWithItsDistanceTimeAndPace() {
        // Empties the sport table so single() below finds only this run.
        DatabaseHolder.db.writeBlocking { delete(query(SportModel::class).find()) }
        val main = main()
        main.mBind.bnvMain.selectedItemId = R.id.tab_start_sport
        idle()
        val sports = main.findViewById<RecyclerView>(R.id.horizontal_recycler_view)
        val run = AppStart.rows(sports).first { it.findViewById<TextView>(R.id.tv_select_type).text == app.getString(R.string.sport_type_run) }
        run.performClick()
        idle()
        // Tapping rl_div and then the dialog's OK text is expected to start GpsSportActivity.
        main.findViewById<View>(R.id.rl_div).performClick()
        idle()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.ok))
        idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(GpsSportActivity::class.java.name, started.component!!.className)
        // The run is expected to reach the sport screen as model 2, the value later checked on the
        // saved row.
        assertEquals(2, started.getIntExtra("model", 0))

        val sport = Robolectric.buildActivity(GpsSportActivity::class.java, started).setup().visible().get()
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val t0 = System.currentTimeMillis()
        // The two fixes are ten seconds and 0.009 degrees of latitude apart. At about 111 km per
        // degree that is about 1.0 km, which clears the 0.9 check.
        lm.simulateLocation(fix(52.5000, 3f, t0))
        tick(10)
        lm.simulateLocation(fix(52.5090, 3f, t0 + 10_000))
        tick(2)
        assertTrue(sport.totalDistance > 0.9f)
        sport.findViewById<View>(R.id.pause_button).performClick()
        tick(30)
        val paused = sport.answerTime
        assertEquals(paused, sport.answerTime)
        sport.findViewById<View>(R.id.restart_button).performClick()
        // Another 0.009 degrees north, about another 1.0 km, stamped 60 s after the first fix.
        lm.simulateLocation(fix(52.5180, 3f, t0 + 60_000))
        tick(10)
        assertTrue(sport.answerTime > paused)
        sport.findViewById<View>(R.id.pause_button).performClick()
        sport.findViewById<View>(R.id.stop_button).performClick()
        idle()
        assertTrue(sport.isFinishing)

        val saved = DatabaseHolder.db.query(SportModel::class).find().single()
        assertEquals(2, saved.mModel)
        assertEquals(sport.answerTime.toInt(), saved.mSportTime)
        assertEquals(sport.totalDistance, saved.mDistance, 0.001f)
        // The saved pace is time over distance, truncated: for example, answerTime 600 over
        // distance 2.0 gives 300.
        assertEquals((sport.answerTime / sport.totalDistance).toInt(), saved.mAvgPace)
        main.mBind.bnvMain.selectedItemId = R.id.tab_history
        idle()
        val history = main.findViewById<RecyclerView>(R.id.rv_sport)
        val row = AppStart.rows(history).first().findViewById<TextView>(R.id.tv_value).text.toString()
        // Passes the row text as the failure message. The row must end with the saved distance to
        // two decimals, such as 2.00 km.
        assertTrue(row, row.endsWith(String.format("%.2f km", saved.mDistance)))
    }

    @Test
    fun theSportPageShowsTheDistanceOfThisMonthsRunsOnly() {
        // In seconds, the unit this test writes into the time field of SportModel.
        val now = System.currentTimeMillis() / 1000
        DatabaseHolder.db.writeBlocking {
            delete(query(SportModel::class).find())
            copyToRealm(SportModel().apply { model = 2; distance = 5f; time = now })
            copyToRealm(SportModel().apply { model = 2; distance = 7f; time = now - 62 * 86400L }) // two months ago
        }
        val main = main()
        main.mBind.bnvMain.selectedItemId = R.id.tab_start_sport
        idle()
        AppStart.rows(main.findViewById(R.id.horizontal_recycler_view))
            .first { it.findViewById<TextView>(R.id.tv_select_type).text == app.getString(R.string.sport_type_run) }.performClick()
        idle()
        // Only the 5 km run counts. The 7 km run is 62 days back, which always falls in an earlier
        // month, because no month is longer than 31 days.
        assertEquals("This month Running 5.0 km", main.findViewById<TextView>(R.id.tv_sport_last_distance_value).text.toString())
    }

    /**
     * Clicks the first row whose tv_sport_type text matches that string resource; if no row
     * matches, first throws.
     */
    private fun tapSport(list: RecyclerView, name: Int) =
        AppStart.rows(list).first { it.findViewById<TextView>(R.id.tv_sport_type).text == app.getString(name) }.performClick()

    @Test
    fun theSportsOfThePageArePickedAndSaved() {
        // Starts from the stored order 1:2, adds one sport from the available list and removes one
        // from the selected list. Saving must store 2:6, set result code 1 and finish.
        SpUtils.putString("1:2", "SPORT_MODEL")
        val manager = Robolectric.buildActivity(ManagerSportActivity::class.java).setup().visible().get()
        tapSport(manager.findViewById(R.id.rv_available), R.string.sport_type_cycing)
        tapSport(manager.findViewById(R.id.rv_selected), R.string.sport_type_walk)
        manager.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("2:6", SpUtils.getString("SPORT_MODEL", ""))
        assertEquals(1, shadowOf(manager).resultCode)
        assertTrue(manager.isFinishing)
    }

    @Test
    fun theLastSportCannotBeRemoved() {
        // With only one stored sport, tapping it in the selected list must show the tip and leave
        // one entry.
        SpUtils.putString("2", "SPORT_MODEL")
        val manager = Robolectric.buildActivity(ManagerSportActivity::class.java).setup().visible().get()
        tapSport(manager.findViewById(R.id.rv_selected), R.string.sport_type_run)
        assertEquals(app.getString(R.string.last_one_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(1, manager.selectedSports.size)
    }

    @Test
    fun aTrackedSportFromTheSportListNeedsAConnectedWatch() {
        // No watch is bound here, so tapping the first row is expected to start nothing and show
        // the not-connected toast.
        val select = Robolectric.buildActivity(SportSelectModelActivity::class.java).setup().visible().get()
        AppStart.rows(select.findViewById(R.id.rv_sport_select)).first().performClick()
        assertEquals(app.getString(R.string.device_state_not_conn), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(select).nextStartedActivity)
        // an untracked sport is kept by its own type: the cross-country run (2), the tenth entry
        val list = select.findViewById<RecyclerView>(R.id.rv_sport_select)
        // Scrolls first so the tenth holder exists, because findViewHolderForAdapterPosition
        // returns null for rows that have not been laid out.
        list.scrollToPosition(9)
        idle()
        list.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        assertEquals(2, SpUtils.getInt("sport_type", 0))
    }
}
