package callback;

/** Callback the application keeps for the watch's connection-id events. */
public interface CIDCallback {
}
