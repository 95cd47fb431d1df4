/*
 * Seeds two picture files with set modification times in the app's ai_image folder, then drives
 * the history screen through its views. The first row opens the viewer with the newer file's path.
 * The edit button then shows a delete button, and deleting the ticked second row removes the older
 * file from disk and from the list.
 */
package com.dradanor.orunningplus.function.ai

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.start.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The saved AI dial pictures: listed newest first, one shown, ticked ones deleted. */
@RunWith(RobolectricTestRunner::class)
class AIImageHistoryTest {

    @Test
    fun savedPicturesAreListedShownAndDeleted() {
        // deleteRecursively followed by mkdirs starts each run with an empty folder, so the count
        // of 2 covers only these two files.
        val folder = File(RuntimeEnvironment.getApplication().filesDir, "ai_image").apply { deleteRecursively(); mkdirs() }
        // 1,000,000 ms against 2,000,000 ms: newer.png has the later time, so newest-first order
        // puts it in row 0.
        val older = File(folder, "older.png").apply { writeBytes(byteArrayOf(1, 2)); setLastModified(1_000_000L) }
        val newer = File(folder, "newer.png").apply { writeBytes(byteArrayOf(3, 4)); setLastModified(2_000_000L) }
        val history = Robolectric.buildActivity(AIImageHistoryActivity::class.java).setup().visible().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_images)
        assertEquals(2, AppStart.rows(list).size)

        // Row 0 holds newer.png, so the intent this click starts must carry that file's absolute
        // path.
        AppStart.rows(list)[0].performClick()
        val show = shadowOf(history).nextStartedActivity
        assertEquals(AIImageShowActivity::class.java.name, show.component!!.className)
        assertEquals(newer.absolutePath, show.getStringExtra("IMAGE_URL"))
        val shown = Robolectric.buildActivity(AIImageShowActivity::class.java, show).setup().visible().get()
        assertTrue(shown.findViewById<View>(R.id.iv_image).isShown)

        // After the edit click, a row click ticks that row instead of opening the viewer.
        history.findViewById<View>(R.id.tv_edit).performClick()
        assertTrue(history.findViewById<View>(R.id.btn_delete).isShown)
        // Row 1 is older.png, the file with the earlier modification time.
        AppStart.rows(list)[1].performClick()
        history.findViewById<View>(R.id.btn_delete).performClick()
        assertFalse(older.exists())
        assertTrue(newer.exists())
        // The deleted row also leaves the list, which drops from 2 rows to 1.
        assertEquals(1, AppStart.rows(list).size)
    }
}
