// Stand-in for the Manridy 2019 SDK's entry point.
package com.manridy.sdk_mrd2019;

import android.content.Context;

public class Manridy {
    private static Context context;

    public static void init(Context ctx) { context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx; }

    public static Context getContext() { return context; }
}
