// Stand-in for the Manridy 2019 SDK's SYDPushManager (firmware push to SYD-chip watches).
package com.manridy.sdk_mrd2019.ota.syd;

import com.manridy.sdk_mrd2019.ota.TimeOutUtils;

public class SYDPushManager {
    public interface PushListener { void onProgress(int percent); void onSuccess(); void onFailed(String reason); }

    private final TimeOutUtils timeOut = new TimeOutUtils();
    private PushListener listener;
    private byte[] data;
    private int sent;
    private boolean running;

    /** Sends the image in 20-byte packets to the simulated watch; each packet restarts a 10 s timeout. */
    public void push(byte[] image, PushListener l) {
        data = image; listener = l; sent = 0; running = true;
        while (running && sent < data.length) {
            timeOut.start(10000, () -> a(this));
            sent = Math.min(data.length, sent + 20);
            listener.onProgress(sent * 100 / Math.max(1, data.length));
        }
        timeOut.cancel();
        if (running) { running = false; listener.onSuccess(); }
    }

    public boolean isRunning() { return running; }

    /** Timeout of the packet in flight: the push stops and fails. */
    public static void a(SYDPushManager m) {
        if (!m.running) return;
        m.running = false;
        m.timeOut.cancel();
        if (m.listener != null) m.listener.onFailed("timeout at " + m.sent);
    }
}
