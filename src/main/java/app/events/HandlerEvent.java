package app.events;

/** An event carried by a handler message. */
public interface HandlerEvent {
}
