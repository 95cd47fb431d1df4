/*
 * Drives the app-notification screen through its views. Its switch writes the
 * APP_NOTIFICATION_REMIND flag through SpUtils. A time picked on two wheel views is shown on the
 * screen and stored in the AppNotificationModel row for the current device's MAC.
 */
package com.dradanor.orunningplus.function.appNotification

import com.dradanor.orunningplus.start.AppStart
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dradanor.db.model.AppNotificationModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sync reminder screen: its switch and the time picked on its wheels. */
@RunWith(RobolectricTestRunner::class)
class SyncReminderTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Opens the screen and then idles, so work posted at startup finishes before any click.
     */
    private fun open() = Robolectric.buildActivity(AppNotificationActivity::class.java).setup().visible().get().also { idle() }

    @Test
    fun theSwitchTurnsTheReminderOff() {
        // Starts with the reminder on, so a single click has to turn it off.
        SpUtils.putBoolean("APP_NOTIFICATION_REMIND", true)
        val screen = open()
        screen.findViewById<SwitchCompat>(R.id.switch_remind).performClick()
        // The default of true means false can only come from a value the screen wrote.
        assertFalse(SpUtils.getBoolean("APP_NOTIFICATION_REMIND", true))
    }

    @Test
    fun aTimePickedOnTheWheelsIsShownAndStoredForTheWatch() {
        val screen = open()
        screen.findViewById<TextView>(R.id.tv_time).performClick()
        idle()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // Counts only visible wheels: the picker must show exactly two, the first for the hour and
        // the second for the minute.
        val wheels = AppStart.views(content).filterIsInstance<MyWheelView>().filter { it.visibility == View.VISIBLE }
        assertEquals(2, wheels.size)
        // Items 8 and 30 become 08:30 below, so each item index equals the value it shows.
        wheels[0].selectItem(8)
        wheels[1].selectItem(30)
        // Finds the confirm button by its OK text.
        AppStart.views(content).filterIsInstance<TextView>().first { it.text == "OK" }.performClick()
        idle()
        assertEquals("08:30", screen.findViewById<TextView>(R.id.tv_time).text.toString())
        // Looks up the row for the current watch's MAC; the !! after first().find() fails the test
        // if no row was stored.
        val stored = DatabaseHolder.db.query(AppNotificationModel::class, "mac == $0", DeviceManager.getMac()).first().find()!!
        assertEquals(8, stored.hour)
        assertEquals(30, stored.minute)
    }
}
