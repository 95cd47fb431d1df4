// Stand-in for com.zhapp.ble.utils.SaveLog of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.utils;

import android.app.Application;

public class SaveLog {
    private static Application application;

    /** Turns on the SDK's log file. */
    public static void init(Application app) {
        application = app;
    }
}
