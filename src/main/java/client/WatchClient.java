package client;

/** The watch client; holds the handler that the battery result was handed to. */
public final class WatchClient {
    private static final WatchClient INSTANCE = new WatchClient();
    public Object resultHandler;

    public static WatchClient getInstance() {
        return INSTANCE;
    }
}
