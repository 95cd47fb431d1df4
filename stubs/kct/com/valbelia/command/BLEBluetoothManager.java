// Stand-in for the KCT SDK's BLEBluetoothManager (builds app-to-device command frames).
package com.valbelia.command;

import java.util.Calendar;
import java.util.Date;

public class BLEBluetoothManager {
    public static final byte HEAD = (byte) 0xBA;
    public static final int CMD_SETTING = 0x02, KEY_TIME = 0x01;

    /** Frame: head, payload length, command, key, payload. */
    public static byte[] pack(int cmd, int key, byte[] payload) {
        byte[] p = payload == null ? new byte[0] : payload;
        byte[] f = new byte[4 + p.length];
        f[0] = HEAD; f[1] = (byte) p.length; f[2] = (byte) cmd; f[3] = (byte) key;
        System.arraycopy(p, 0, f, 4, p.length);
        return f;
    }

    /** Sets the watch clock: year-2000, month, day, hour, minute, second, then 1 for a 12-hour display. */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Date date, boolean is12Hour) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return pack(CMD_SETTING, KEY_TIME, new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND), (byte) (is12Hour ? 1 : 0)});
    }
}
