/*
 * Drives the first-run activity's ViewPager under Robolectric, jumping straight to each goal or
 * connect page and then dragging wheels and clicking buttons as a user would. Each goal test
 * checks three things: the value a button stores through DeviceManager or SpUtils, the page the
 * pager moves to next, and that reopening the page shows the stored value again. Every page lookup
 * goes through InitUserInfoAdapter.getItem. open() idles the main looper after each page change,
 * so pending page work has run before a test touches the page's binding. The last two tests check
 * the intents that the connect pages start.
 */
package com.dradanor.orunningplus.function.welcome

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.welcome.connect.ConnectDeviceFragment
import com.dradanor.orunningplus.function.welcome.connect.ConnectSuccessFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsCaloricesFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsDistanceFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsSleepFragment
import com.dradanor.orunningplus.function.welcome.goal.GoalsStepFragment
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first-run pager's goal pages and connect pages, as a user goes through them. */
@RunWith(RobolectricTestRunner::class)
class GoalPagesTest {
    /**
     * Built on first use after setup() and visible(). JUnit makes a new instance for each test, so
     * each test gets its own activity and pager.
     */
    private val activity by lazy { Robolectric.buildActivity(InitUserInfoActivity::class.java).setup().visible().get() }
    private val pager by lazy { activity.findViewById<ViewPager>(R.id.view_pager) }

    /** Moves the pager to the page of that type, as a swipe does, and returns the page. */
    private inline fun <reified T : Fragment> open(): T {
        // The adapter exists once setup() has run; the !! stops the test at once if it does not.
        val pages = pager.adapter!!
        // Chooses the lowest index whose page is a T, which the reified type allows to be checked
        // at runtime. first() throws NoSuchElementException if no page has that type.
        pager.currentItem = (0 until pages.count).first { (pages as InitUserInfoAdapter).getItem(it) is T }
        // Runs the work posted to the main looper, so the page change has settled before the page
        // is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return (pages as InitUserInfoAdapter).getItem(pager.currentItem) as T
    }

    /**
     * Reads the page at the current item without moving the pager. Tests call it after a click to
     * see where the button sent the pager.
     */
    private fun shown(): Fragment = (pager.adapter as InitUserInfoAdapter).getItem(pager.currentItem)

