/*
 * Runs the launcher, and the screens it leads to, inside the Robolectric-created application and
 * checks where start-up goes. A first run must end at the privacy policy; a later run, marked by
 * IS_FIRST false, must end at MainActivity. Further checks cover what accepting the policy stores,
 * that the notification defaults are written once however often onCreate runs, and that the
 * application's BleService connection takes the service's binder. The launcher's class comes from
 * the package manager's launch intent rather than a fixed name.
 */
package com.dradanor.orunningplus.start

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Looper
import com.dradanor.db.model.NotificationModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import constants.AppKeys
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's start as it runs: the manifest's application, then the launcher. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className

    @Test
    fun firstRunGoesFromWelcomeToThePrivacyPolicy() {
        AppStart.launch(launcher())
        // Five seconds of main-looper time let the launcher's delayed hand-off run before the next
        // started activity is read; with IS_FIRST unset, the run counts as the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("com.dradanor.orunningplus.function.welcome.PrivacyPolicyActivity",
            shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun acceptingThePolicyStoresItsVersionAndGoesOn() {
        val policy = AppStart.launch("com.dradanor.orunningplus.function.welcome.PrivacyPolicyActivity")
        policy.findViewById<android.view.View>(R.id.a).performClick()
        assertEquals(20240328f, SpUtils.getFloat("PP_VERSION", 0f))
        // Only the stored MAC's length of 12 characters is checked, not its value.
        assertEquals(12, SpUtils.getString("DEVICE_MAC", "000000000000").length)
        assertNotNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun laterRunsStartTheMainScreen() {
        SpUtils.put(false, "IS_FIRST")
        AppStart.launch(launcher())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("com.dradanor.orunningplus.function.main.MainActivity",
            shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationDefaultsAreSeededOnce() {
        // TRUEPREDICATE matches every NotificationModel, so this counts all rows the application's
        // onCreate wrote before the test began.
        val seeded = DatabaseHolder.db.query(NotificationModel::class, "TRUEPREDICATE").find().size
        assertEquals(AppKeys.packageList.size, seeded)
        // Reading with a default of true means the check passes only if the flag was actually
        // written as false; a second onCreate below must then leave the row count unchanged.
        assertEquals(false, SpUtils.getBoolean("add_notification", true))
        app.onCreate()
        assertEquals(seeded, DatabaseHolder.db.query(NotificationModel::class, "TRUEPREDICATE").find().size)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun theApplicationIsBoundToBleService() {
        val connection = app.javaClass.getField("bleServiceConnection").get(app) as ServiceConnection
        assertTrue(connection in shadowOf(app).boundServiceConnections)
        val serviceClass = Class.forName("com.dradanor.orunningplus.service.BleService") as Class<Service>
        val service = Robolectric.buildService(serviceClass).create().get()
        connection.onServiceConnected(ComponentName(app, serviceClass), service.onBind(Intent(app, serviceClass)))
        assertSame(service, app.javaClass.getField("bleService").get(app))
    }
}
