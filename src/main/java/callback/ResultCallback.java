package callback;

import java.util.HashMap;

/** The watch's answer to a request: its code (0 success) and the values it returned. */
public interface ResultCallback {
    void onResult(int code, HashMap map);
}
