package com.obvelio.android.ble;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Logs a failed app-update check; the app goes on without an update. */
public final class AppUpdateFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        Log.e("AppUpdate", "app update info failed", e);
    }
}
