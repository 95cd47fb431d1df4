package measurement

import com.dradanor.orunningplus.utils.Logger

/** The app's side of the analytics measurement service: user properties go to the bound service. */
class MeasurementService {
    /** The bound service, null while it is not connected. */
    @JvmField
    var service: UserProperty? = null

    /** When the service was last used (ms). */
    @JvmField
    var lastUsed = 0L

    private val log = Log()

    fun log() = log

    fun dispatchToService(service: UserProperty, attribute: UserAttribute?, metadata: AppMetadata) =
        service.setUserProperty(attribute, metadata)

    fun onServiceUsed() {
        lastUsed = System.currentTimeMillis()
    }

    class Log {
        @JvmField
        val error = Channel()
    }

    class Channel {
        fun report(message: String) = Logger.e(message)
    }
}

/** The measurement service that stores the app's user properties. */
fun interface UserProperty {
    fun setUserProperty(attribute: UserAttribute?, metadata: AppMetadata)
}

/** One user property: its name and value. */
class UserAttribute(@JvmField val name: String, @JvmField val value: Any?)

/** The app the properties belong to. */
class AppMetadata(@JvmField val packageName: String)
