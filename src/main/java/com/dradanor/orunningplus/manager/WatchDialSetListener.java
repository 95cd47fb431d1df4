/*
 * Turns watch-dial send callbacks into EventBus messages for the rest of the app. Success posts
 * DIAL_SEND_END with true and failure posts it with false. Each progress value is posted as
 * DIAL_SEND_PROGRESS, and the start callback only logs.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder;
import com.dradanor.orunningplus.utils.LogConfig;
import event.EventMessage;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

public final class WatchDialSetListener implements JLWatchHolder.OnSetJLWatchDialListener {
    @Override
    public final void onComplete(String str) {
        // A null path throws here, before any end event is posted.
        Intrinsics.checkNotNullParameter(str, "watchPath");
        String str2 = LogConfig.LINE_SEPARATOR;
        Logger.log("设置成功:".concat(str));
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.TRUE));
    }

    @Override
    public final void onFiled(int i, String str) {
        // A null message throws here, so the false end event is not posted.
        Intrinsics.checkNotNullParameter(str, "errorMsg");
        String str2 = LogConfig.LINE_SEPARATOR;
        Logger.log("市场表盘传输失败，code = " + i + " , msg = " + str);
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.FALSE));
    }

    @Override
    public final void onProgress(int i) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("【杰理表盘传输】--->progress = " + i);
        // The int is boxed and posted unchanged; no range is checked or clamped here.
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_PROGRESS", Integer.valueOf(i)));
    }

    @Override
    public final void onStart() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("【杰理表盘传输】onStart--->");
        Logger.log("开始传输市场表盘");
    }
}
