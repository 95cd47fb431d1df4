/*
 * Seeds Realm with records for the current device MAC and drives either MainActivity's bottom
 * navigation or UserInfoActivity, reading rows, texts and started intents. The history tab must
 * list a sport and open its details. The health tab of a veepoo-type watch must show its ECG only
 * on the day it was taken. The profile must show stored values in the chosen units and store what
 * its wheel dialogs pick. The list tests delete every record of their model before inserting, so
 * rows from earlier tests do not count.
 */
package com.dradanor.orunningplus.today

import com.dradanor.orunningplus.start.AppStart
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.main.profile.activity.UserInfoActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The history and health tabs of the main screen and the profile, with records of their own. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * IS_FIRST false and TODAY_TYPE 3 are stored before setup(), so the activity builds as a later
     * run with that today page; visible() attaches the activity's window.
     */
    private fun main(): MainActivity {
        SpUtils.put(false, "IS_FIRST")
        SpUtils.put(3, "TODAY_TYPE")
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }
    }

    /**
     * Reads one text from the list's row at adapter position 0; the !! fails the test when no such
     * row is bound.
     */
    private fun row(list: RecyclerView, id: Int) = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun theHistoryTabListsTheWatchsSportsAndOpensOne() {
        val mac = DeviceManager.getMac()
        DatabaseHolder.db.writeBlocking {
            delete(query(SportModel::class).find())
            // 1800 s and 5 km are expected as "30 min  5.00 km", since 1800 / 60 is 30 minutes;
            // the date is the current time in seconds, so the sport falls on today.
            copyToRealm(SportModel().apply { this.mac = mac; mDate = System.currentTimeMillis() / 1000; mSportTime = 1800; distance = 5f })
        }
        val main = main()
        main.mBind.bnvMain.selectedItemId = R.id.tab_history
        idle()
        val list = main.findViewById<RecyclerView>(R.id.rv_sport)
        assertEquals("30 min  5.00 km", row(list, R.id.tv_value))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity",
            shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theHealthTabOfAVeepooWatchListsTheEcgsOfTheDayPicked() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // An enabled adapter with a named, bonded device lets bindDevice bind it as DEVICE_VEEPOO;
        // idle() then runs what the binding posted.
        val watch = adapter.getRemoteDevice("C0:FF:EE:00:00:01").also { shadowOf(it).setName("VWatch") }
        shadowOf(adapter).setBondedDevices(setOf(watch))
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", watch.address, 0, "DEVICE_VEEPOO"))
        idle()
        // One day back in seconds, so the ECG belongs to the day before today and today's list
        // starts empty.
        val yesterday = System.currentTimeMillis() / 1000 - 86400
        DatabaseHolder.db.writeBlocking {
            delete(query(ECGModel::class).find())
            copyToRealm(ECGModel().apply { mac = DeviceManager.getMac(); time = yesterday; heartRate = 70 })
        }
        val main = main()
        main.mBind.bnvMain.selectedItemId = R.id.tab_health
        idle()
        val empty = main.findViewById<View>(R.id.empty_view)
        assertTrue(empty.isShown)
        // The date strip's back control moves the shown day back by one, where the ECG must fill
        // the list with its single item and hide the empty view.
        main.findViewById<View>(R.id.date_navigator).findViewById<View>(R.id.date_time_last_iv).performClick()
        idle()
        assertEquals(View.GONE, empty.visibility)
        assertEquals(1, main.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun theProfileShowsTheUsersInfoInTheirUnits() {
        DeviceManager.instance.saveUserInfo(UserInfoModel().apply { gender = 1; weight = 70f; height = 180f; runningStride = 90f }, false)
        // With CURR_UNIT_WEIGHT 1, weight is expected in pounds: 70 kg × 2.2046 is 154.32, shown
        // as "154.3 lb". Height and stride stay in cm.
        SpUtils.put(1, "CURR_UNIT_WEIGHT")
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java).setup().visible().get()
        assertEquals(profile.getString(R.string.profile_female), profile.findViewById<TextView>(R.id.tv_gender).text.toString())
        assertEquals("154.3 lb", profile.findViewById<TextView>(R.id.tv_weight).text.toString())
        assertEquals("180 cm", profile.findViewById<TextView>(R.id.tv_height).text.toString())
        assertEquals("90 cm", profile.findViewById<TextView>(R.id.tv_run_stride).text.toString())
    }

    @Test
    fun theWeightPickedOnTheProfileIsStored() {
        DeviceManager.instance.saveUserInfo(UserInfoModel().apply { weight = 70f }, false)
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java).setup().visible().get()
        profile.findViewById<View>(R.id.tv_weight).performClick()
        val content = profile.findViewById<ViewGroup>(android.R.id.content)
        val wheels = AppStart.views(content).filterIsInstance<MyWheelView>()
        // Wheel indexes 52 and 5 are expected to become 72.5 kg, so the first wheel gives the
        // whole part and the second the tenths.
        wheels[0].currentItem = 52
        wheels[1].currentItem = 5
        // The OK button is found by its text among all views under the content view, the same tree
        // the wheels were taken from.
        AppStart.views(content).filterIsInstance<TextView>().first { it.text == profile.getString(R.string.ok) }.performClick()
        assertEquals(72.5f, DeviceManager.getCurrentUser().weight, 0.01f)
        assertEquals("72.5 kg", profile.findViewById<TextView>(R.id.tv_weight).text.toString())
        // and becomes the day's body composition entry
        assertEquals(72.5f, DatabaseHolder.db.query(BodyCompositionModel::class, "mac == \$0", DeviceManager.getMac()).find().last().weight, 0.01f)
    }

    @Test
    fun eachProfileRowPickedIsStoredAndShown() {
        DeviceManager.instance.saveUserInfo(UserInfoModel().apply { gender = 0; height = 170f; runningStride = 80f; walkingStride = 60f }, false)
        SpUtils.put(0, "CURR_UNIT_HEIGHT")
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java).setup().visible().get()
        val content = profile.findViewById<ViewGroup>(android.R.id.content)
        // pick opens the row's dialog, selects the given index on each wheel in order, and
        // confirms with the OK button.
        fun pick(row: Int, vararg items: Int) {
            profile.findViewById<View>(row).performClick()
            val wheels = AppStart.views(content).filterIsInstance<MyWheelView>()
            items.forEachIndexed { i, item -> wheels[i].selectItem(item) }
            AppStart.views(content).filterIsInstance<TextView>().first { it.text == profile.getString(R.string.ok) }.performClick()
        }
        pick(R.id.tv_gender, 1)
        // Height indexes 75 and 5 are expected to store 175.5 cm, shown rounded as "176 cm".
        // Stride indexes 60 and 40 give 90 and 70 cm, and pressure indexes 40 and 40 give
        // "120/80".
        pick(R.id.tv_height, 75, 5)
        pick(R.id.tv_run_stride, 60, 0)
        pick(R.id.tv_walk_stride, 40, 0)
        pick(R.id.tv_blood_pressure, 40, 40)
        val user = DatabaseHolder.db.query(UserInfoModel::class).first().find()!!
        assertEquals(listOf(1, 175.5f, 90f, 70f, "120/80"), listOf(user.gender, user.height, user.runningStride, user.walkingStride, user.bloodPressure))
        val shown = listOf(R.id.tv_gender, R.id.tv_height, R.id.tv_run_stride, R.id.tv_walk_stride, R.id.tv_blood_pressure).map { profile.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf(profile.getString(R.string.profile_female), "176 cm", "90 cm", "70 cm", "120/80"), shown)
    }
}
