/*
 * Handles CRP watch-face detail callbacks. A new-dial report yields a download address that is
 * posted as dial_new_crp_list_return. A store-item change is only logged, and an error passes
 * bluetooth_enabled_change and the default bus to EventSender.post.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.crrepa.ble.conn.bean.CRPWatchFaceDetailsInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceStoreInfo;
import com.crrepa.ble.conn.callback.CRPWatchFaceDetailsCallback;
import com.dradanor.orunningplus.utils.LogConfig;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;
import messaging.EventSender;

public final class WatchFaceDetailsListener implements CRPWatchFaceDetailsCallback {
    @Override
    public void onNewWatchFaceChange(CRPWatchFaceDetailsInfo crpWatchFaceDetailsInfo) {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("输出mCRPWatchFaceDetailsRequestInfoCRPWatchFaceDetailsInfo" + crpWatchFaceDetailsInfo);
        String file = null;
        // A null info or a null file posts nothing.
        if (crpWatchFaceDetailsInfo != null) {
            file = crpWatchFaceDetailsInfo.getFile();
        }
        if (file != null) {
            // Replace the URL's leading scheme with https unless it already uses it
            String hName = !kotlin.text.StringsKt.contains(file, "https", false) ? "https" + file.subSequence(4, file.length()) : file;
            EventBus.getDefault().post(new EventMessage("dial_new_crp_list_return", hName));
        }
    }

    @Override
    public void onWatchFaceChange(CRPWatchFaceStoreInfo.WatchFaceBean watchFaceBean) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("输出mCRPWatchFaceDetailsRequestInfoonNewWatchFaceChange" + watchFaceBean);
    }


    @Override
    public void onError(String s) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("输出mCRPWatchFaceDetailsRequestInfoonError" + s);
        EventSender.post("bluetooth_enabled_change", EventBus.getDefault());
    }

}
