/*
 * Relays the status and progress of a flash transfer to EventBus. Each time a callback fires, it
 * reads the manager's flashType to choose between AGPS and dial event names, so flashType must be
 * set on BleDeviceManager before a transfer starts.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;
import event.EventMessage;
import flash.FlashListener;

public final class FlashSendListener implements FlashListener {
    public final BleDeviceManager device;

    public FlashSendListener(BleDeviceManager bleDeviceManager) {
        this.device = bleDeviceManager;
    }

    @Override // flash.FlashListener
    public final void onStatusChanged(int i) {
        String str = LogConfig.TAG;
        androidx.health.connect.client.records.SharedHelpers.log("表盘推送状态 =》", i);
        // Status 0 is the only value treated as finished; other statuses are only logged. A
        // flashType of 0 means AGPS, and any other value means a dial.
        if (i == 0) {
            Logger.debug("推动表盘结束！！！");
            int i2 = this.device.flashType;
            if (i2 == 0) {
                EventBus.getDefault().post(new EventMessage("AGPS_SEND_END", Boolean.TRUE));
            } else {
                EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.TRUE));
            }
        }
    }

    @Override // flash.FlashListener
    public final void onProgress(double d) {
        String str = LogConfig.TAG;
        Logger.debug("新升级升级进度：" + d + " flashType=" + this.device.flashType);
        int i = this.device.flashType;
        // The fraction becomes a whole percent, truncated: 0.456 becomes 45 and 1.0 becomes 100.
        int i2 = (int) (d * 100);
        if (i == 0) {
            EventBus.getDefault().post(new EventMessage("AGPS_SEND_PROGRESS", Integer.valueOf(i2)));
        } else {
            EventBus.getDefault().post(new EventMessage("DIAL_SEND_PROGRESS", Integer.valueOf(i2)));
        }
    }
}
