package app.events;

/** Work posted to a handler, run when its message is handled. */
public interface HandlerCallback {
    void invoke();
}
