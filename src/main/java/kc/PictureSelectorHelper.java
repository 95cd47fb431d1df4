package kc;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The screen a picture selection starts from (held weakly, so a closed screen is not kept), and the
 * holder of the application's foreground listener that AppLifecycleCallbacks reads.
 */
public final class PictureSelectorHelper {
    public final WeakReference<Activity> activity;
    public Object listener;

    public PictureSelectorHelper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The pictures a selection returned. */
    public static java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> obtainResult(android.content.Intent data) {
        return new java.util.ArrayList<>(com.luck.picture.lib.PictureSelector.obtainMultipleResult(data));
    }

    /** The pictures the picker returned in its result. */
    public static java.util.List<com.luck.picture.lib.entity.LocalMedia> getSelectedMedia(android.content.Intent data) {
        return com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
    }
}
