package bleutils;

import android.util.Log;

/** Log of the BLE layer, under one tag. */
public final class BleLog {
    public static final String TAG = "BleLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
