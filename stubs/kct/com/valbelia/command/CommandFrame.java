// Stand-in for the KCT SDK's CommandFrame (a command frame numbered in sending order).
package com.valbelia.command;

public final class CommandFrame {
    private CommandFrame() {
    }

    /** The sequence number (low byte) followed by the command bytes. */
    public static byte[] build(int sequence, byte[] command) {
        byte[] c = command == null ? new byte[0] : command;
        byte[] f = new byte[1 + c.length];
        f[0] = (byte) sequence;
        System.arraycopy(c, 0, f, 1, c.length);
        return f;
    }
}
