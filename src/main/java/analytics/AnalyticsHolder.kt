package analytics

import com.google.firebase.analytics.FirebaseAnalytics

/** The app's one FirebaseAnalytics instance, made on first use under [lock]. */
object AnalyticsHolder {
    @JvmField
    val lock = Any()

    @Volatile
    @JvmField
    var instance: FirebaseAnalytics? = null
}
