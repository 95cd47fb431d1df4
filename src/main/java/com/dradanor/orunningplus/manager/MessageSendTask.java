/*
 * An RxJava completion action shared by several device commands, where the type given at
 * construction selects which success message is logged.
 */
package com.dradanor.orunningplus.manager;

import io.reactivex.rxjava3.functions.Action;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;
import tracing.LogSink;
import tracing.Tracer;

public final class MessageSendTask implements Action {
    public final int type;

    public MessageSendTask(int i) {
        this.type = i;
    }

    @Override
    public final void run() {
        // Types 0 to 5 each log one fixed message: weather, water reminder, notification setup,
        // sedentary reminder, version check and device image link. Any other value instead tags
        // the tracer with the protocol queue name and flushes the log sink.
        int i = this.type;
        if (i == 0) {
            String str = LogConfig.TAG;
            Logger.debug("天气推送正常");
        } else if (i == 1) {
            String str2 = LogConfig.TAG;
            Logger.debug("喝水提醒发送成功    ");
        } else if (i == 2) {
            String str3 = LogConfig.TAG;
            Logger.debug("初始化通知设置");
        } else if (i == 3) {
            String str4 = LogConfig.TAG;
            Logger.debug(" 久坐提醒发送成功 ");
        } else if (i == 4) {
            String str5 = LogConfig.TAG;
            Logger.debug("版本检查完成 ");
        } else if (i != 5) {
            Tracer.INSTANCE.tag("Fc#ProtocolQueue");
            LogSink.flush();
        } else {
            String str6 = LogConfig.TAG;
            Logger.debug("请求设备图片链接完成");
        }
    }
}
