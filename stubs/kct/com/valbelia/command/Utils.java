// Stand-in for the KCT SDK's byte Utils.
package com.valbelia.command;

public final class Utils {
    private Utils() {
    }

    /** a followed by b. */
    public static byte[] merge(byte[] a, byte[] b) {
        byte[] x = a == null ? new byte[0] : a, y = b == null ? new byte[0] : b;
        byte[] r = new byte[x.length + y.length];
        System.arraycopy(x, 0, r, 0, x.length);
        System.arraycopy(y, 0, r, x.length, y.length);
        return r;
    }
}
