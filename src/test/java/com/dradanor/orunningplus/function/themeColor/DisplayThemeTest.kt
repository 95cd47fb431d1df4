/*
 * Checks the display settings end to end with Robolectric. The theme list is filled from colour
 * rows written to the database, the index of a tapped row is stored under THEME, and screens built
 * afterwards read that value to paint backgrounds and text. Other tests cover the night-mode
 * switch rewriting THEME, the display-mode popup storing TODAY_TYPE, and a theme picked while a
 * watch is bound reaching the health tab. Colours are always checked on screens built after the
 * setting is stored.
 */
package com.dradanor.orunningplus.function.themeColor

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The display settings: the colour theme the screens opened next take, and the home page's display mode. */
@RunWith(RobolectricTestRunner::class)
class DisplayThemeTest {

    @Test
    fun theThemeChosenColoursTheScreens() {
        // All colour rows are deleted first, so the theme list holds exactly these two, in this
        // order.
        DatabaseHolder.db.writeBlocking {
            delete(query(DataColorModel::class).find())
            WorldClockWriteBlock.createBabyBlueColor(this)
            WorldClockWriteBlock.createGrayColor(this)
        }
        // THEME 0 selects the first row, whose background is a plain ColorDrawable of #cef7f4.
        SpUtils.put(0, "THEME")
        val display = Robolectric.buildActivity(DisplaySetActivity::class.java).setup().get()
        assertEquals(Color.parseColor("#cef7f4"), (display.findViewById<View>(R.id.layout_background).background as ColorDrawable).color)
        display.findViewById<View>(R.id.layout_theme).performClick()
        // The themes screen is built from the intent the display screen started, as the tap would
        // open it.
        val themes = Robolectric.buildActivity(DisplaySetThemeActivity::class.java, shadowOf(display).nextStartedActivity).setup().get()
        // Lets the list bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = AppStart.rows(themes.findViewById<RecyclerView>(R.id.rv_list))
        assertEquals(listOf("babyblue", "gray"), rows.map { it.findViewById<TextView>(R.id.tv_item).text.toString() })
        // The second row, gray, stores index 1 and closes the picker.
        rows[1].performClick()

        assertEquals(1, SpUtils.getInt("THEME", 0))
        assertTrue(themes.isFinishing)
        // The gray theme paints a two-stop gradient, and the same pair is expected on every screen
        // checked below.
        val gray = intArrayOf(Color.parseColor("#607286"), Color.parseColor("#92a0b0"))
        val again = Robolectric.buildActivity(DisplaySetActivity::class.java).setup().get()
        assertArrayEquals(gray, (again.findViewById<View>(R.id.layout_background).background as GradientDrawable).colors)
        // With the gray theme the title text is white.
        assertEquals(Color.WHITE, again.findViewById<TextView>(R.id.tv_theme_title).currentTextColor)
        val firmware = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().get()
        assertArrayEquals(gray, (firmware.findViewById<View>(R.id.progress_bar_bg).background as GradientDrawable).colors)
        val faces = Robolectric.buildActivity(com.dradanor.orunningplus.function.dialSelect.DialCustomActivity::class.java).setup().get()
        assertArrayEquals(gray, (faces.mBind.a.background as GradientDrawable).colors)
        assertEquals(Color.WHITE, faces.mBind.j.currentTextColor)
    }

    @Test
    fun lightModeAfterNightModeGivesATabBarWhoseIconsAndLabelsRead() {
        // the themes as the app writes them at its first start
        fun toggleNight() = Robolectric.buildActivity(DisplaySetActivity::class.java).setup().get()
            .findViewById<com.suke.widget.SwitchButton>(R.id.switch_night_mode).run { isChecked = !isChecked }
            .also { shadowOf(Looper.getMainLooper()).idle() }
        // Each toggle builds a fresh display screen and flips its switch; the first flip leaves
        // THEME at 1 and the second at 4, the setting the tab bar is then drawn with.
        toggleNight()
        assertEquals(1, SpUtils.getInt("THEME", 2))
        toggleNight()
        assertEquals(4, SpUtils.getInt("THEME", 2))

        // IS_FIRST is cleared before MainActivity is built, as in the other tests that open it.
        SpUtils.put(false, "IS_FIRST")
        val bar = Robolectric.buildActivity(com.dradanor.orunningplus.function.main.MainActivity::class.java).setup().visible().get().mBind.bnvMain
        val background = (bar.background as ColorDrawable).color
        // For both the icon tint and the label colours, the checked and the unchecked colour must
        // each differ from the bar's background colour.
        for (colours in listOf(bar.itemIconTintList!!, bar.itemTextColor!!))
            for (state in listOf(intArrayOf(android.R.attr.state_checked), intArrayOf()))
                assertTrue(colours.getColorForState(state, 0) != background)
    }

    @Test
    fun theDisplayModePickedInThePopupIsKept() {
        // Starting from TODAY_TYPE 3 means a value of 1 afterwards can only come from the popup
        // tap.
        SpUtils.put(3, "TODAY_TYPE")
        val display = Robolectric.buildActivity(DisplaySetActivity::class.java).setup().visible().get()
        display.findViewById<View>(R.id.layout_display_mode).performClick()
        assertTrue(display.popupWindow.isShowing)
        // Tapping the circles icon stores 1, sets the mode label to display_cic and dismisses the
        // popup.
        display.popupWindow.contentView.findViewById<View>(R.id.iv_mode_circles).performClick()

        assertEquals(1, SpUtils.getInt("TODAY_TYPE", 3))
        assertEquals(display.getString(R.string.display_cic), display.findViewById<TextView>(R.id.tv_display_mode).text.toString())
        assertFalse(display.popupWindow.isShowing)
    }

    @Test
    fun theBlackThemeChosenWithAWatchBoundColoursTheMainScreen() {
        // Only the black colour row exists, so the theme list has a single row, which single()
        // below asserts.
        DatabaseHolder.db.writeBlocking {
            delete(query(DataColorModel::class).find())
            WorldClockWriteBlock.createBlackColor(this)
        }
        // A watch is made visible and then bound before the theme is picked.
        com.dradanor.orunningplus.function.connect.WatchConnectTest.watchNear("VWatch", "C0:FF:EE:00:00:01")
        com.dradanor.orunningplus.manager.AppManager.instance.bindDevice(
            com.dradanor.orunningplus.bean.BluetoothDeviceInfo("VWatch", "C0:FF:EE:00:00:01", 0, "DEVICE_VEEPOO"))
        val display = Robolectric.buildActivity(DisplaySetActivity::class.java).setup().get()
        display.findViewById<View>(R.id.layout_theme).performClick()
        val themes = Robolectric.buildActivity(DisplaySetThemeActivity::class.java, shadowOf(display).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        AppStart.rows(themes.findViewById<RecyclerView>(R.id.rv_list)).single().performClick()

        SpUtils.put(false, "IS_FIRST")
        val main = Robolectric.buildActivity(com.dradanor.orunningplus.function.main.MainActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting the health tab and idling lets the view pager move to its page.
        main.mBind.bnvMain.selectedItemId = R.id.tab_health
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is taken from the adapter at the pager's current position; its background
        // must be solid black.
        val health = main.viewPagerAdapter.getItem(main.mBind.vpMain.currentItem) as com.dradanor.orunningplus.function.main.health.HealthFragment
        assertEquals(Color.BLACK, (health.mBind.layoutBackground.background as ColorDrawable).color)
    }
}
