// Stand-in for com.crrepa.ble.conn.callback.CRPWatchFaceDetailsCallback of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPWatchFaceDetailsInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceStoreInfo;

public interface CRPWatchFaceDetailsCallback {
    void onNewWatchFaceChange(CRPWatchFaceDetailsInfo info);

    void onWatchFaceChange(CRPWatchFaceStoreInfo.WatchFaceBean watchFace);

    void onError(String message);
}
