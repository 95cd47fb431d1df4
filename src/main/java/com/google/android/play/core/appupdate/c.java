package com.google.android.play.core.appupdate;

/** Event type of the watch's remote camera (open, photo, close). */
public final class c {
    public static final String c_3 = "CAMERA";

    private c() {
    }
}
