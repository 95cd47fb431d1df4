/*
 * Walks the watch face designer end to end under Robolectric, with a local HTTP server answering
 * the wallpaper request. Each screen is built from the intent the previous one started, and
 * results are handed back by hand with receiveResult, because Robolectric does not chain
 * activities. The first test adds a wallpaper and a styled text part, then checks the saved
 * ZdDialModel. The second saves a face and reopens it for editing to compare where its parts sit.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.db.model.ZdDialModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.dialBg.DialBgActivity
import com.dradanor.orunningplus.function.dialSelect.DialCustomActivity
import com.dradanor.orunningplus.start.AppStart
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import database.DatabaseHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/** Designing a watch face: from the custom faces screen, a wallpaper from the wallpaper service, a text part, its size and colour, saved. */
@RunWith(RobolectricTestRunner::class)
class CustomDialTest {
    /**
     * Port 0 lets the system pick a free loopback port; the server is stopped after each test.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @After
    fun tearDown() = server.stop(0)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The wallpaper list loads off the main thread, so this polls for up to 10 seconds, draining
     * the looper between 20 ms sleeps, and drains once more after the condition holds or time runs
     * out.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        idle()
    }

    @Test
    fun aDesignedFaceWithWallpaperAndStyledTextIsSaved() {
        val wallpaper = "http://localhost/wall/sea.png"
        // Answers the wallpaper request with one URL in a JSON data array, so the list must show
        // exactly one row.
        server.createContext("/dial/wallpaper") { ex ->
            val body = """{"data":["$wallpaper"]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The remote config default points the wallpaper base URL at this server's port, and it is
        // set before the wallpaper screen starts loading.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("dial_wallpaper_url" to "http://localhost:${server.address.port}/"))

        val faces = Robolectric.buildActivity(DialCustomActivity::class.java).setup().get()
        faces.findViewById<View>(R.id.e).performClick()
        // Robolectric does not launch the next activity, so the recorded intent is used to build
        // it.
        val designIntent = shadowOf(faces).nextStartedActivity
        val design = Robolectric.buildActivity(CustomDialActivity::class.java, designIntent).setup().visible().get()
        idle()
        val parts = design.findViewById<RecyclerView>(R.id.rv_element)
        // The first part row opens the wallpaper picker for a result.
        AppStart.rows(parts)[0].performClick()
        val bgRequest = shadowOf(design).nextStartedActivityForResult
        val bg = Robolectric.buildActivity(DialBgActivity::class.java, bgRequest.intent).setup().get()
        val list = bg.findViewById<RecyclerView>(R.id.rv_dial_bg)
        waitFor { list.adapter!!.itemCount > 0 }
        AppStart.rows(list).single().performClick()
        assertTrue(bg.isFinishing)
        // The picker's result code and intent are delivered to the design screen, which then holds
        // the chosen wallpaper path.
        shadowOf(design).receiveResult(bgRequest.intent, shadowOf(bg).resultCode, shadowOf(bg).resultIntent)
        assertEquals(wallpaper, design.wallpaperPath)
        val grid = design.supportFragmentManager.findFragmentById(R.id.fl_element) as ElementFragment
        // Indices of the selected grid items; after the wallpaper, only index 0 is selected.
        fun chosen() = grid.elementItems.indices.filter { grid.elementItems[it].isSelected }
        assertEquals(listOf(0), chosen())

        design.findViewById<EditText>(R.id.et_text).setText("Run")
        AppStart.rows(parts)
        // The last part row adds the text part using the text already typed, and both it and the
        // wallpaper stay selected.
        parts.findViewHolderForAdapterPosition(parts.adapter!!.itemCount - 1)!!.itemView.performClick()
        val text = design.currentElementView as DialTextView
        assertEquals(listOf(0, grid.elementItems.size - 1), chosen())
        assertEquals("Run", text.text.toString())
        design.findViewById<EditText>(R.id.et_text).setText("Run far")
        assertEquals("Run far", text.text.toString())
        val size = text.paint.textSize
        design.findViewById<Button>(R.id.btn_bigger).performClick()
        // Each press on the bigger button grows the paint's text size by 10 pixels.
        assertEquals(size + 10, text.paint.textSize)
        design.findViewById<Button>(R.id.btn_scale).performClick()
        idle()
        // Row 2 of the colour list must set the text to the dial_design_red resource colour, and
        // the text view must be a child of the dial view.
        AppStart.rows(design.findViewById(R.id.rv_scale))[2].performClick()
        assertEquals(design.getColor(R.color.dial_design_red), text.currentTextColor)
        assertTrue(design.findViewById<View>(R.id.dial_view).let { (it as CustomDialView2).indexOfChild(text) >= 0 })

        design.findViewById<Button>(R.id.btn_save).performClick()
        // The design screen's dial id comes from the intent that started it, so the saved row is
        // found by that id, which $0 binds in the query.
        val id = designIntent.getLongExtra("dial_design_dial_id", 0)
        val saved = DatabaseHolder.db.query(ZdDialModel::class, "dialId == $0", id).find().single()
        assertEquals(wallpaper, saved.wallpaperPath)
        assertTrue(design.isFinishing)
    }

    @Test
    fun anEditedFaceOpensWithItsPartsWhereTheyWereLeft() {
        val faces = Robolectric.buildActivity(DialCustomActivity::class.java).setup().get()
        faces.findViewById<View>(R.id.e).performClick()
        val design = Robolectric.buildActivity(CustomDialActivity::class.java, shadowOf(faces).nextStartedActivity).setup().visible().get()
        idle()
        val grid = design.findViewById<RecyclerView>(R.id.rv_element)
        val cells = (grid.adapter as ElementSelectAdapter).data
        design.findViewById<EditText>(R.id.et_text).setText("Run")
        AppStart.rows(grid)
        // The custom text and the step part are found by element type rather than by position.
        grid.findViewHolderForAdapterPosition(cells.indexOfFirst { it.elementType == dialdesign.DialElementType.CUSTOM_TEXT })!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(cells.indexOfFirst { it.elementType == dialdesign.DialElementType.STEP })!!.itemView.performClick()
        val face = design.findViewById<CustomDialView2>(R.id.dial_view)
        fun places(face: CustomDialView2) = (0 until face.childCount).map { face.getChildAt(it) as android.widget.TextView }
            .map { Triple(it.text.toString(), (it.layoutParams as android.widget.FrameLayout.LayoutParams).leftMargin, (it.layoutParams as android.widget.FrameLayout.LayoutParams).topMargin) }
        // The two parts must sit at two different margin pairs, so neither is stacked on the
        // other.
        assertEquals(2, places(face).map { it.second to it.third }.toSet().size)
        val designed = places(face)
        design.findViewById<Button>(R.id.btn_save).performClick()

        val again = Robolectric.buildActivity(DialCustomActivity::class.java).setup().get()
        val list = again.findViewById<RecyclerView>(R.id.m)
        // The reopened faces list must hold the one saved design; its edit control starts the
        // designer with that design.
        AppStart.rows(list).single().findViewById<View>(R.id.tv_dial_bg_custom_item_edit).performClick()
        val edit = Robolectric.buildActivity(CustomDialActivity::class.java, shadowOf(again).nextStartedActivity).setup().visible().get()
        idle()
        // The text and margins of every part must come back as they were saved.
        assertEquals(designed, places(edit.findViewById(R.id.dial_view)))
    }
}
