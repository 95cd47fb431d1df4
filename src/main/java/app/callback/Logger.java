package app.callback;

import events.EventCallback;

/**
 * The app's log (static members inherited from {@link com.dradanor.orunningplus.utils.Logger}),
 * whose instances are the callbacks of the plan reminders' calendar deletions: each logs the
 * result of deleting the reminder of its kind.
 */
public final class Logger extends com.dradanor.orunningplus.utils.Logger implements EventCallback {
    private final int type;

    public Logger(int type) {
        this.type = type;
    }

    @Override
    public void onResult(boolean success) {
        log("plan reminder " + type + " deleted: " + success);
    }
}
