package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: every call goes to EventBus.getDefault(), so subscribers registered there
 * or here receive the same events. The one-letter names are the short forms some callers use.
 */
public class EventDispatcher extends EventBus {
    private static final EventDispatcher DEFAULT = new EventDispatcher();

    protected EventDispatcher() {
    }

    public static EventDispatcher getDefault() { return DEFAULT; }
    public static EventDispatcher getInstance() { return DEFAULT; }
    public static EventDispatcher instance() { return DEFAULT; }
    public static EventDispatcher b() { return DEFAULT; }

    @Override
    public void post(Object event) { EventBus.getDefault().post(event); }

    @Override
    public void postSticky(Object event) { EventBus.getDefault().postSticky(event); }

    @Override
    public void register(Object subscriber) { EventBus.getDefault().register(subscriber); }

    @Override
    public synchronized void unregister(Object subscriber) { EventBus.getDefault().unregister(subscriber); }

    @Override
    public synchronized boolean isRegistered(Object subscriber) { return EventBus.getDefault().isRegistered(subscriber); }

    public void f(Object event) { post(event); }
    public void i(Object event) { postSticky(event); }
    public void k(Object subscriber) { register(subscriber); }
    public void m(Object subscriber) { unregister(subscriber); }
    public boolean e(Object subscriber) { return isRegistered(subscriber); }
}
