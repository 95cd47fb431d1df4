/*
 * Follows a flash data push to a watch and turns its callbacks into EventBus messages. onPrePush
 * records the start time and total length. onProgress posts a percentage at most once a second.
 * onSuccess or onError posts the end event with true or false, and onSuccess then logs the seconds
 * taken, the bytes sent and the average rate from the fields set in onPrePush. That call must
 * therefore come first for the summary to be meaningful. sendType is fixed at 3 by the
 * constructor, which picks the DIAL_ event names.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import android.os.SystemClock;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.dradanor.orunningplus.utils.LogConfig;

import event.EventMessage;
import logging.AppLog;

import java.util.Arrays;

public final class DialFlashPushCallback implements PushFlashDataCallback {
    public final int sendType;
    public final VeepooWatchDevice device;
    /**
     * elapsedRealtime milliseconds taken in onPrePush; onSuccess subtracts it to get the duration.
     */
    public long startTimeMillis;
    public long totalBytes;
    /**
     * Starts at 0, so the first progress call passes the one-second gate once the device has been
     * up at least a second.
     */
    public long lastProgressTime;

    public DialFlashPushCallback(VeepooWatchDevice veepooWatchDevice) {
        this.sendType = 3;
        this.device = veepooWatchDevice;
    }

    @Override
    public final void onCancelled(PushFlashDataController controller) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "controller");
        this.device.getClass();
    }

    @Override
    public final void onError(PushFlashDataController controller, Throwable throwable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "controller");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "throwable");
        if (this.sendType == 3) {
            EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.FALSE));
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            AppLog.log("--- fundo  DIAL_SEND_END  false");
        } else {
            EventBus.getDefault().post(new EventMessage("FLASH_SEND_END", Boolean.FALSE));
        }
        this.device.getClass();
        String errorSeparator = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.log("FLASH发送: 失败 ", throwable.getMessage());
    }

    @Override
    public final void onPrePush(PushFlashDataController pushFlashDataController, long length, long offset) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pushFlashDataController, "pushFlashDataController");
        this.startTimeMillis = SystemClock.elapsedRealtime();
        this.totalBytes = length;
    }

    @Override
    public final void onProgress(PushFlashDataController controller, int packTotal, int packCurrent, long bytesSent, long bytesTotal) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "controller");
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // report progress at most once per second
        if (elapsedRealtime - this.lastProgressTime >= 1000) {
            // A zero packet count posts nothing, but the one-second timer below is still reset.
            if (packCurrent != 0) {
                // Casting before the division keeps the fraction: 25 of 50 packets gives 50.0,
                // which the dial branch posts as 150.
                float f = (float) packCurrent / packTotal * 100;
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                AppLog.log("progress  " + f + "  packCurrent " + packCurrent + " packTotal  " + packTotal + " ");
                if (this.sendType == 3) {
                    // dial progress is reported shifted by 100
                    EventBus.getDefault().post(new EventMessage("DIAL_SEND_PROGRESS", Integer.valueOf(((int) f) + 100)));
                } else {
                    EventBus.getDefault().post(new EventMessage("FLASH_SEND_PROGRESS", Float.valueOf(f)));
                }
            }
            this.lastProgressTime = elapsedRealtime;
        }
    }

    @Override
    public final void onSuccess(PushFlashDataController controller) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controller, "controller");
        this.device.getClass();
        // Converts milliseconds to seconds, so 2500 ms becomes 2.5.
        float elapsedRealtime = (SystemClock.elapsedRealtime() - this.startTimeMillis) / 1000.0f;
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        AppLog.log("FLASH发送: 完成");
        if (this.sendType == 3) {
            EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.TRUE));
        } else {
            EventBus.getDefault().post(new EventMessage("FLASH_SEND_END", Boolean.TRUE));
        }
        // Example: 4096 bytes over 2.5 s prints a rate of 1638.40; float division by a zero
        // duration gives Infinity instead of throwing.
        String format = String.format("效果: 用时 %.02f 秒，传输了 %d 字节，平均速率: %.02f", Arrays.copyOf(new Object[]{Float.valueOf(elapsedRealtime), Long.valueOf(this.totalBytes), Float.valueOf(((float) this.totalBytes) / elapsedRealtime)}, 3));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        AppLog.log(format);
    }
}
