package messaging;

/** Another name of {@link events.EventPoster}. */
public final class EventSender extends events.EventPoster {
    private EventSender() {
    }
}
