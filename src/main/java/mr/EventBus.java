package mr;

import eventbus.EventDispatcher;

/** Short name of {@link EventDispatcher}: EventBus.b() is its default instance. */
public final class EventBus extends EventDispatcher {
    private EventBus() {
    }
}
