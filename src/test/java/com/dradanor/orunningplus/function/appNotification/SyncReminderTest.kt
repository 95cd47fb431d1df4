package com.dradanor.orunningplus.function.appNotification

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

    private fun open() = Robolectric.buildActivity(AppNotificationActivity::class.java).setup().visible().get().also { idle() }

    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap { i ->
        val child = getChildAt(i)
        (if (type.isInstance(child)) listOf(type.cast(child)) else emptyList()) + ((child as? ViewGroup)?.all(type) ?: emptyList())
    }

    @Test
    fun theSwitchTurnsTheReminderOff() {
        SpUtils.putBoolean("APP_NOTIFICATION_REMIND", true)
        val screen = open()
        screen.findViewById<SwitchCompat>(R.id.switch_remind).performClick()
        assertFalse(SpUtils.getBoolean("APP_NOTIFICATION_REMIND", true))
    }

    @Test
    fun aTimePickedOnTheWheelsIsShownAndStoredForTheWatch() {
        val screen = open()
        screen.findViewById<TextView>(R.id.tv_time).performClick()
        idle()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        val wheels = content.all(MyWheelView::class.java).filter { it.visibility == View.VISIBLE }
        assertEquals(2, wheels.size)
        wheels[0].selectItem(8)
        wheels[1].selectItem(30)
        content.all(TextView::class.java).first { it.text == "OK" }.performClick()
        idle()
        assertEquals("08:30", screen.findViewById<TextView>(R.id.tv_time).text.toString())
        val stored = DatabaseHolder.db.query(AppNotificationModel::class, "mac == $0", DeviceManager.getMac()).first().find()!!
        assertEquals(8, stored.hour)
        assertEquals(30, stored.minute)
    }
}
