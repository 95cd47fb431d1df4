/*
 * Before each test, stores one day of records for the current device MAC, a step goal and unit
 * settings. Each test then builds MainActivity for a TODAY_TYPE and reads what its first page
 * shows, by laying out the view tree and collecting visible texts and progress circle centre
 * texts. For each page kind it checks that the day's values are present, that the previous day
 * shows none of them, and that moving forward again brings them back. Further tests open the card
 * managers from a page, hide or re-add cards and check the saved choice on a newly built page. The
 * last test checks which details screens the ic page opens.
 */
package com.dradanor.orunningplus.today

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.SleepModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.TempModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.todayLimit.ManagerLimitActivity
import com.dradanor.orunningplus.function.main.todaySpecific.ManagerSpecificActivity
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import database.DatabaseHolder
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
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * Each today page as MainActivity picks it by TODAY_TYPE shows the day's records from the
 * database: steps, distance and calories in the user's unit, sleep and heart rate; the previous
 * day, which has none, shows none of them, and the date strip goes there and back.
 */
@RunWith(RobolectricTestRunner::class)
class TodayPagesTest {

    @Before
    fun records() {
        val mac = DeviceManager.getMac()
        // Noon of today in epoch seconds, keeping the current minutes and seconds; all records but
        // sleep are filed at this time, so they fall inside today whatever hour the test runs.
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis / 1000
        DatabaseHolder.db.writeBlocking {
            listOf(StepModel::class, HeartRateModel::class, SleepModel::class, TempModel::class).forEach { delete(query(it).find()) }
            copyToRealm(StepModel().apply { this.mac = mac; time = noon; step = 6543; distance = 4.5f; calorie = 210f })
            // A reading synced from the watch's history, as the app stores each one.
            copyToRealm(HeartRateModel().apply { this.mac = mac; time = noon; heartRate = 77; isHistory = true })
            copyToRealm(TempModel().apply { this.mac = mac; time = noon; temp = 36.6f; isHistory = true })
            // Last night, filed under the day it began as the sync files a night.
            copyToRealm(SleepModel().apply { mMacAddress = mac; mDate = noon - 86400; mSleepMode = -1; deepSleep = 130; lightSleep = 300 })
        }
        // A goal of 10000 steps makes 6543 steps the "65%" the circle page is expected to show.
        DeviceManager.instance.saveUserInfo(UserInfoModel().apply { stepGoal = 10000 }, false)
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(7, "HOME_FUNCTION_DEFAUL")
        // With CURR_UNIT 1, the pages are expected to show the stored distance of 4.5 as "2.8",
        // which is 4.5 ÷ 1.609 ≈ 2.797.
        SpUtils.put(1, "CURR_UNIT")
    }

    private fun page(todayType: Int): Fragment {
        SpUtils.put(todayType, "TODAY_TYPE")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main.viewPagerAdapter.getItem(0)
    }

    /** What the page shows: its texts and the centre texts of its circles. */
    private fun shown(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        // An exact 720 × 1280 px measure and layout make RecyclerViews bind their rows, so the row
        // texts are there to collect.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        fun walk(v: View) {
            // An invisible view and everything under it are skipped, so hidden cards add no text.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) into += v.text.toString()
            // centerText is private to ProgressCircle, so it is read by reflection.
            if (v is ProgressCircle) into += ProgressCircle::class.java.getDeclaredField("centerText").apply { isAccessible = true }.get(v) as String
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return into
    }

