package events

import event.EventMessage
import org.greenrobot.eventbus.EventBus

/** Posts a message with just a type on the given bus. */
object EventPoster {
    @JvmStatic
    fun post(type: String, bus: EventBus) = bus.post(EventMessage<Any?>(type))

    @JvmStatic
    fun postEvent(type: String, bus: EventBus) = bus.post(EventMessage<Any?>(type))

    @JvmStatic
    fun postMessage(type: String, bus: EventBus) = bus.post(EventMessage<Any?>(type))
}
