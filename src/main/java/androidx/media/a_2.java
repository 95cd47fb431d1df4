package androidx.media;

import android.graphics.drawable.AnimatedImageDrawable;

/** API 28 drawable calls kept apart from older code paths. */
public final class a_2 {
    private a_2() {
    }

    public static void s(AnimatedImageDrawable drawable) {
        drawable.start();
    }
}
