/*
 * Checks that a card on a main screen tab opens its screen under Robolectric. The test selects the
 * tab through the bottom navigation, idles the looper so the page is built, clicks the card and
 * reads the class name of the started activity.
 */
package com.dradanor.orunningplus.function.main

import android.os.Looper
import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screens opened from the place the app gives them: a card, a page's button. */
@RunWith(RobolectricTestRunner::class)
class ScreenEntriesTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the simple class name of the next started activity, e.g.
     * "IntroductoryRunningPlanActivity"; it throws if nothing was started.
     */
    private fun opened(from: android.app.Activity) = shadowOf(from).nextStartedActivity.component!!.className.substringAfterLast('.')

    @Test
    fun theSportPagesPlanCardOpensThePlansIntroduction() {
        // Stored as false before MainActivity is built, as every main screen test in these files
        // does.
        SpUtils.put(false, "IS_FIRST")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        // Selecting the tab by its menu id switches the page; the idle that follows lets the page
        // be built before its card is looked up.
        main.mBind.bnvMain.selectedItemId = R.id.tab_start_sport
        idle()
        main.findViewById<View>(R.id.csl_initialize_plan).performClick()
        assertEquals("IntroductoryRunningPlanActivity", opened(main))
    }
}
