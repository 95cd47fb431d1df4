// Stand-in for the SiFli watch-face library's SifliWatchfaceService: sends a dial file to the simulated SiFli watch.
package com.sifli.watchfacelibraryzh;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SifliWatchfaceService extends Service {
    public static final String ACTION_WATCHFACE = "com.sifli.watchfacelibrary.action.WATCHFACE.MKII";
    public static final String BROADCAST_PROGRESS = "com.sifli.watchfacelibrary.broadcast.PROGRESS";
    public static final String BROADCAST_STATE = "com.sifli.watchfacelibrary.broadcast.STATE";
    public static final String EXTRA_TYPE = "com.sifli.watchfacelibrary.extra.TYPE";
    public static final String EXTRA_PATH = "com.sifli.watchfacelibrary.extra.PATH";
    public static final String EXTRA_ADDRESS = "com.sifli.watchfacelibrary.extra.ADDRESS";
    public static final String EXTRA_PROGRESS = "com.sifli.watchfacelibrary.extra.PROGRESS";
    public static final String EXTRA_STATE = "com.sifli.watchfacelibrary.extra.STATE";
    /** Library version code. */
    public static int v = 2;
    /** Dial file last installed on each simulated watch, by address. */
    public static final Map<String, String> installed = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_WATCHFACE.equals(intent.getAction())) push(intent.getStringExtra(EXTRA_PATH), intent.getStringExtra(EXTRA_ADDRESS));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void push(String path, String address) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        File file = path == null ? null : new File(path);
        boolean ok = file != null && file.isFile() && address != null;
        if (ok) {
            long sent = 0, size = Math.max(1, file.length());
            while (sent < size) {
                sent = Math.min(size, sent + 4096);
                lbm.sendBroadcast(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_PROGRESS, (int) (sent * 100 / size)));
            }
            installed.put(address, file.getName());
        }
        lbm.sendBroadcast(new Intent(BROADCAST_STATE).putExtra(EXTRA_STATE, ok ? 0 : 1));
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
