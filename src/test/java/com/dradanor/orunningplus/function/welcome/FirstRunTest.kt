/*
 * Walks the first run screens under Robolectric: the privacy policy and permission screens, then
 * the InitUserInfoActivity pager, whose pages each store one piece of the profile. Tests open the
 * pager through open and reach the current page's fragment with page. They set wheels with pick
 * and read results back from the single UserInfoModel row and SpUtils. Other tests cover the photo
 * picker, binding a watch from the connect page and the database work run at startup.
 */
package com.dradanor.orunningplus.function.welcome

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dradanor.db.model.UserInfoModel
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.function.help.HelpFeedbackTest
import com.luck.picture.lib.PictureSelectorActivity
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import com.vicpin.krealmextensions.save
import androidx.work.WorkInfo
import androidx.work.WorkManager
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import java.util.Date

/** The first run as a user walks it: the policy, the permissions, then the user-info pages. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var pager: ViewPager

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun <T : BaseFragment<*>> page(): T = (pager.adapter as InitUserInfoAdapter).getItem(pager.currentItem) as T

    private fun open() {
        pager = AppStart.launch(InitUserInfoActivity::class.java.name).findViewById(R.id.view_pager)
    }

    /**
     * Returns the picked item's text, which callers join or parse, so checks compare against what
     * the wheel displays rather than a computed value.
     */
    private fun MyWheelView.pick(index: Int): String {
        selectItem(index)
        return adapter!!.getItem(index).toString()
    }

    /**
     * single() fails when there is no UserInfoModel row or more than one.
     */
    private fun user() = DatabaseHolder.db.query(UserInfoModel::class).find().single()

    @Test
    fun thePolicyShowsItsWordsAndAgreeLeadsOnToTheUserInfoPages() {
        SpUtils.put(true, "IS_FIRST")
        val policy = AppStart.launch(PrivacyPolicyActivity::class.java.name)
        assertTrue(policy.findViewById<TextView>(R.id.g).text.contains(policy.getString(R.string.settings_privacy_policy)))
        for (id in intArrayOf(R.id.c, R.id.b, R.id.a)) {
            val control = policy.findViewById<TextView>(id)
            // Each control must have text and a laid-out height.
            assertTrue(control.text.isNotEmpty() && control.height > 0)
        }
        policy.findViewById<TextView>(R.id.a).performClick()
        // Clicking R.id.a must start PermissionActivity, whose R.id.btn_next then starts
        // InitUserInfoActivity.
        val permission = shadowOf(app).nextStartedActivity.component!!.className
        assertEquals(PermissionActivity::class.java.name, permission)
        AppStart.launch(permission).findViewById<TextView>(R.id.btn_next).performClick()
        assertEquals(InitUserInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun thePolicyAgreedToIsTheOneTheMainScreenAsksFor() {
        SpUtils.put(true, "IS_FIRST")
        val policy = AppStart.launch(PrivacyPolicyActivity::class.java.name)
        policy.findViewById<TextView>(R.id.a).performClick()
        // Cleared only after agreeing, so the main screen opens as it would on a later run.
        SpUtils.put(false, "IS_FIRST")
        val main = AppStart.launch(com.dradanor.orunningplus.function.main.MainActivity::class.java.name)
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Passes if no dialog is showing, or if the showing one has no view with the pp_update
        // text.
        assertFalse(dialog != null && dialog.isShowing && AppStart.views(dialog.window!!.decorView).any { (it as? TextView)?.text?.toString() == main.getString(R.string.pp_update) })
    }

    @Test
    fun eachUserInfoPageStoresWhatTheUserPicksAndMovesOn() {
        open()
        page<GenderFragment>().mBind.d.performClick()
        page<GenderFragment>().mBind.b.performClick()
        idle()
        assertEquals(1, user().gender)

        val birthday = page<BirthdayFragment>().mBind
        val year = birthday.g.pick(60).toInt()
        birthday.h.pick(4)
        val day = birthday.f.pick(9).toInt()
        birthday.b.performClick()
        idle()
        // The birthday is stored in seconds, so it is multiplied by 1000 before it goes into the
        // Calendar.
        val born = Calendar.getInstance().apply { timeInMillis = user().birthday * 1000 }
        // Calendar.MONTH is zero-based, so the month wheel's index 4 is expected as 4 directly.
        assertEquals(listOf(year, 4, day), listOf(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH)))

        // In kg, then back on the page in lb: the weight is stored in kg either way.
        var weight = page<WeightFragment>().mBind
        val kg = (weight.wheelViewLeft.pick(57) + weight.wheelViewRight.pick(5)).toFloat()
        weight.walkingStrideTvWeight.performClick()
        idle()
        assertEquals(kg, user().weight, 0.01f)
        // This click on the stride page leads back to the weight page, which is bound again before
        // the unit switch.
        page<WalkStrideFragment>().mBind.wwToast.performClick()
        idle()
        weight = page<WeightFragment>().mBind
        // Index 1 on the bottom wheel switches to pounds, as the CURR_UNIT of 1 checked below
        // confirms.
        weight.wheelViewBottom.pick(1)
        val lb = (weight.wheelViewLeft.pick(100) + weight.wheelViewRight.pick(0)).toFloat()
        weight.walkingStrideTvWeight.performClick()
        idle()
        assertEquals(1, SpUtils.getInt("CURR_UNIT", 0))
        // Pounds are converted at 0.45359236 kg each, so the stored weight stays in kg.
        assertEquals(lb * 0.45359236f, user().weight, 0.01f)

        val walk = page<WalkStrideFragment>().mBind
        val walking = (walk.wheelViewLeft.pick(40) + walk.wheelViewRight.pick(5)).toFloat()
        walk.walkingStrideTvWeight.performClick()
        idle()
        val run = page<RunStrideFragment>().mBind
        val running = (run.i.pick(20) + run.k.pick(3)).toFloat()
        run.c.performClick()
        idle()
        // Both strides are checked only after the running page, so the walking value must survive
        // the next page's save.
        assertEquals(walking, user().walkingStride, 0.01f)
        assertEquals(running, user().runningStride, 0.01f)

        page<UserNameFragment>().mBind.b.setText("Ada")
        page<UserNameFragment>().mBind.c.performClick()
        idle()
        assertEquals("Ada", user().nickname)
        // The name page also sets name_stored and moves on to the photo page.
        assertTrue(SpUtils.getBoolean("name_stored", false))
        assertTrue(page<BaseFragment<*>>() is UserPhotoFragment)
    }

    @Test
    fun theRunningStrideLeftAtItsFirstEntryInFeetAndInchesIsStoredAsOneFoot() {
        // With this set to 1 the stride wheels show feet and inches, as the texts checked below
        // show; finally puts it back to 0 even when an assertion fails.
        SpUtils.putInt(1, "CURR_UNIT_HEIGHT")
        try {
            open()
            pager.currentItem = 4
            idle()
            val run = page<RunStrideFragment>().mBind
            assertEquals("1'" to "0\"", run.i.adapter!!.getItem(run.i.currentItem) to run.k.adapter!!.getItem(run.k.currentItem))
            run.c.performClick()
            idle()
            // One foot is 30.48 cm, so the first entry of 1'0" is stored as 30.48.
            assertEquals(30.48f, user().runningStride, 0.01f)
        } finally {
            SpUtils.putInt(0, "CURR_UNIT_HEIGHT")
        }
    }

    @Test
    fun aProfilePhotoIsPickedFromThePhonesPictures() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val picture = File(app.cacheDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker's images come from HelpFeedbackTest.MediaStoreImages registered under
        // MediaStore.AUTHORITY, which is given the one file written above.
        Robolectric.setupContentProvider(HelpFeedbackTest.MediaStoreImages::class.java, MediaStore.AUTHORITY)
        HelpFeedbackTest.MediaStoreImages.paths = listOf(picture.path)
        open()
        pager.currentItem = 6
        idle()
        page<UserPhotoFragment>().mBind.i.performClick()
        val host = pager.context as Activity
        // The tap asks the host for a result; its intent builds the picker and is used again to
        // hand the result back.
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, started.intent).setup().visible().get()
        // Waits up to 50 rounds of 50 ms for the picker's adapter to list the image, idling after
        // each sleep.
        for (i in 1..50) if (picker.mAdapter.itemCount < 1) { Thread.sleep(50); idle() }
        AppStart.rows(picker.mRecyclerView).single().performClick() // one pick returns at once
        assertTrue(picker.isFinishing)
        // Forwards the picker's result code and intent to the host as if the picker had returned
        // there.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        assertEquals(picture.path, user().avatar)
    }

    @Test
    fun aWatchBoundFromTheConnectPageTakesTheFirstRunOnToItsLastPage() {
        val screen = Robolectric.buildActivity(InitUserInfoActivity::class.java).setup().visible()
        pager = screen.get().findViewById(R.id.view_pager)
        screen.get().showConnectPage()
        idle()
        assertTrue(page<BaseFragment<*>>() is com.dradanor.orunningplus.function.welcome.connect.ConnectDeviceFragment)
        // The search screen binds the watch and closes: the first run's screen is resumed.
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        idle()
        // Pausing and resuming stand for the search screen closing over the first run; the page is
        // checked after the resume.
        screen.pause().resume()
        idle()
        assertTrue(page<BaseFragment<*>>() is com.dradanor.orunningplus.function.welcome.connect.ConnectSuccessFragment)
    }

    @Test
    fun aNameOverTwentyCharactersIsRefusedAndThePageStays() {
        open()
        pager.currentItem = 5
        idle()
        val name = page<UserNameFragment>()
        name.mBind.b.setText("A".repeat(21))
        name.mBind.c.performClick()
        idle()
        // Index 5 is the name page; a 21-character name keeps the pager there and shows the change
        // message.
        assertEquals(5, pager.currentItem)
        assertNotEquals("A".repeat(21), user().nickname)
        assertFalse(SpUtils.getBoolean("name_stored", false))
        assertEquals(app.getString(R.string.user_info_chage_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDatabaseWorkerCopiesTheOldStoreOnALaterRun() {
        SpUtils.put(false, "IS_FIRST")
        SpUtils.putBoolean(false, "is_realm_kotlin_sync")
        // Stored through krealmextensions' save, with a date of 86,400,000 ms.
        WeightBean().apply { weightValue = 71.5f; date = Date(86_400_000L) }.save()
        // Runs the application's startup again now that the sync flag is false.
        app.onCreate()
        val work = WorkManager.getInstance(app)
        var tries = 0
        // Up to 200 rounds of 20 ms; the loop ends early once the flag is set and all work tagged
        // db_work has succeeded, and all is true when no such work exists.
        while (tries++ < 200 && !(SpUtils.getBoolean("is_realm_kotlin_sync", false) &&
                work.getWorkInfosByTag("db_work").get().all { it.state == WorkInfo.State.SUCCEEDED })) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(SpUtils.getBoolean("is_realm_kotlin_sync", false))
        // The date comes back in seconds: 86,400,000 ms is 86,400.
        assertTrue(DatabaseHolder.db.query(WeightModel::class).find().any { it.weightValue == 71.5f && it.date == 86_400L })
    }
}
