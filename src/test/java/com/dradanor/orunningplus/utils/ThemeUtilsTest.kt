/*
 * Robolectric tests of the goal screen and ThemeUtils. The goal screen's calories row should be
 * hidden until a watch is bound, then shown. ThemeUtils should report night mode and a
 * right-to-left language only after the qualifiers and the default locale are changed.
 */
package com.dradanor.orunningplus.utils

import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.goal.GoalActivity
import com.dradanor.orunningplus.manager.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** What ThemeUtils tells the screens: the bound watch's calorie count, the system's night mode, the language's direction. */
@RunWith(RobolectricTestRunner::class)
class ThemeUtilsTest {

    /**
     * Builds a new GoalActivity on each call, so each check reads the row as the screen lays out
     * at that moment rather than a cached view.
     */
    private fun caloriesRow() = Robolectric.buildActivity(GoalActivity::class.java).setup().visible().get().findViewById<View>(R.id.calories_container).visibility

    @Test
    fun theDailyGoalsOfferACaloriesGoalOnceAWatchIsBound() {
        assertEquals(View.GONE, caloriesRow())
        // The watch is made near before it is bound. Idling the main looper then runs the work the
        // bind posted before the screen is built again.
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, caloriesRow())
    }

    @Test
    fun theSystemsNightModeAndARightToLeftLanguageAreReported() {
        val theme = ThemeUtils.instance
        // Both checks start false under the default qualifiers and locale, so the true results
        // below can only come from the two changes that follow.
        assertFalse(theme.isDayNightModeOpenBySystem() || theme.getRtlLanguageEnable())
        RuntimeEnvironment.setQualifiers("+night")
        Locale.setDefault(Locale("ar"))
        try {
            assertTrue(theme.isDayNightModeOpenBySystem() && theme.hasFeature())
            assertTrue(theme.getRtlLanguageEnable())
        } finally {
            // The default locale is shared by the whole process, so the finally block restores it
            // for later tests even when an assertion fails.
            Locale.setDefault(Locale.US)
        }
    }
}
