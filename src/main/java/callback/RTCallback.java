package callback;

/** Callback the application keeps for the watch's real-time data. */
public interface RTCallback {
}
