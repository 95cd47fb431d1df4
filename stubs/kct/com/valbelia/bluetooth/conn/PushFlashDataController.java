// Stand-in for the KCT bluetooth SDK's PushFlashDataController: one dial / flash transfer to the simulated watch.
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;

public class PushFlashDataController {
    public static final int PACK_SIZE = 244;
    private final byte[] data;
    private final PushFlashDataCallback callback;
    private volatile boolean cancelled;

    public PushFlashDataController(byte[] data, PushFlashDataCallback callback) { this.data = data; this.callback = callback; }

    public byte[] getData() { return data; }

    public void cancel() { cancelled = true; }

    /** Sends the data in packs on a worker thread; true when it all arrived. */
    public void start(Runnable onDelivered) {
        new Thread(() -> {
            int total = Math.max(1, (data.length + PACK_SIZE - 1) / PACK_SIZE);
            callback.onPrePush(this, data.length, 0);
            try {
                if (!c.getInstance().isConnected()) throw new IllegalStateException("watch not connected");
                for (int i = 1; i <= total; i++) {
                    if (cancelled) { callback.onCancelled(this); return; }
                    callback.onProgress(this, total, i, Math.min((long) i * PACK_SIZE, data.length), data.length);
                }
                if (onDelivered != null) onDelivered.run();
                callback.onSuccess(this);
            } catch (Exception e) {
                callback.onError(this, e);
            }
        }, "kct-push").start();
    }
}
