// Stand-in for the KCT bluetooth SDK's PushFlashDataCallback (dial / flash file transfer events).
package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.PushFlashDataController;

public interface PushFlashDataCallback {
    void onPrePush(PushFlashDataController controller, long length, long offset);
    void onProgress(PushFlashDataController controller, int packTotal, int packCurrent, long bytesSent, long bytesTotal);
    void onSuccess(PushFlashDataController controller);
    void onError(PushFlashDataController controller, Throwable throwable);
    void onCancelled(PushFlashDataController controller);
}
