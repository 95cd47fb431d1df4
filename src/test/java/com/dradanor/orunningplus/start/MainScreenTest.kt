/*
 * Builds MainActivity with stored preferences that mark the run as not the first and that set
 * TODAY_TYPE. It checks which fragment the pager adapter puts first, and that picking bottom
 * navigation items moves the view pager. main() writes both preferences before setup(), so the
 * activity's creation already sees them, and it idles the main looper afterwards so posted
 * start-up work has run.
 */
package com.dradanor.orunningplus.start

import android.os.Looper
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import com.dradanor.orunningplus.function.main.todayLimit.TodayLimitFragment
import com.dradanor.orunningplus.function.main.settings.SettingsFragment
import com.dradanor.orunningplus.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity as a later run reaches it: its pages follow TODAY_TYPE and the bottom navigation switches them. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun main(todayType: Int): MainActivity {
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(todayType, "TODAY_TYPE")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theFirstPageIsTheOneTodayTypeSelects() {
        // TODAY_TYPE 1 must give a TodayCircleFragment as page 0 and 5 a TodayLimitFragment; each
        // call builds its own activity.
        assertTrue(main(1).viewPagerAdapter.getItem(0) is TodayCircleFragment)
        assertTrue(main(5).viewPagerAdapter.getItem(0) is TodayLimitFragment)
    }

    @Test
    fun theNavigationSwitchesPages() {
        val activity = main(1)
        activity.mBind.bnvMain.selectedItemId = R.id.tab_settings
        val pages = activity.viewPagerAdapter
        assertTrue(pages.getItem(activity.mBind.vpMain.currentItem) is SettingsFragment)
        activity.mBind.bnvMain.selectedItemId = R.id.tab_today
        assertEquals(0, activity.mBind.vpMain.currentItem)
    }
}
