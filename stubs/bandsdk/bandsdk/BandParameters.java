// Stand-in for the band SDK's BandParameters (builds band command frames).
package bandsdk;

public class BandParameters {
    public static final byte HEAD = (byte) 0xAB, CMD_DIAL = 0x25;
    private static final BandParameters INSTANCE = new BandParameters();

    public static BandParameters getInstance() { return INSTANCE; }

    /** Announces a dial transfer: head, command, dial index, file size (4 bytes, big-endian). */
    public byte[] buildDialCommand(int index, int size) {
        return new byte[]{HEAD, CMD_DIAL, (byte) index, (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size};
    }
}
