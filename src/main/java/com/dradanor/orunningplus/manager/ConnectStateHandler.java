/*
 * Reacts to connection-state changes and incoming bytes for one DeviceConnection, which it updates
 * in place. Every state change is first stored in the owner's connectionState. State 100 saves the
 * active device's info to Realm when its address is non-empty, posts CONNECTION_SUCCESS, writes a
 * preference flag and schedules a ReconnectTask one second later. State 101 only posts a
 * connecting notice, and state 102 drops the owner's pending commands and posts
 * CONNECTION_FAILED_RECONNECT. Received byte arrays are logged as hex and handed to the owner's
 * handleData.
 */
package com.dradanor.orunningplus.manager;

import androidx.health.connect.client.records.SharedHelpers;
import ble.BleStateListener;
import codec.HexUtils;
import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;
import io.realm.kotlin.Realm;
import holder.ThemeHolder;
import common.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import database.DatabaseHolder;
import com.dradanor.orunningplus.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public final class ConnectStateHandler implements BleStateListener {
    public final DeviceConnection owner;

    public ConnectStateHandler(DeviceConnection deviceConnection) {
        this.owner = deviceConnection;
    }

    public final void onConnectStateChanged(int state) {
        String str = LogConfig.LINE_SEPARATOR;
        SharedHelpers.log(" 连接状态：  ", state);
        DeviceConnection deviceConnection = this.owner;
        // Stored before branching, so the owner holds the new value even for states that no branch
        // handles.
        deviceConnection.connectionState = state;
        ThemeHolder instanceHolder = DeviceManager.instanceHolder;
        DeviceInfoModel deviceInfo = Logger.getActiveDevice().getDeviceInfo();
        if (state == 100) {
            String mac = deviceInfo.getAddress();
            // An empty address skips only the save; the notification, the flag and the scheduled
            // task below still run.
            if (mac.length() > 0) {
                Realm realmDatabase = DatabaseHolder.db;
                if (realmDatabase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("db");
                    // throwUninitializedPropertyAccessException always throws, so the save is
                    // never attempted without a database; this throw only ends the path for flow
                    // analysis.
                    throw null;
                }
                DeviceSaveTransaction deviceSaveTransaction = new DeviceSaveTransaction(deviceInfo, mac);
                // writeBlocking runs the transaction on the calling thread and returns when it is
                // done, so the success notice below is posted after the device has been saved.
                realmDatabase.writeBlocking(deviceSaveTransaction);
            }
            Logger.log("onConnectState: 连接成功  " + deviceInfo);
            ThemeHolder themeHolder = AppManager.themeHolder;
            RealmUpdateManager.getNotifier().post("CONNECTION_SUCCESS");
            PrefsStore preferenceHolder = SpUtils.store;
            SpUtils.put(Boolean.TRUE, "POINTER_SUPPORT_NOT");
            // One-shot task after 1000 ms. Each successful connect creates a new Timer with its
            // own thread, which is cancelled once the task has run.
            final Timer timer = new Timer();
            final ReconnectTask reconnectTask = new ReconnectTask(deviceConnection, 0);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        reconnectTask.run();
                    } finally {
                        // Because this is in a finally block, the Timer is also cancelled when the
                        // task throws, so its thread does not linger.
                        timer.cancel();
                    }
                }
            }, 1000L);
        } else if (state == 101) {
            Logger.log("onConnectState: 连接中");
            ThemeHolder themeHolder = AppManager.themeHolder;
            RealmUpdateManager.getNotifier().post("CONNECTIONNTING");
        } else if (state == 102) {
            Logger.log("蓝牙已断开");
            Logger.log("onConnectState: 连接失败");
            // Queued commands are discarded on this state rather than kept for a later connection.
            deviceConnection.pendingCommands.clear();
            ThemeHolder themeHolder = AppManager.themeHolder;
            RealmUpdateManager.getNotifier().post("CONNECTION_FAILED_RECONNECT");
        }
    }

    public final void onDataReceived(byte[] byteArray) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("输出ByteArray=" + byteArray);
        DeviceConnection deviceConnection = this.owner;
        deviceConnection.getClass();
        Logger.logWithTag(" Receive " + HexUtils.toHexString(byteArray), "命令回复");
        // Only logging happens in this handler; the owner interprets the bytes.
        deviceConnection.handleData(byteArray);
    }
}
