package mr;

import eventbus.EventDispatcher;

/** Another short name of {@link EventDispatcher}: d.b() is its default instance. */
public final class d extends EventDispatcher {
    private d() {
    }
}
