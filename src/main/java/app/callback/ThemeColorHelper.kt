package app.callback

import android.widget.TextView
import androidx.core.content.ContextCompat

/** Colours a text from a colour resource. The first argument is the app's companion the callers hand over; the view's context resolves the colour. */
object ThemeColorHelper {
    @JvmStatic
    fun setTextColorRes(@Suppress("UNUSED_PARAMETER") app: Any?, colorRes: Int, view: TextView) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }
}