    private fun checkDayAndStrip(todayType: Int, today: List<String>) {
        val page = page(todayType)
        val root = page.requireView()
        val shownToday = shown(root)
        today.forEach { expected -> assertTrue("$todayType: $expected in $shownToday", shownToday.any { it.contains(expected) }) }
        // The back control is date_time_last_iv when that view is shown, otherwise
        // date_time_date_pre_iv. performClick returns a Boolean, so the elvis branch runs only
        // when takeIf found the first view hidden.
        root.findViewById<View>(R.id.date_time_last_iv).takeIf { it.isShown }?.performClick() ?: root.findViewById<View>(R.id.date_time_date_pre_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val yesterday = shown(root)
        // Yesterday fails only on a text equal to an expected value, while today passes on any
        // text containing one. For example, a bare "6543" yesterday fails, but a label that merely
        // contains "77" does not.
        assertFalse("$todayType: $yesterday", yesterday.any { shownText -> today.any { it == shownText } })
        root.findViewById<View>(R.id.date_time_next_iv).takeIf { it.isShown }?.performClick() ?: root.findViewById<View>(R.id.img_r_arrow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("$todayType back", shown(root).any { it.contains(today[0]) })
    }

    @Test
    fun cardPagesShowStepsDistanceCaloriesSleepAndHeartRate() {
        for (type in listOf(0, 2, 5)) checkDayAndStrip(type, listOf("6543", "77", "2.8", "210", "07", "36.6"))
    }

    @Test
    fun rowPagesShowStepsSleepAndHeartRate() {
        for (type in listOf(3, 4)) checkDayAndStrip(type, listOf("6543", "77 bpm", "7 h 10 min", "36.6 \u2103"))
    }

    @Test
    fun circlePageShowsStepProgressAndHeartRate() {
        checkDayAndStrip(1, listOf("65%", "77"))
    }

    /** The card manager as the page's manage control opens it. */
    private fun <T : android.app.Activity> manager(todayType: Int, control: Int, type: Class<T>): T {
        SpUtils.put(true, "HOME_FIRST_ENTRY")
        val page = page(todayType)
        page.requireView().findViewById<View>(control).performClick()
        // The manager is built from the very intent the page started, so it receives whatever
        // extras the page put in it.
        return Robolectric.buildActivity(type, shadowOf(page.requireActivity()).nextStartedActivity).setup().visible().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theCardManagerHidesACardAndThePageFollows() {
        val manager = manager(3, R.id.iv_manager, ManagerSpecificActivity::class.java)
        val shownList = manager.findViewById<RecyclerView>(R.id.rv_select)
        // Clicking the first shown card moves it to the available list, which must then hold
        // exactly this one card.
        shownList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(manager.findViewById<RecyclerView>(R.id.rv_available).adapter!!.itemCount == 1)
        manager.findViewById<View>(R.id.tv_right).performClick()
        assertTrue(MainActivity::class.java.name == shadowOf(manager).nextStartedActivity.component!!.className)
        val rows = shown(page(3).requireView())
        // The rebuilt page 3 must still show sleep but no longer "77 bpm", so the card that was
        // hidden was heart rate.
        assertTrue(rows.toString(), "7 h 10 min" in rows && rows.none { it.contains("77 bpm") })
    }

    @Test
    fun aCardHiddenAndAddedBackOnTheManagerGoesLastThereAndStaysOnThePage() {
        val manager = manager(3, R.id.iv_manager, ManagerSpecificActivity::class.java)
        AppStart.rows(manager.findViewById(R.id.rv_select))[0].performClick()
        // Re-adding the hidden card must put it after the others: sleep, temperature, then heart
        // rate.
        AppStart.rows(manager.findViewById(R.id.rv_available))[0].performClick()
        val names = AppStart.rows(manager.findViewById(R.id.rv_select)).map { it.findViewById<TextView>(R.id.tv_specific_type).text.toString() }
        assertEquals(listOf(R.string.manage_sleep, R.string.str_main_temp, R.string.manage_hr).map { manager.getString(it) }, names)
        manager.findViewById<View>(R.id.tv_right).performClick()
        // The saved card choice is 7 again, the same value the setup stored.
        assertEquals(7, SpUtils.getInt("HOME_FUNCTION_DEFAUL", 0))
        val rows = shown(page(3).requireView())
        assertTrue(rows.toString(), "7 h 10 min" in rows && rows.any { it.contains("77 bpm") })
    }

    @Test
    fun theLimitManagerKeepsThreeCardsShownAndHidesAllOnItsButton() {
        val manager = manager(5, R.id.img_menu, ManagerLimitActivity::class.java)
        val shownList = manager.findViewById<RecyclerView>(R.id.rv_enabled)
        // With three cards shown, hiding one more is refused with the function_disable toast, and
        // the count stays at 3.
        AppStart.rows(shownList)[0].performClick()
        assertEquals(manager.getString(R.string.function_disable), ShadowToast.getTextOfLatestToast())
        assertEquals(3, shownList.adapter!!.itemCount)
        // tv_action moves every enabled card to the disabled list, giving counts of 0 and 3.
        manager.findViewById<View>(R.id.tv_action).performClick()
        assertEquals(listOf(0, 3), listOf(shownList.adapter!!.itemCount, manager.findViewById<RecyclerView>(R.id.rv_disabled).adapter!!.itemCount))
    }

    @Test
    fun aSportOrACardOfTheDayOnTheIcPageOpensItsDetails() {
        DatabaseHolder.db.writeBlocking {
            delete(query(SportModel::class).find())
            copyToRealm(SportModel().apply { mac = DeviceManager.getMac(); mDate = System.currentTimeMillis() / 1000; mSportTime = 600 })
        }
        val list = page(4).requireView().findViewById<RecyclerView>(R.id.rv_sport)
        // Laying the list out binds its rows, so position 0 has a view holder to click.
        shown(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className.endsWith("SportDetailsActivity"))
        // A second page(4) call builds a new MainActivity; the heart rate card is found by its
        // manage_hr title.
        val heartRate = AppStart.rows(page(4).requireView().findViewById(R.id.rv_today)).first { it.findViewById<TextView>(R.id.tv_title).text == RuntimeEnvironment.getApplication().getString(R.string.manage_hr) }
        heartRate.performClick()
        val details = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The heart rate card's intent must target DetailsActivity with TodayDataType 1; reading
        // with a default of -1 makes a missing extra fail.
        assertEquals(listOf("com.dradanor.orunningplus.function.details.DetailsActivity", 1), listOf(details.component!!.className, details.getIntExtra("TodayDataType", -1)))
    }
}
