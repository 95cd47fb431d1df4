package events

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Reports an app event to Firebase Analytics. */
object EventReporter {
    @JvmStatic
    fun report(name: String, context: Context) = FirebaseAnalytics.getInstance(context).logEvent(name, null)
}
