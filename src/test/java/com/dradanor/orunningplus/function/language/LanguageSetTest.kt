/*
 * Checks the language screen under Robolectric by picking Deutsch, which must store "de", restart
 * the app from MainActivity, finish the screen and switch both the screen's configuration and the
 * default Locale. A second screen then taps the automatic row, which must store "auto" again and
 * start MainActivity once more.
 */
package com.dradanor.orunningplus.function.language

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The language screen: a language picked is stored and the app starts again from the main screen in it. */
@RunWith(RobolectricTestRunner::class)
class LanguageSetTest {

    @Test
    fun aLanguagePickedRestartsTheAppInItAndAutomaticIsRestored() {
        // Starts from the automatic setting; SpUtils.put takes the value first and then the key.
        SpUtils.put("auto", "APP_LANGUAGE")
        val screen = Robolectric.buildActivity(LanguageSetActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.rv_language)
        // Adapter position 1 must be the Deutsch row; the !! fails the test if no holder is bound
        // at that position after the looper idle.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Deutsch", row.findViewById<TextView>(R.id.tv_language).text.toString())
        row.performClick()
        assertEquals("de", SpUtils.getString("APP_LANGUAGE", "auto"))
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(screen.isFinishing)
        // The locale is expected to change at once, both in the finishing screen's resources and
        // in the JVM's default Locale.
        assertEquals("de", screen.resources.configuration.locales[0].language)
        assertEquals("de", Locale.getDefault().language)

        val again = Robolectric.buildActivity(LanguageSetActivity::class.java).setup().visible().get()
        again.findViewById<android.view.View>(R.id.layout_auto).performClick()
        // The fallback "de" differs from the expected value, so the check only passes if "auto"
        // was actually written.
        assertEquals("auto", SpUtils.getString("APP_LANGUAGE", "de"))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
