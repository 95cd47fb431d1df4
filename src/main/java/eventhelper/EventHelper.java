package eventhelper;

/** Another name of {@link events.EventPoster}. */
public final class EventHelper extends events.EventPoster {
    private EventHelper() {
    }
}
