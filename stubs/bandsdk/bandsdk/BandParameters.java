// Stand-in for the band SDK's BandParameters (builds band command frames).
package bandsdk;

public class BandParameters {
    public static final byte HEAD = (byte) 0xAB, CMD_DIAL = 0x25;
    private static final BandParameters INSTANCE = new BandParameters();

    public static BandParameters getInstance() { return INSTANCE; }

    /**
     * Announces a dial transfer as a frame of the watch's protocol: head, command, key 0, payload length (2 bytes, little
     * endian), the dial index and the file size (4 bytes, big-endian), then the low byte of the sum of the bytes before.
     */
    public byte[] buildDialCommand(int index, int size) {
        byte[] f = {HEAD, CMD_DIAL, 0, 5, 0, (byte) index, (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0};
        for (int i = 0; i < f.length - 1; i++) f[f.length - 1] += f[i];
        return f;
    }
}
