/*
 * Tests the Google Fit screen's sign-in outcomes and the Health Connect settings, connect and
 * completion screens. Sign-in starts with a tap on the Google Fit button and is answered by
 * feeding an activity result back for request code 1. The stored "GOOGLE_FIT_IS_OPEN" value, the
 * toast and the labels show the outcome. Health Connect grants nothing here, so the tests check
 * which rows hide, which screens start, and that a stored profile survives these screens.
 */
package com.dradanor.orunningplus.function.googleFit

import com.dradanor.orunningplus.start.AppStart
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import android.health.connect.HealthConnectManager
import com.google.android.gms.auth.api.signin.internal.zbn
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Google Fit's sign-in as the user refuses it, and the Health Connect screens while Health Connect grants nothing. */
@RunWith(RobolectricTestRunner::class)
class GoogleFitHealthConnectTest {

    @Test
    fun aRefusedGoogleFitSignInLeavesFitOffAndSaysSo() {
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd()
        // Starts with Fit marked open, so the refusal can be seen turning it off.
        SpUtils.put(true, "GOOGLE_FIT_IS_OPEN")
        val screen = Robolectric.buildActivity(GoogleFitActivity::class.java).setup().visible().get()
        val button = screen.findViewById<TextView>(R.id.btn_google_fit)
        assertEquals(screen.getString(R.string.settings_googlefit), button.text.toString())
        button.performClick()
        val signIn = shadowOf(screen).nextStartedActivityForResult
        // Request code 1 is the one the result below must answer.
        assertEquals(1, signIn.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.component!!.className)
        // A cancelled result with no data is the refused sign-in.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", true))
        assertEquals(screen.getString(R.string.google_fit_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(screen.getString(R.string.settings_googlefit), button.text.toString())
        // After the refusal the state label reads not connected, and the button keeps its sign-in
        // text.
        assertEquals(screen.getString(R.string.device_state_not_conn), screen.findViewById<TextView>(R.id.tv_connect_state).text.toString())
    }

    @Test
    fun withNoHealthConnectPermissionTheSettingsHideManagementAndConnectAsksNothing() {
        // Stores 0 first; opening the settings screen with no permission is expected to rewrite it
        // to 2.
        SpUtils.put(0, "health_connect")
        val settings = Robolectric.buildActivity(HealthConnectSettingActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, SpUtils.getInt("health_connect", 0))
        assertEquals(View.GONE, settings.findViewById<View>(R.id.ll_manage).visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.ll_permissions).visibility)
        settings.findViewById<TextView>(R.id.tv_sync_google_fit).performClick()
        // Even without permission, the Google Fit row still opens GoogleFitActivity.
        assertEquals(GoogleFitActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        val connect = Robolectric.buildActivity(HealthConnectActivity::class.java).setup().visible().get()
        connect.findViewById<View>(R.id.btn_connect).performClick()
        // With nothing granted, Connect starts no activity at all.
        assertNull(shadowOf(connect).nextStartedActivity)
    }

    @Test
    fun thePermissionsRowAsksBeforeLeavingForHealthConnectSettings() {
        val settings = Robolectric.buildActivity(HealthConnectSettingActivity::class.java).setup().visible().get()
        settings.findViewById<View>(R.id.ll_permissions).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog must carry the leave-app tip before its OK is tapped.
        assertTrue(AppStart.views(dialog.window!!.decorView).any { it is TextView && it.text.toString() == settings.getString(R.string.leave_app_general_tip) })
        AppStart.views(dialog.window!!.decorView).first { it is TextView && it.text.toString() == settings.getString(R.string.ok) }.performClick()
        // OK starts the Health Connect home settings action and closes the dialog.
        assertEquals(HealthConnectManager.ACTION_HEALTH_HOME_SETTINGS, shadowOf(settings).nextStartedActivity.action)
        assertFalse(dialog.isShowing)
    }

    private fun storeProfile(name: String) = DatabaseHolder.db.writeBlocking {
        // "TRUEPREDICATE" matches every profile, so all are deleted and exactly one with this name
        // remains for the tests to check.
        delete(query(UserInfoModel::class, "TRUEPREDICATE").find())
        copyToRealm(UserInfoModel().apply { this.name = name })
    }

    @Test
    fun anAcceptedGoogleFitSignInStoresFitAsOnAndKeepsTheProfile() {
        storeProfile("Runner")
        SpUtils.put(false, "GOOGLE_FIT_IS_OPEN")
        val screen = Robolectric.buildActivity(GoogleFitActivity::class.java).setup().visible().get()
        screen.findViewById<TextView>(R.id.btn_google_fit).performClick()
        val signIn = shadowOf(screen).nextStartedActivityForResult
        // RESULT_OK with no data intent is the accepted sign-in here.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false))
        // The single stored profile must still be "Runner" after the accepted sign-in.
        assertEquals(listOf("Runner"), DatabaseHolder.db.query(UserInfoModel::class, "TRUEPREDICATE").find().map { it.name })
    }

    @Test
    fun theCompletionScreenShowsItsTipsKeepsTheProfileAndDoneCloses() {
        storeProfile("Runner")
        val done = Robolectric.buildActivity(HealthConnectCompleteActivity::class.java).setup().visible().get()
        // The tip is formatted with the device name that ColorUtils gives.
        assertEquals(done.getString(R.string.health_connect_complete_tip, ColorUtils.getDeviceName(done)), done.findViewById<TextView>(R.id.tv_tip).text.toString())
        assertTrue(done.findViewById<TextView>(R.id.tv_description).isShown)
        assertEquals(listOf("Runner"), DatabaseHolder.db.query(UserInfoModel::class, "TRUEPREDICATE").find().map { it.name })
        done.findViewById<View>(R.id.btn_done).performClick()
        // Done only has to start finishing the activity.
        assertTrue(done.isFinishing)
    }
}
