package tasks;

import executors.CallbackExecutor;

/** The executor that delivers callbacks on the main thread. */
public final class ExecutorHolder {
    public static final CallbackExecutor mainThread = new CallbackExecutor();

    private ExecutorHolder() {
    }
}