    /** Drags the wheel up by that many items (18sp text, line spacing 2 as the pages set it). */
    private fun pick(wheel: MyWheelView, items: Int) {
        // Height of one wheel line in pixels: 18sp scaled by the font density, then times the
        // spacing of 2. At scaledDensity 1.0 that is 36 px, so pick(wheel, 3) ends the drag at y =
        // 500 − 108 = 392, and a negative count drags downward.
        val line = 18 * wheel.resources.displayMetrics.scaledDensity * 2
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 500f, 0))
        // The release comes 50 ms after the press at the same x, so the wheel sees a short
        // vertical drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 500f - items * line, 0))
    }

    /**
     * Reads the selected item's label from the wheel's adapter, so assertions compare the text as
     * shown.
     */
    private fun MyWheelView.item() = adapter.getItem(currentItem).toString()

    @Test
    fun goalsIntroGoesToTheStepGoalOrSkipsToConnecting() {
        val intro = open<GoalsFragment>()
        // The click moves the pager away, so the next line has to reopen the intro before it tests
        // Skip.
        intro.mBind.btnNext.performClick()
        assertTrue(shown() is GoalsStepFragment)
        open<GoalsFragment>().mBind.btnSkip.performClick()
        assertTrue(shown() is ConnectDeviceFragment)
    }

    @Test
    fun stepGoalIsSavedAndShownAgain() {
        val page = open<GoalsStepFragment>()
        pick(page.mBind.f, 3)
        assertEquals("10000", page.mBind.f.item())
        page.mBind.b.performClick()
        // The click stores the picked value as an Int in the user info before the pager moves on.
        assertEquals(10000, DeviceManager.getUserInfo().stepGoal)
        assertTrue(shown() is GoalsDistanceFragment)
        // Reopening the page shows the stored value rather than the wheel's starting one.
        assertEquals("10000", open<GoalsStepFragment>().mBind.f.item())
        page.mBind.c.performClick()
        assertTrue(shown() is GoalsFragment)
    }

    @Test
    fun distanceGoalIsSavedInKmAndShownAgain() {
        val page = open<GoalsDistanceFragment>()
        pick(page.mBind.wheelDistance, 2)
        page.mBind.btnNext.performClick()
        // The goal is stored in km; the 0.001 tolerance absorbs float rounding.
        assertEquals(6.0f, DeviceManager.getUserInfo().distanceGoal, 0.001f)
        assertTrue(shown() is GoalsCaloricesFragment)
        assertEquals("6.0", open<GoalsDistanceFragment>().mBind.wheelDistance.item())

        // In miles ("CURR_UNIT" 1) the same pick is stored converted to km.
        pick(page.mBind.wheelUnit, 1)
        assertEquals(1, SpUtils.getInt("CURR_UNIT", 0))
        page.mBind.btnNext.performClick()
        // The same 6.0 read as miles is stored as 6.0 × 1.609344 ≈ 9.656 km.
        assertEquals(6.0f * 1.609344f, DeviceManager.getUserInfo().distanceGoal, 0.001f)
    }

    @Test
    fun calorieGoalIsSavedAndSkipLeavesIt() {
        val page = open<GoalsCaloricesFragment>()
        pick(page.mBind.wheelCalories, 3)
        page.mBind.buttonLayout.btnNext.performClick()
        // A tolerance of 0 demands exactly 600.
        assertEquals(600f, DeviceManager.getUserInfo().caloriesGoal, 0f)
        assertTrue(shown() is GoalsSleepFragment)
        assertEquals("600", open<GoalsCaloricesFragment>().mBind.wheelCalories.item())

        // This drag changes only the wheel; the Skip that follows must leave the stored 600
        // unchanged.
        pick(page.mBind.wheelCalories, 1)
        page.mBind.buttonLayout.btnSkip.performClick()
        assertEquals(600f, DeviceManager.getUserInfo().caloriesGoal, 0f)
        assertTrue(shown() is GoalsSleepFragment)
    }

    @Test
    fun sleepGoalIsSavedInMinutesAndShownAgain() {
        val page = open<GoalsSleepFragment>()
        // A count of −1 drags down by one line, the opposite way to the other picks.
        pick(page.mBind.e, -1)
        pick(page.mBind.f, 30)
        page.mBind.b.a.performClick()
        // 7 × 60 + 30 = 450 minutes.
        assertEquals(7 * 60 + 30f, DeviceManager.getUserInfo().sleepGoal, 0f)
        assertTrue(shown() is ConnectDeviceFragment)
        val again = open<GoalsSleepFragment>()
        assertEquals("7" to "30", again.mBind.e.item() to again.mBind.f.item())
        again.mBind.b.b.performClick()
        assertTrue(shown() is GoalsCaloricesFragment)
    }

    @Test
    fun connectPageSearchesForAWatchOrGoesBack() {
        val page = open<ConnectDeviceFragment>()
        page.mBind.layoutSearch.performClick()
        // The started activity is checked by class-name string, so the test needs no reference to
        // the connect screen's class.
        assertEquals("com.dradanor.orunningplus.function.connect.ConnectActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        page.mBind.layoutBack.performClick()
        assertTrue(shown() is GoalsSleepFragment)
    }

    @Test
    fun doneOpensTheMainScreenInANewTask() {
        open<ConnectSuccessFragment>().mBind.btnDone.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.dradanor.orunningplus.function.main.MainActivity", next.component!!.className)
        // Masking keeps only these two bits, so other flags on the intent don't matter. Both bits
        // must be set for the check to pass.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // Done also finishes the first-run activity itself.
        assertTrue(activity.isFinishing)
    }
}
