/*
 * Reacts to the watch's readiness reply for a watch-face file transfer. When the status equals
 * READY it starts the watch-face service with the stored file path and the current device's
 * address; otherwise it ends the transfer with a failure event. A timeout posts the same failure
 * on DIAL_SEND_END. Success is never posted here.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;

import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.utils.LogConfig;
import com.sifli.watchfacelibraryzh.SifliWatchfaceService;
import com.zhapp.ble.callback.DeviceWatchFaceFileStatusListener;

import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

public final class WatchFaceSendListener implements DeviceWatchFaceFileStatusListener {
    /**
     * Local path of the watch-face file, fixed at construction and sent unchanged as the service's
     * path extra.
     */
    public final String path;

    public WatchFaceSendListener(String str) {
        this.path = str;
    }

    @Override
    public final void onSuccess(int status, String str) {
        // Only the status code is compared; the string argument is not used.
        if (status == DeviceWatchFaceFileStatusListener.PrepareStatus.READY.getState()) {
            holder.ThemeHolder themeHolder = DeviceManager.themeHolder;
            DeviceInfoModel deviceInfo = Logger.getDeviceInfoProvider().getDeviceInfo();
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            Logger.info("ZHManager 开始推送表盘！");
            OSportApplication.appCompanion.getClass();
            Context context = AppContext.getContext();
            // The target address comes from the current device info at call time, not from the
            // listener's construction.
            String address = deviceInfo.getAddress();
            int v = SifliWatchfaceService.v;
            Intent intent = new Intent(context, SifliWatchfaceService.class);
            intent.setAction("com.sifli.watchfacelibrary.action.WATCHFACE.MKII");
            intent.putExtra("com.sifli.watchfacelibrary.extra.TYPE", 0);
            intent.putExtra("com.sifli.watchfacelibrary.extra.PATH", this.path);
            intent.putExtra("com.sifli.watchfacelibrary.extra.ADDRESS", address);
            // startService returns at once and the push itself runs in the service, so a finished
            // transfer is never reported from this method.
            context.startService(intent);
            return;
        }
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("ZHManager 推送表盘状态异常！");
        EventBus.getDefault().post(new EventMessage((Object) "DIAL_SEND_END", (Object) Boolean.FALSE));
    }

    @Override
    public final void timeOut() {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("ZHManager 推送表盘超时！");
        EventBus.getDefault().post(new EventMessage((Object) "DIAL_SEND_END", (Object) Boolean.FALSE));
    }
}
