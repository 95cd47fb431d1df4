// Stand-in for the Realsil DFU SDK's DfuService (holds the update state that its callback reports).
package com.realsil.sdk.dfu;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class DfuService extends Service {
    public int progress;
    public int state;
    public boolean paused;
    public Handler handler;

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
