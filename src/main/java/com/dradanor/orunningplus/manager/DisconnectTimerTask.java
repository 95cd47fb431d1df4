/*
 * Serves two roles depending on how it is used. As a ResultCallback, the type given at
 * construction picks how a watch command result updates the shared LogChannels sport state or
 * installs a battery result handler. As a Task, run handles an unbind command that timed out: it
 * clears the stored pairing flag, resets DeviceManager and removes system Bluetooth bonds for the
 * bound watch and, when the function flag is set, for its call link.
 */
package com.dradanor.orunningplus.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import callback.ResultCallback;
import client.WatchClient;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.utils.Task;
import common.ListUtils;
import com.dradanor.orunningplus.utils.Logger;

import java.util.HashMap;

public final class DisconnectTimerTask implements ResultCallback, Task {
    /**
     * Selects the onResult branch: 0 and any unlisted value such as 3 pause, 1 and 4 resume, and 2
     * handles a battery query result.
     */
    public final int type;
    public final LogChannels owner;

    public DisconnectTimerTask(LogChannels logChannels, int i) {
        this.type = i;
        this.owner = logChannels;
    }

    @Override
    public final void onResult(int i, HashMap map) {
        int type = this.type;
        LogChannels owner = this.owner;
        switch (type) {
            case 0: {
                String str = LogConfig.LINE_SEPARATOR;
                Logger.info("暂停运动。。。。......" + i + " " + map);
                // 2 is the paused state set by both pause branches; the resume branches set 3.
                owner.sportState = 2;
                int steps = owner.currentSteps;
                // Counters are copied only when steps are positive, so pausing with zero steps
                // keeps the previous paused values.
                if (steps > 0) {
                    owner.pausedDistance = owner.currentDistance;
                    owner.pausedCalories = owner.currentCalories;
                    owner.pausedSteps = steps;
                }
                return;
            }
            case 1: {
                String str5 = LogConfig.LINE_SEPARATOR;
                Logger.info("继续运动。。。。......" + i);
                owner.sportState = 3;
                return;
            }
            case 2:
                // A result code of 0 is treated as success; a null map on success is skipped
                // without logging.
                if (i == 0) {
                    if (map != null) {
                        String str4 = LogConfig.LINE_SEPARATOR;
                        Logger.info("resultMap=" + map);
                        // The map is handed to a WatchResultTask that becomes WatchClient's
                        // resultHandler, replacing any earlier one.
                        androidx.health.platform.client.impl.WatchResultTask handler = new androidx.health.platform.client.impl.WatchResultTask(0, owner, map);
                        WatchClient.getInstance().resultHandler = handler;
                    }
                } else {
                    String str3 = LogConfig.LINE_SEPARATOR;
                    Logger.info("resultMap=。。。电量获取失败");
                }
                return;
            case 4: {
                String str6 = LogConfig.LINE_SEPARATOR;
                Logger.info("继续运动。。。。......" + i);
                owner.sportState = 3;
                return;
            }
            default: {
                String str7 = LogConfig.LINE_SEPARATOR;
                Logger.info("暂停运动。。。。......" + i);
                owner.sportState = 2;
                int i3 = owner.currentSteps;
                if (i3 > 0) {
                    owner.pausedDistance = owner.currentDistance;
                    owner.pausedCalories = owner.currentCalories;
                    owner.pausedSteps = i3;
                }
                return;
            }
        }
    }

    @Override
    public final void run() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.info("startDisconnectTimerTask: 解除绑定指令超时");
        SpUtils.put(Boolean.FALSE, "oplayer_device_pair");
        String h = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
        Logger.deviceManager().getClass();
        DeviceManager.reset();
        Logger.debug("address " + h);
        // An empty stored address skips bond removal; length() is called on it, so it must not be
        // null here.
        boolean z2 = h.length() > 0;
        if (z2) {
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(h);
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                ListUtils.removeBond(remoteDevice.getAddress());
            }
        }
        // Bit 10 of the device function flags marks a separate classic Bluetooth link for calls
        if (((SpUtils.getLong("oplayer_device_function_long", 0L) >> 10) & 1L) != 0L) {
            // For example, flags 0x400 shifted right by 10 give 1, so this block runs, while 0x3FF
            // gives 0 and skips it.
            String strF = SpUtils.getString("contact_call_bt_address", "");
            // The stored call address is cleared before the check, so it ends up empty whether or
            // not a bond is removed.
            SpUtils.put("", "contact_call_bt_address");
            if (strF.length() > 0) {
                ListUtils.removeBond(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(strF).getAddress());
            }
        }
    }
}
