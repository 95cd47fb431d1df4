/*
 * Tests the Google Drive backup screen by setting up the sign-in state through the zbn calls,
 * opening GoogleDirveActivity and then following its rows, dialogs and switch. The restore tests
 * add an account with a Drive token to the shadow AccountManager. They serve a JSON backup from a
 * local HttpServer, whose address goes into the Remote Config default "google_drive_base_url", tap
 * Sync now and read the restored rows back from the database. The server records each request's
 * path, query and Authorization header, so the tests can check the order and token of the Drive
 * calls.
 */
package com.dradanor.orunningplus.function.googleDrive

import com.dradanor.orunningplus.start.AppStart
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradanor.db.model.GoogleDirveSynModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import com.suke.widget.SwitchButton
import database.DatabaseHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** The Google Drive backup screen: signing in (refused, then as a signed-in user), auto backup and signing out. */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Clicks the text view reading OK in the latest dialog, then idles the main looper so the
     * click's follow-up work runs.
     */
    private fun tapOk(screen: Activity) {
        val dialog = ShadowDialog.getLatestDialog()
        AppStart.views(dialog.window!!.decorView).first { it is TextView && it.text.toString() == screen.getString(R.string.ok) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the first stored sync-settings row, or null when there is none.
     */
    private fun settings() = DatabaseHolder.db.query(GoogleDirveSynModel::class).first().find()

    @Test
    fun aRefusedSignInLeavesTheSignInRow() {
        zbn.zbc(app).zbd()
        val screen = Robolectric.buildActivity(GoogleDirveActivity::class.java).setup().visible().get()
        // Before any sign-in, the account row starts hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_account).visibility)
        screen.findViewById<View>(R.id.layout_login).performClick()
        // OK on the dialog raised by the sign-in row is what starts the sign-in activity checked
        // next.
        tapOk(screen)
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.component!!.className)
        // A cancelled result with no data must leave the sign-in row showing and the account row
        // hidden.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.findViewById<View>(R.id.layout_login).isShown)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_account).visibility)
    }

    @Test
    fun aSignedInUserSeesTheAccountSetsAutoBackupAndSignsOut() {
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.fromAccount(Account("runner@example.com", "com.google")))
        // Stores auto sync as off first, so the toggle below can be seen turning it on.
        DatabaseHolder.db.writeBlocking { SaveAutoSyncTransaction(false).invoke(this) }
        val screen = Robolectric.buildActivity(GoogleDirveActivity::class.java).setup().visible().get()
        assertTrue(screen.findViewById<View>(R.id.layout_account).isShown)
        assertEquals("runner@example.com", screen.findViewById<TextView>(R.id.tv_account).text.toString())
        // Opening the screen while signed in also saves the account to the settings row.
        assertEquals("runner@example.com", settings()!!.account)

        screen.findViewById<SwitchButton>(R.id.switch_auto_sync).toggle()
        // A second of main-looper time lets the switch's change reach the database.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(settings()!!.isAutoSync)

        screen.findViewById<View>(R.id.tv_logout).performClick()
        tapOk(screen)
        // Signing out is expected to blank the stored account and bring back the sign-in row.
        assertEquals("", settings()!!.account)
        assertTrue(screen.findViewById<View>(R.id.layout_login).isShown)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_account).visibility)
    }

    /** Signs in with a Drive token on the phone, serves a backup of the test's own records as Drive, taps Sync now. */
    private fun syncNowFromDrive(status: Int): List<String> {
        val account = Account("runner@example.com", "com.google")
        shadowOf(AccountManager.get(app)).addAccount(account)
        // The token is stored under the Drive scope's token type; the server should then see it as
        // "Bearer drive-token-7".
        AccountManager.get(app).setAuthToken(account, "oauth2:${DriveRestFileReader.DRIVE_SCOPE}", "drive-token-7")
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.fromAccount(account))
        val step = StepModel().apply { mac = "C0:FF:EE:00:00:07"; step = 4321; distance = 3.2f; calorie = 150f; time = 1_765_000_000L }
        val heart = HeartRateModel().apply { mac = "C0:FF:EE:00:00:07"; heartRate = 77; time = 1_765_000_600L }
        // The backup body nests the Gson-serialized record lists under data.step and
        // data.heartRate.
        val backup = JsonObject().apply { add("data", JsonObject().apply { add("step", Gson().toJsonTree(listOf(step))); add("heartRate", Gson().toJsonTree(listOf(heart))) }) }
        // Removes any steps for this MAC beforehand, so a restored step is the only one steps()
        // can find.
        DatabaseHolder.db.writeBlocking { delete(query(StepModel::class, "mMacAddress == \$0", step.mac).find()) }
        val requests = ArrayList<String>()
        // Port 0 on loopback lets the system pick a free port, which is read back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            synchronized(requests) { requests.add("${ex.requestURI.path}?${ex.requestURI.query} ${ex.requestHeaders.getFirst("Authorization")}") }
            // Any status other than 200 gets "{}"; with 200 the file-list path answers with one
            // file id and every other path returns the backup.
            val body = (if (status != 200) "{}" else if (ex.requestURI.path.endsWith("/files")) """{"files":[{"id":"backup-1"}]}""" else backup.toString()).toByteArray()
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("google_drive_base_url" to "http://localhost:${server.address.port}"))
            val screen = Robolectric.buildActivity(GoogleDirveActivity::class.java).setup().visible().get()
            screen.findViewById<View>(R.id.tv_sync_now).performClick()
            val until = System.currentTimeMillis() + 10_000
            // With status 200 the loop waits for restored steps, otherwise for the first request
            // to arrive; either way for ten seconds at most.
            while (System.currentTimeMillis() < until && (if (status == 200) steps().isEmpty() else synchronized(requests) { requests.isEmpty() })) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // A short extra sleep lets any further request reach the server before it stops, which
            // the single-request check relies on.
            Thread.sleep(200)
        } finally {
            // Stops the server even when opening the screen or waiting throws.
            server.stop(0)
        }
        // Returns a copy taken under the lock, so later handler calls cannot change it.
        return synchronized(requests) { ArrayList(requests) }
    }

    private fun steps() = DatabaseHolder.db.query(StepModel::class, "mMacAddress == \$0", "C0:FF:EE:00:00:07").find()

    @Test
    fun syncNowRestoresTheDriveBackupIntoTheDatabase() {
        val requests = syncNowFromDrive(200)
        assertEquals(2, requests.size)
        // The first call lists files named sync_data.json that are not in the trash; the query is
        // compared in its decoded form.
        assertEquals("/drive/v3/files?q=name = 'sync_data.json' and trashed = false&fields=files(id) Bearer drive-token-7", requests[0])
        assertEquals("/drive/v3/files/backup-1?alt=media Bearer drive-token-7", requests[1])
        val step = steps().single()
        assertEquals(4321, step.step)
        assertEquals(1_765_000_000L, step.time)
        assertEquals(77, DatabaseHolder.db.query(HeartRateModel::class, "mac == \$0", "C0:FF:EE:00:00:07").find().single().heartRate)
    }

    @Test
    fun aRefusedDriveAccessRestoresNothing() {
        val requests = syncNowFromDrive(401)
        // With 401 the listing fails, so the download request never follows and nothing is
        // restored.
        assertEquals(1, requests.size)
        assertNull(steps().firstOrNull())
    }
}
