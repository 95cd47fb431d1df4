package com.dradanor.orunningplus.function.googleDrive

import android.accounts.Account
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.db.model.GoogleDirveSynModel
import com.dradanor.orunningplus.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Google Drive backup screen: signing in (refused, then as a signed-in user), auto backup and signing out. */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun tapOk(screen: Activity) {
        val dialog = ShadowDialog.getLatestDialog()
        all(dialog.window!!.decorView).first { it is TextView && it.text.toString() == screen.getString(R.string.ok) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settings() = DatabaseHolder.db.query(GoogleDirveSynModel::class).first().find()

    @Test
    fun aRefusedSignInLeavesTheSignInRow() {
        zbn.zbc(app).zbd()
        val screen = Robolectric.buildActivity(GoogleDirveActivity::class.java).setup().visible().get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_account).visibility)
        screen.findViewById<View>(R.id.layout_login).performClick()
        tapOk(screen)
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.component!!.className)
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.findViewById<View>(R.id.layout_login).isShown)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_account).visibility)
    }

    @Test
    fun aSignedInUserSeesTheAccountSetsAutoBackupAndSignsOut() {
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.fromAccount(Account("runner@example.com", "com.google")))
        DatabaseHolder.db.writeBlocking { SaveAutoSyncTransaction(false).invoke(this) }
        val screen = Robolectric.buildActivity(GoogleDirveActivity::class.java).setup().visible().get()
        assertTrue(screen.findViewById<View>(R.id.layout_account).isShown)
        assertEquals("runner@example.com", screen.findViewById<TextView>(R.id.tv_account).text.toString())
        assertEquals("runner@example.com", settings()!!.account)

        screen.findViewById<SwitchButton>(R.id.switch_auto_sync).toggle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(settings()!!.isAutoSync)

        screen.findViewById<View>(R.id.tv_logout).performClick()
        tapOk(screen)
        assertEquals("", settings()!!.account)
        assertTrue(screen.findViewById<View>(R.id.layout_login).isShown)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_account).visibility)
    }
}
