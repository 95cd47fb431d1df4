package com.dradanor.orunningplus.function.advanced

import android.content.Intent
import android.os.Looper
import android.view.View
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import com.suke.widget.SwitchButton
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The watch's reminder setting screen and the raise-to-wake gesture screen. */
@RunWith(RobolectricTestRunner::class)
class ReminderSetTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aDrinkWaterReminderTurnedOnIsStored() {
        DatabaseHolder.db.writeBlocking { delete(query(RemindModel::class).find()) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ReminderSetActivity::class.java).putExtra("RemindType", 2)
        val screen = Robolectric.buildActivity(ReminderSetActivity::class.java, intent).setup().visible().get()
        screen.findViewById<SwitchButton>(R.id.sb_remind).toggle(false)
        screen.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertTrue(screen.isFinishing)
        val stored = DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND mType == $1", false, 2).find().single()
        assertTrue(stored.mOpen)
    }

    @Test
    fun theRaiseToWakeSwitchIsStored() {
        SpUtils.put(false, "IS_WRIST")
        val screen = Robolectric.buildActivity(GestureActivity::class.java).setup().visible().get()
        screen.findViewById<SwitchButton>(R.id.sb_wrist).toggle(false)
        idle()
        assertEquals(true, SpUtils.getBoolean("IS_WRIST", false))
    }
}
