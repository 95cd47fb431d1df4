package com.zhapp.ble;

import android.util.Log;

/**
 * Log helper kept in the watch SDK's package: a writes a debug line, b an error line, each under a tag.
 */
public final class b {
    private b() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
