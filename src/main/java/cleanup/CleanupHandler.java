package cleanup;

import java.io.IOException;

/** Releases a handle opened earlier. */
public interface CleanupHandler {
    void close(Object handle) throws IOException;
}
