package androidx.health.platform.client.impl;

import java.util.Map;

import event.EventMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * Applies a result the watch answered for owner; mode 0 is the battery result map, whose
 * "battery" entry is posted as the new battery level.
 */
public final class WatchResultTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object result;

    public WatchResultTask(int mode, Object owner, Object result) {
        this.mode = mode;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (mode == 0 && result instanceof Map && ((Map<?, ?>) result).get("battery") != null) {
            EventBus.getDefault().post(new EventMessage("UPDATE_TYPE_BATTERY", ((Map<?, ?>) result).get("battery")));
        }
    }
}
