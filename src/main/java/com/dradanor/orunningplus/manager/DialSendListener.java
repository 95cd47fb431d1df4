/*
 * Relays a dial transfer to a watch through EventBus. Progress is posted as DIAL_SEND_PROGRESS
 * unchanged, completion and failure are posted as DIAL_SEND_END with true or false, and onStart
 * only logs. Subscribers get the same event names that DialFlashPushCallback posts, but here
 * progress carries no offset of 100.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder;
import com.dradanor.orunningplus.utils.LogConfig;

import event.EventMessage;
import logging.AppLog;

public final class DialSendListener implements JLWatchHolder.OnSetJLWatchDialListener {
    @Override
    public final void onComplete(String watchPath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(watchPath, "watchPath");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        AppLog.log("设置成功:".concat(watchPath));
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.TRUE));
    }

    @Override
    public final void onFiled(int code, String errorMsg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        // The code and message are only logged; subscribers receive just false.
        AppLog.log("市场表盘传输失败，code = " + code + " , msg = " + errorMsg);
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.FALSE));
    }

    @Override
    public final void onProgress(int progress) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        AppLog.log("【杰理表盘传输】--->progress = " + progress);
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_PROGRESS", Integer.valueOf(progress)));
    }

    @Override
    public final void onStart() {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        AppLog.log("【杰理表盘传输】onStart--->");
        AppLog.log("开始传输市场表盘");
    }
}
