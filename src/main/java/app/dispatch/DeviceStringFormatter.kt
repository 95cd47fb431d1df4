package app.dispatch

import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import org.greenrobot.eventbus.EventBus

/** Small helpers of the device layer: posting an event by its name, storing a stamp, joining texts. */
object DeviceStringFormatter {
    /** Posts the event with no data on bus. */
    @JvmStatic
    fun post(event: String, bus: EventBus) = bus.post(EventMessage(event))

    @JvmStatic
    fun postEvent(event: String, bus: EventBus) = post(event, bus)

    @JvmStatic
    fun postEnd(event: String, bus: EventBus) = post(event, bus)

    /** Stores when something last happened (seconds) under key. */
    @JvmStatic
    fun put(key: String, stamp: Long) = SpUtils.put(stamp, key)

    @JvmStatic
    fun format(value: Any?): String = value.toString()

    @JvmStatic
    fun format(text: String, suffix: String): String = text + suffix

    @JvmStatic
    fun buildString(builder: StringBuilder, stamp: Long, suffix: String): String = builder.append(stamp).append(suffix).toString()

    @JvmStatic
    fun startBuilder(prefix: String, value: Long, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)

    @JvmStatic
    fun brandWithModel(brand: String, model: String): String = "$brand $model"

    @JvmStatic
    fun nameWithVersion(name: String, version: String): String = "$name $version"

    @JvmStatic
    fun joinThree(a: String, separator: String, b: String): String = a + separator + b
}
