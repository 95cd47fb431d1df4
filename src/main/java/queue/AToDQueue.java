package queue;

import java.util.ArrayDeque;

import fundo.FundoBluetoothHelper;

/**
 * The app-to-device frames of a Fundo watch link, sent one at a time in the order they were queued.
 * A frame waits while an earlier one is being written.
 */
public final class AToDQueue {
    private final FundoBluetoothHelper helper;
    private final ArrayDeque<byte[]> frames = new ArrayDeque<>();
    private boolean sending;

    public AToDQueue(FundoBluetoothHelper helper) {
        this.helper = helper;
    }

    public void enqueue(byte[] frame) {
        synchronized (frames) {
            frames.add(frame);
            if (sending) return;
            sending = true;
        }
        while (true) {
            byte[] next;
            synchronized (frames) {
                next = frames.poll();
                if (next == null) {
                    sending = false;
                    return;
                }
            }
            helper.write(next);
        }
    }

    public int size() {
        synchronized (frames) {
            return frames.size();
        }
    }
}
