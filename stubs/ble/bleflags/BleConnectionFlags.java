// Stand-in for the GATT link SDK's BleConnectionFlags (a GATT connection was requested).
package bleflags;

public class BleConnectionFlags {
    public static volatile boolean gattConnecting;
}
