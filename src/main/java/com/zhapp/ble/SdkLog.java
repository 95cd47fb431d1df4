package com.zhapp.ble;

import android.util.Log;

/**
 * Log helper kept in the watch SDK's package: debug writes a debug line, error an error line, each under a tag.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
