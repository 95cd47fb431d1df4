// Stand-in for the KCT SDK's KCTBluetoothCommand (parses device-to-app frames).
package com.valbelia.command;

import android.content.Context;

import java.util.Arrays;

public class KCTBluetoothCommand {
    /** Receives parsed frames; the app's command callback may implement it. */
    public interface CommandResponse { void onCommand(int cmd, int key, byte[] payload); }

    private static final KCTBluetoothCommand INSTANCE = new KCTBluetoothCommand();
    private byte[] lastPayload;

    public static KCTBluetoothCommand getInstance() { return INSTANCE; }

    public void d2a_command_Parse(Context context, byte[] data, Object callback) {
        if (data == null || data.length < 4 || data[0] != BLEBluetoothManager.HEAD) return;
        int len = Math.min(data[1] & 0xFF, data.length - 4);
        lastPayload = Arrays.copyOfRange(data, 4, 4 + len);
        if (callback instanceof CommandResponse) ((CommandResponse) callback).onCommand(data[2] & 0xFF, data[3] & 0xFF, lastPayload);
    }

    public byte[] getLastPayload() { return lastPayload; }
}
