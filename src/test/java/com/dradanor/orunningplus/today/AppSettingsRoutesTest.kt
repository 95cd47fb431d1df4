/*
 * Opens ApplicationSettingsActivity, clicks its rows one by one and reads which activity each
 * click started. The world clock, quick reply, sos text and sos contact rows must each reach their
 * named screen. The national code and find-my-phone rows must start nothing and must not throw.
 */
package com.dradanor.orunningplus.today

import android.os.Looper
import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app settings rows that go through ARouter paths: to the app's screen, or lost without a throw. */
@RunWith(RobolectricTestRunner::class)
class AppSettingsRoutesTest {

    @Test
    fun aPathGoesToTheAppsScreenForItAndAPathWithoutOneIsLost() {
        val app = RuntimeEnvironment.getApplication()
        // ARouter keeps the first application of the test process; this test's is the one in use.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        val screen = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().visible().get()
        // Each call clicks the row and idles the main looper so posted navigation runs. It then
        // returns the class of the next started activity, or null when none was started.
        val opened = { row: Int ->
            screen.findViewById<View>(row).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.component?.className
        }
        assertEquals("com.dradanor.orunningplus.function.worldClock.WorldClockActivity", opened(R.id.ser_world))
        assertEquals("com.dradanor.orunningplus.function.quickReply.QuickReplyActivity", opened(R.id.custom_mess))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.sos_ui).visibility)
        assertEquals("com.dradanor.orunningplus.function.ice.IceActivity", opened(R.id.sync_sos_text))
        assertEquals("com.dradanor.orunningplus.function.contact.ContactActivity", opened(R.id.sync_sos_contact))
        assertNull(opened(R.id.set_national_code))
        assertNull(opened(R.id.find_my_phone))
    }
}
