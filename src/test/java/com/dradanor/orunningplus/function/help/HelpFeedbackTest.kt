/*
 * Tests the help screen opened through the settings tab, and the problem report screen. The help
 * test follows the privacy row to WebViewActivity, and the about row into an AboutActivity built
 * from the intent the help screen started. The report test binds a named watch and serves one
 * picture through a ContentProvider registered under the media store authority. It picks that
 * picture in PictureSelectorActivity, passes the picker's result back, fills the fields and
 * submits. The mail intent inside the chooser is checked for the text, the watch model and the
 * attachments, and a blank description must be refused with a toast.
 */
package com.dradanor.orunningplus.function.help

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.about.AboutActivity
import com.dradanor.orunningplus.function.help.feedback.FeedBackActivity
import com.dradanor.orunningplus.function.unit.UnitSetTest
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.luck.picture.lib.PictureSelectorActivity
import com.dradanor.orunningplus.start.AppStart
import constants.AppKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Help from the settings tab (its rows, the about screen) and a problem report with a picture. */
@RunWith(RobolectricTestRunner::class)
class HelpFeedbackTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun helpOpensFromTheSettingsTabAndShowsItsPagesAndAbout() {
        // The help screen is built from the intent that tapInSettingsTab returns, so it starts as
        // the settings tab starts it.
        val help = Robolectric.buildActivity(HelpActivity::class.java, UnitSetTest.tapInSettingsTab(R.id.U)).setup().visible().get()
        assertEquals(help.getString(R.string.settings_about), help.findViewById<TextView>(R.id.tv_about).text.toString())
        help.findViewById<View>(R.id.ll_privacy_statement).performClick()
        val page = shadowOf(help).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(ColorUtils.getPrivacyPolicyUrl(), page.getStringExtra(AppKeys.KEY_URL))
        help.findViewById<View>(R.id.ll_about).performClick()
        // AboutActivity is built from the intent the about row actually started, so it receives
        // the same extras.
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(help).nextStartedActivity).setup().visible().get()
        // Only the prefixes of the two labels are checked, not the version text after them.
        assertTrue(about.findViewById<TextView>(R.id.j).text.toString().startsWith(about.getString(R.string.firmware_version) + " : "))
        assertTrue(about.findViewById<TextView>(R.id.f).text.toString().startsWith("FB:"))
    }

    /** The report screen with the watch "W7 Pro" bound, on a phone that has not granted the phone state. */
    private fun openFeedback(): FeedBackActivity {
        DeviceManager.instance.saveDeviceInfo(DeviceInfoModel().apply { bleName = "W7 Pro"; bleAddress = "C0:FF:EE:00:00:01" })
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java).setup().visible().get()
        // Dismisses the dialog the screen raises on opening, if there is one, so later
        // getLatestDialog calls see the report's own dialogs.
        ShadowDialog.getLatestDialog()?.dismiss()
        return screen
    }

    /** Taps Submit and the OK of the dialog that asks to leave the app. */
    private fun submit(screen: FeedBackActivity) {
        screen.findViewById<View>(R.id.btn_submit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        AppStart.views(dialog.window!!.decorView).first { it is TextView && it.text.toString() == screen.getString(R.string.ok) }.performClick()
        idle()
    }

    /** The phone's media store: its images are the files at [paths], in the "cache" album. */
    class MediaStoreImages : ContentProvider() {
        /**
         * Kept in the companion, so the test can set the paths after registering the provider and
         * every later query sees them.
         */
        companion object { var paths = listOf<String>() }
        /**
         * Builds one row per path: the DATA column holds the path and every other requested column
         * holds "cache"; with no paths the cursor is empty.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { paths.forEach { p -> addRow(projection!!.map { if (it == MediaStore.Images.Media.DATA) p else "cache" }) } }
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aReportWithTextAndAPictureGoesToTheMailAppAndAnEmptyOneIsRefused() {
        val screen = openFeedback()
        val picture = File(screen.cacheDir, "problem.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)) }
        // Registers the provider under the media store authority so the picker's queries reach it.
        Robolectric.setupContentProvider(MediaStoreImages::class.java, MediaStore.AUTHORITY)
        MediaStoreImages.paths = listOf(picture.path)
        screen.findViewById<View>(R.id.iv_add_photo).performClick()
        // the picker lists the phone's images; the picture is tapped and the choice confirmed
        val started = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, started.intent).setup().visible().get()
        // Waits up to 50 rounds of 50 ms for the picker's adapter to hold at least two items.
        for (i in 1..50) if (picker.mAdapter.itemCount < 2) { Thread.sleep(50); idle() }
        // Clicks the row whose text reads the file name; the next line confirms the choice with
        // the picker's OK.
        AppStart.rows(picker.mRecyclerView).first { AppStart.views(it).any { v -> v is TextView && v.text == "problem.png" } }.performClick()
        AppStart.views(picker.window.decorView).first { it is TextView && it.text == picker.getString(android.R.string.ok) }.performClick()
        assertTrue(picker.isFinishing)
        // Hands the picker's own result code and intent back to the report screen as its activity
        // result.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        screen.findViewById<EditText>(R.id.et_description).setText("The watch loses a minute a day")
        screen.findViewById<EditText>(R.id.et_firmware).setText("1.2.3")
        screen.findViewById<EditText>(R.id.et_brand).setText("ORun")
        submit(screen)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent sits inside the chooser under EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("The watch loses a minute a day") && text.contains("ORun"))
        // the watch's model is its name, written in capitals without spaces
        assertTrue(text, text.contains(":\tW7PRO\n") && !text.contains("C0:FF:EE"))
        val attached = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The first attachment is the picked picture's path, and the report is expected to carry
        // two attachments in all.
        assertEquals(Uri.parse(picture.path), attached[0])
        assertEquals(2, attached.size)
        // Clears the started intents so the refused submit can be checked to start nothing.
        shadowOf(screen).clearNextStartedActivities()

        // A description of spaces only is expected to count as empty: no chooser starts and the
        // describe tip is toasted.
        screen.findViewById<EditText>(R.id.et_description).setText("   ")
        submit(screen)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(screen.getString(R.string.tip_describe), ShadowToast.getTextOfLatestToast())
    }
}
