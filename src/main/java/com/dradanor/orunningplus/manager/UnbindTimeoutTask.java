/*
 * Runs when an unbind command gets no reply in time and tears the binding down locally: it clears
 * the pairing flag, drops stored device data, unbinds and disconnects. The same object also
 * forwards command responses to its BleDeviceManager.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import com.dradanor.orunningplus.utils.Logger;

public final class UnbindTimeoutTask implements com.dradanor.orunningplus.utils.Task {
    public final BleDeviceManager device;

    public UnbindTimeoutTask(BleDeviceManager bleDeviceManager) {
        this.device = bleDeviceManager;
    }

    /**
     * Passes the two byte codes and the payload of a command response straight to handleResponse;
     * a null payload fails the Kotlin check first.
     */
    public final void dispatch(byte b, byte b2, Object obj) {
        BleDeviceManager bleDeviceManager = this.device;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "objects");
        bleDeviceManager.handleResponse(b, b2, obj);
    }

    @Override
    public final void run() {
        BleDeviceManager bleDeviceManager = this.device;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        String str = LogConfig.TAG;
        Logger.error("startDisconnectTimerTask: 解除绑定指令超时");
        Logger.debug("解绑调试： 解绑指令超时自动断开连接");
        SpUtils.putValue(Boolean.FALSE, "oplayer_device_pair");
        // The bound address is read before the device records are cleared, and this value is what
        // unbindDevice receives afterwards.
        String deviceId = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
        Logger.deviceDataManager();
        DeviceManager.clearDevice();
        bleDeviceManager.unbindDevice(deviceId);
        BleDeviceManager.clearCache();
        bleDeviceManager.disconnect();
    }
}
