/*
 * Serves media bytes from an in-memory ByteBuffer, reading through copies of its position so the
 * buffer's own position never moves. The reported size is the buffer's limit.
 */
package video;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/** Media read from a buffer in memory. */
public final class ByteBufferDataSource extends MediaDataSource {
    private final ByteBuffer buffer;

    public ByteBufferDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] out, int offset, int size) {
        if (position >= buffer.limit()) return -1;
        // With limit 100, position 90 and size 20, count is 10; a position at or past the limit
        // returns -1 to mark the end of data.
        int count = (int) Math.min(size, buffer.limit() - position);
        // The duplicate shares the bytes but has its own position, so reads leave the buffer's
        // position untouched.
        ByteBuffer view = buffer.duplicate();
        view.position((int) position);
        view.get(out, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
