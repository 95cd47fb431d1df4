package events;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

/** Posts a message with just a type on the given bus. */
public class EventPoster {
    protected EventPoster() {
    }

    public static void post(String type, EventBus bus) { bus.post(new EventMessage(type)); }

    public static void postEvent(String type, EventBus bus) { post(type, bus); }

    public static void postMessage(String type, EventBus bus) { post(type, bus); }

    public static void logEvent(String type, EventBus bus) { post(type, bus); }
}
