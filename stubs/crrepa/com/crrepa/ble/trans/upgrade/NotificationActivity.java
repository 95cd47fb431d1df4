// Stand-in for com.crrepa.ble.trans.upgrade.NotificationActivity of the crrepa watch SDK (no registry serves it): opened from the upgrade notification.
package com.crrepa.ble.trans.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened on its own (no app screen below it): bring up the app's start screen.
        if (isTaskRoot()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }
}
