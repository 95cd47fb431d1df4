// Stand-in for the band SDK's SportDataSyncManager: streams sport files to the simulated band.
package bandsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import no.nordicsemi.android.dfu.DfuProgressListener;

public class SportDataSyncManager {
    public static final int HEAD_SIZE = 53, PACKET = 240;
    private static final SportDataSyncManager INSTANCE = new SportDataSyncManager();
    /** Told of the progress and the end of a transfer. */
    public DfuProgressListener progressCallback;
    /** Files the band received, newest last. */
    public final java.util.List<byte[]> received = new java.util.ArrayList<>();

    public static SportDataSyncManager getInstance() { return INSTANCE; }

    /** 53-byte header: 0xA5, type, length and CRC32 of the content (big-endian), then a zero-padded tag. */
    public static byte[] sportHead(byte[] content, int type) {
        byte[] h = new byte[HEAD_SIZE];
        CRC32 crc = new CRC32();
        crc.update(content);
        long c = crc.getValue();
        int n = content.length;
        h[0] = (byte) 0xA5; h[1] = (byte) type;
        for (int i = 0; i < 4; i++) { h[2 + i] = (byte) (n >> (24 - 8 * i)); h[6 + i] = (byte) (c >> (24 - 8 * i)); }
        byte[] tag = "SPORT".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(tag, 0, h, 10, tag.length);
        return h;
    }

    /** Sends the stream on a worker thread in packets, reporting progress, and keeps what arrived. */
    public void sendStream(InputStream in) {
        new Thread(() -> {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            try {
                byte[] all = in.readAllBytes();
                int parts = Math.max(1, (all.length + PACKET - 1) / PACKET);
                long t0 = System.currentTimeMillis();
                for (int i = 0; i < parts; i++) {
                    int off = i * PACKET;
                    got.write(all, off, Math.min(PACKET, all.length - off));
                    progress((i + 1) * 100 / parts, got.size(), System.currentTimeMillis() - t0);
                }
                synchronized (received) { received.add(got.toByteArray()); }
                if (progressCallback != null) progressCallback.onDfuCompleted("band");
            } catch (IOException e) {
                if (progressCallback != null) progressCallback.onError("band", 1, 0, e.getMessage());
            }
        }, "band-sport-sync").start();
    }

    private void progress(int percent, long bytes, long millis) {
        if (progressCallback == null) return;
        float speed = millis <= 0 ? bytes : bytes * 1000f / millis;
        progressCallback.onProgressChanged("band", percent, speed, speed, 1, 1);
    }
}
