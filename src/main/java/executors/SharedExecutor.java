/*
 * A single-constant enum serves as one process-wide executor, and execute posts each command to a
 * main-looper Handler.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs each task on the main thread. */
public enum SharedExecutor implements Executor {
    INSTANCE;

    /**
     * Static, so the Handler is made once when the enum class loads.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        HANDLER.post(command);
    }
}
