/*
 * Checks the settings tab's unit and goal rows through MainActivity, the screens they open and the
 * pages that read the stored values back. main builds MainActivity with a chosen TODAY_TYPE;
 * circles lays a page out at 720x1280 and collects its visible texts plus each ProgressCircle's
 * centre and bottom text; tapInSettingsTab opens the settings tab and returns the intent a tapped
 * control started. The unit test seeds step, temperature, sport and weather rows, switches to
 * imperial and Fahrenheit, and compares the converted figures. The goal test binds a watch, picks
 * a step goal on a wheel and reads it back from the user info and from the watch manager.
 */
package com.dradanor.orunningplus.function.unit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.TempModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.function.goal.GoalActivity
import com.dradanor.orunningplus.function.weather.WeatherSelectActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import com.veepoo.protocol.VPOperateManager
import com.veepoo.protocol.model.datas.PersonInfoData
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.Progress.ProgressCircle
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The units and goal rows of the settings tab: a unit or goal picked is stored, the today page and the lists show it and a goal reaches the watch. */
@RunWith(RobolectricTestRunner::class)
class UnitSetTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * TODAY_TYPE selects the today page: the tests pass 1 for the circle page, 0 for the card page
     * and 3 otherwise.
     */
    private fun main(todayType: Int = 1): MainActivity {
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(todayType, "TODAY_TYPE")
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }
    }

    /** The texts of the today page and of its circles. */
    private fun circles(view: View): List<String> {
        // Exact measure and layout give the views a size before their texts are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        // centerText and bottomText are private, so they are read by reflection and cast to
        // String.
        fun field(v: ProgressCircle, name: String) = ProgressCircle::class.java.getDeclaredField(name).apply { isAccessible = true }.get(v) as String
        // Depth-first walk: a ProgressCircle gives its two texts and is not descended into, and
        // hidden TextViews are dropped.
        fun walk(v: View): List<String> = when (v) {
            is ProgressCircle -> listOf(field(v, "centerText") + " " + field(v, "bottomText"))
            is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(view)
    }

    @Test
    fun imperialAndFahrenheitAreStoredAndShownOnTheTodayPageAndTheHistoryAndWeatherLists() {
        val mac = DeviceManager.getMac()
        // Today at noon in seconds; minutes and seconds are kept from the current time.
        val noon = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis / 1000
        DatabaseHolder.db.writeBlocking {
            delete(query(StepModel::class).find())
            delete(query(TempModel::class).find())
            copyToRealm(StepModel().apply { this.mac = mac; time = noon; step = 6543; distance = 4.5f; calorie = 210f })
            copyToRealm(TempModel().apply { this.mac = mac; time = noon; temp = 36.6f; isHistory = true })
            delete(query(SportModel::class).find())
            copyToRealm(SportModel().apply { this.mac = mac; mDate = noon; mSportTime = 1800; distance = 5f })
            delete(query(NewWeatherDataModel::class).find())
            copyToRealm(NewWeatherDataModel().apply { setId(1); setCityKey("Berlin"); setCityName("Berlin"); setCurrTemp(18.6); setTime(System.currentTimeMillis() / 1000) })
        }
        // Both units start at 0, so a 1 afterwards comes only from the taps.
        SpUtils.put(0, "CURR_UNIT")
        SpUtils.put(0, "CURR_UNIT_TEMP")
        val opened = tapInSettingsTab(R.id.W)
        assertEquals(UnitSetActivity::class.java.name, opened.component!!.className)
        val units = Robolectric.buildActivity(UnitSetActivity::class.java, opened).setup().visible().get()
        units.findViewById<View>(R.id.ll_imperial).performClick()
        units.findViewById<View>(R.id.ll_fahrenheit).performClick()
        assertEquals(1, SpUtils.getInt("CURR_UNIT", 0))
        assertEquals(1, SpUtils.getInt("CURR_UNIT_TEMP", 0))
        assertEquals(View.VISIBLE, units.findViewById<View>(R.id.imperial_checked).visibility)
        val circlePage = circles(main(1).viewPagerAdapter.getItem(0).requireView())
        // 36.6 °C × 1.8 + 32 = 97.88, shown with the Fahrenheit unit on the circle page.
        assertTrue(circlePage.toString(), "97.88 " + units.getString(R.string.temp_fahrenheit_unit) in circlePage)
        val cardPage = circles(main(0).viewPagerAdapter.getItem(0).requireView())
        // 4.5 × 0.621 ≈ 2.796, so the card page shows 2.8 somewhere in its texts.
        assertTrue(cardPage.toString(), cardPage.any { it.contains("2.8") })
        val history = main(3).apply { mBind.bnvMain.selectedItemId = R.id.tab_history; idle() }.findViewById<RecyclerView>(R.id.rv_sport)
        // 1800 s is 30 min, and 5 × 0.621 ≈ 3.107 gives 3.11 mi.
        assertEquals("30 min  3.11 mi", AppStart.rows(history).single().findViewById<TextView>(R.id.tv_value).text.toString())
        val weather = Robolectric.buildActivity(WeatherSelectActivity::class.java).setup().visible().get().findViewById<RecyclerView>(R.id.rv_weather)
        idle()
        // 18.6 × 1.8 + 32 = 65.48, shown as 65 °F.
        assertEquals("65 °F", AppStart.rows(weather).single().findViewById<TextView>(R.id.tv_weather_temp).text.toString())
    }

    @Test
    fun aStepGoalPickedIsStoredShownOnTheTodayPageAndSentToTheWatch() {
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        // The callback sets steps, and idle lets it run before the value is returned.
        fun watchSteps(): Int { var steps = 0; VPOperateManager.getInstance().readSportStep(null) { steps = it.step }; idle(); return steps }
        val stepsBefore = watchSteps()
        val main = main(3)
        main.mBind.bnvMain.selectedItemId = R.id.tab_settings
        idle()
        AppStart.rows(main.findViewById(R.id.Z))[1].performClick()
        val goals = Robolectric.buildActivity(GoalActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        goals.findViewById<View>(R.id.steps_item).performClick()
        // The picker is the last child added to the content view.
        val picker = (goals.findViewById<ViewGroup>(android.R.id.content)).let { it.getChildAt(it.childCount - 1) }
        // Index 550 = (6000 − 500) / 10, the position the test uses for 6000 on the visible wheel.
        AppStart.views(picker).filterIsInstance<MyWheelView>().first { it.visibility == View.VISIBLE }.selectItem((6000 - 500) / 10)
        AppStart.views(picker).filterIsInstance<TextView>().first { it.text == goals.getString(R.string.ok) }.performClick()
        idle()
        assertEquals(6000, DeviceManager.getUserInfo().stepGoal)
        assertEquals("6000 " + goals.getString(R.string.steps_unit), goals.findViewById<TextView>(R.id.steps_goal_value).text.toString())
        // person is private, so it is read by reflection to see the goal sent to the watch.
        val watch = VPOperateManager::class.java.getDeclaredField("person").apply { isAccessible = true }.get(VPOperateManager.getInstance()) as PersonInfoData
        assertEquals(6000, watch.stepAim)
        val circlePage = circles(main(1).viewPagerAdapter.getItem(0).requireView())
        // the watch's steps grow by the minute, so the ring's percent lies between those read before and after
        val shown = circlePage.firstNotNullOf { Regex("^(\\d+)%").find(it)?.groupValues?.get(1)?.toInt() }
        // With 1500 steps read before, the lower bound is 1500*100/6000 − 1 = 24; the upper bound
        // uses a second reading.
        assertTrue(circlePage.toString(), shown in stepsBefore * 100 / 6000 - 1..watchSteps() * 100 / 6000)
    }

    companion object {
        /** Opens the settings tab as a user does and taps the control with that id; what it started. */
        fun tapInSettingsTab(id: Int): Intent {
            SpUtils.put(false, "IS_FIRST")
            SpUtils.put(3, "TODAY_TYPE")
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            main.mBind.bnvMain.selectedItemId = R.id.tab_settings
            shadowOf(Looper.getMainLooper()).idle()
            val control = main.findViewById<View>(id)
            assertTrue(control.isShown)
            control.performClick()
            return shadowOf(main).nextStartedActivity
        }
    }
}
