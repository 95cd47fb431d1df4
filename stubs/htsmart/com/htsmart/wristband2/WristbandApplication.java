// Stand-in for the HTSmart wristband2 SDK's WristbandApplication (SDK set-up).
package com.htsmart.wristband2;

import android.content.Context;

public class WristbandApplication {
    private static Context context;
    private static boolean debug;

    public static void init(Context ctx) { context = ctx; }

    public static void setDebugEnable(boolean enable) { debug = enable; }

    public static Context getContext() { return context; }

    public static boolean isDebugEnable() { return debug; }
}
