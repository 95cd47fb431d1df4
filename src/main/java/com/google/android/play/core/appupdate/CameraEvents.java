package com.google.android.play.core.appupdate;

/** Event type of the watch's remote camera (open, photo, close). */
public final class CameraEvents {
    public static final String TYPE = "CAMERA";

    private CameraEvents() {
    }
}
