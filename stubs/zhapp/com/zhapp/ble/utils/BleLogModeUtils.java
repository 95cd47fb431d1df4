// Stand-in for com.zhapp.ble.utils.BleLogModeUtils of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.utils;

public class BleLogModeUtils {
    private static int mode;

    /** Sets the SDK's log mode. */
    public static void b(int logMode) {
        mode = logMode;
    }
}
