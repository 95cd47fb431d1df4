/*
 * Logs each pairing stage that the BLE bonding SDK reports to this listener: success, in progress,
 * failure or cancel, and errors with their exception. The waiting stage is ignored. Nothing is
 * stored or posted, so the log is the only trace of a bond outcome.
 */
package com.dradanor.orunningplus.manager;

import applog.AppLogger;
import com.dradanor.orunningplus.utils.LogConfig;
import com.zhapp.ble.BleBCManager;

import com.dradanor.orunningplus.utils.Logger;

public final class BondStateListener implements BleBCManager.BondListener {
    public BondStateListener() {
    }

    @Override // com.zhapp.ble.BleBCManager.BondListener
    public final void onBondSucceeded() {
        String str = LogConfig.TAG;
        Logger.debug("配对成功");
    }

    @Override // com.zhapp.ble.BleBCManager.BondListener
    public final void onBonding() {
        String str = LogConfig.TAG;
        Logger.debug("配对中");
    }

    @Override // com.zhapp.ble.BleBCManager.BondListener
    public final void onWaiting() {
    }

    @Override // com.zhapp.ble.BleBCManager.BondListener
    public final void onBondError(Exception exc) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exc, "e");
        String str = LogConfig.TAG;
        AppLogger.logError("配对异常：", exc);
    }

    @Override // com.zhapp.ble.BleBCManager.BondListener
    public final void onBondFailed() {
        String str = LogConfig.TAG;
        Logger.debug("配对失败/取消");
    }
}
