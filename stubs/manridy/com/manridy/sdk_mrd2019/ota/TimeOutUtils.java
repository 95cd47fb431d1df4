// Stand-in for the Manridy 2019 SDK's TimeOutUtils (one pending timeout).
package com.manridy.sdk_mrd2019.ota;

import android.os.Handler;
import android.os.Looper;

public class TimeOutUtils {
    public interface TimeOutListener { void onTimeOut(); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void start(long millis, TimeOutListener listener) {
        cancel();
        pending = listener::onTimeOut;
        handler.postDelayed(pending, millis);
    }

    public void cancel() {
        if (pending != null) handler.removeCallbacks(pending);
        pending = null;
    }
}
