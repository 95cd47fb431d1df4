/*
 * Receives the Bluetooth library's data and connection callbacks for one watch manager and acts on
 * them. Incoming bytes are reassembled first. Blood-oxygen history is parsed here, and every other
 * command goes to the command parser along with the manager's command callback. A connection state
 * change takes one of two paths, picked by the stored current device's DFU flag. In DFU mode a
 * connected link starts a firmware upgrade chosen by board type; otherwise the code updates the
 * shared connection state, writes Realm records and counts retries. The state shared across calls
 * lives on the manager (connectRetryCount, authAllowed, filePath), and DatabaseHolder.database
 * must be set before any state change that writes to Realm.
 */
package com.dradanor.orunningplus.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.command.KCTBluetoothCommand;
import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.orunningplus.function.firmware.fundo.DfuService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import com.dradanor.orunningplus.function.worldClock.CommandCallback;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;
import io.realm.kotlin.Realm;
import files.FileUtils;
import database.DatabaseHolder;
import codec.HexUtils;
import com.dradanor.orunningplus.utils.Logger;
import tasks.DeviceRunnable;
import holder.ThemeHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no mutable state of its own; every counter and flag it changes is a field on the
 * VeepooWatchDevice it was built with.
 */
public final class DeviceConnectListener implements IConnectListener {
    public final VeepooWatchDevice deviceManager;

    public DeviceConnectListener(VeepooWatchDevice deviceManager) {
        this.deviceManager = deviceManager;
    }

    //设备返回数据
    @Override
    public final void onCommand_d2a(byte[] data) {
        VeepooWatchDevice device = deviceManager;
        String tag = LogConfig.TAG;
        androidx.health.connect.client.records.SharedHelpers.log("数据返回 onReceiveMessage ", HexUtils.toHex(data));
        byte[] intactData;
        byte command;
        try {
            // A null result stops all processing, so neither the blood-oxygen parser nor the
            // command parser runs for these bytes.
            intactData = device.getIntactData(data);
            if (intactData == null) {
                Logger.log("getIntactData data == null");
                return;
            }
            // The command id is the third byte of the assembled packet; any exception while
            // assembling or indexing is logged and the packet is dropped.
            command = intactData[2];
        } catch (Exception e) {
            e.printStackTrace();
            String errorTag = LogConfig.TAG;
            Logger.logError(e, "数据解析错误   ");
            return;
        }

        CommandCallback callback = device.commandCallback;
        try {
            // History blood oxygen: 7-byte records after a 5-byte header
            if (command == -81) {
                // The payload is everything after the header, so a 19-byte packet gives 14 bytes,
                // which the loop below reads as two records.
                int length = intactData.length - 5;
                byte[] payload = new byte[length];
                System.arraycopy(intactData, 5, payload, 0, intactData.length - 5);
                List<Map<String, Object>> records = new ArrayList<>();
                Logger.log("歷史血氧解析 原始数据  " + HexUtils.toHex(payload));
                for (int i = 0; i < length; i += 7) {
                    StringBuilder builder = new StringBuilder();
                    // Worked example: record bytes 24, 5, 3, 8, 15, 0, 97 build "2024-5-3 8:15:0",
                    // which is parsed with the pattern into a Date, and 97 is stored under "bo";
                    // the fields are not zero-padded.
                    builder.append("20" + (int) payload[i]);
                    builder.append("-");
                    builder.append(Byte.valueOf(payload[i + 1]));
                    builder.append("-");
                    builder.append(Byte.valueOf(payload[i + 2]));
                    builder.append(" ");
                    builder.append(Byte.valueOf(payload[i + 3]));
                    builder.append(":");
                    builder.append(Byte.valueOf(payload[i + 4]));
                    builder.append(":");
                    builder.append(Byte.valueOf(payload[i + 5]));
                    String recordTag = LogConfig.TAG;
                    Logger.log("歷史血氧解析  " + builder);
                    Date date = com.bumptech.glide.DateAndOsHelpers.parseDate(builder.toString(), "yyyy-MM-dd HH:mm:ss");
                    Map<String, Object> map = new HashMap<>();
                    map.put("date", date);
                    map.put("bo", (int) payload[i + 6]);
                    records.add(map);
                }
                // The whole list goes out in one callback with success true and the raw command
                // byte; returning here keeps blood-oxygen history away from the generic parser.
                callback.onReceive(command, true, new Object[]{records});
                return;
            }

            KCTBluetoothCommand instance = KCTBluetoothCommand.getInstance();
            // The generic parser receives the original data argument, not the reassembled
            // intactData.
            instance.d2a_command_Parse(AppContext.getContext(), data, callback);
        } catch (Exception e) {
            e.printStackTrace();
            String errorTag = LogConfig.TAG;
            Logger.logError(e, "数据解析错误   ");
        }
    }

    @Override
    public final void onConnectDevice(BluetoothDevice device) {
        String tag = LogConfig.TAG;
        Logger.log(" onConnectDevice  p0  " + device);
    }

    @Override
    public final void onConnectState(int state, int newState) {
        String tag = LogConfig.TAG;
        ThemeHolder connectionTheme = VeepooWatchDevice.themeHolder;
        DeviceInfoModel currentDevice = Logger.deviceStore().currentDevice();
        Logger.log(androidx.constraintlayout.core.parser.StringPieces.builder("onConnectState: state  ", state, "   newState   ", newState,
                "  device  ").append(currentDevice).append(" ").toString());
        DeviceInfoModel deviceInfo = Logger.deviceStore().currentDevice();
        // The stored current device's DFU flag decides between the upgrade path and normal
        // connection handling for every newState value.
        boolean dfuMode = deviceInfo.isDfuMode();
        VeepooWatchDevice manager = this.deviceManager;
        if (dfuMode) {
            Logger.log("连接DFU设备  " + newState);
            // In DFU mode, 2 only logs, 3 starts an upgrade, 0 and 4 reach the disconnect log
            // below, and any other value returns without action.
            if (newState != 0) {
                if (newState == 2) { //connecting
                    Logger.log("deviceDFUStateConnect: 正在连接中");
                    return;
                }
                if (newState == 3) { //connected
                    ThemeHolder appTheme = AppManager.appTheme;
                    RealmUpdateManager.getStateManager().onDfuDeviceConnected();
                    Logger.log("DFU设备连接成功  准备开始升级");
                    DeviceInfoModel dfuDevice = Logger.deviceStore().currentDevice();
                    String boardType = dfuDevice.getBoardType();
                    String firmwarePath = dfuDevice.getFirmwarePath();
                    // The path is stored on the manager before it is checked, so filePath stays
                    // set even when the file turns out to be missing or empty.
                    manager.filePath = firmwarePath;
                    if (firmwarePath != null && firmwarePath.length() != 0) {
                        int fileFlags = FileUtils.flags;
                        if (FileUtils.exists(manager.filePath)) {
                            Logger.log("deviceDFUStateConnect: filePath = " + manager.filePath);
                            // This is a string switch done by hash and then equals: 48 pairs with
                            // "0", 1567 with "10", 1598 with "20" and 1599 with "21". A hash match
                            // with different text falls through to the unknown-board log.
                            int hashCode = boardType.hashCode();
                            if (hashCode != 48) {
                                if (hashCode != 1567) {
                                    // Boards "20" and "21" share the platform upgrade path.
                                    if (hashCode != 1598 ? hashCode == 1599 && boardType.equals("21") : boardType.equals("20")) {
                                        String path = manager.filePath;
                                        Logger.log("启动 锐域平台 升级方法 filePath "
                                                + (path == null || path.length() == 0) + " ");
                                        String upgradePath = manager.filePath;
                                        if (upgradePath != null) {
                                            // The progress screen opens only when no update is
                                            // already running, so a reconnect during an upgrade
                                            // does not open it again; startPlatformUpgrade is
                                            // called in both cases.
                                            if (!manager.isFirmwareUpdating()) {
                                                Context context = AppContext.getContext();
                                                Intent intent = new Intent(context, FirmwareUpdateActivity.class);
                                                intent.putExtra("IsUnfinished", true);
                                                intent.addFlags(268468224);
                                                context.startActivity(intent);
                                            }
                                            manager.startPlatformUpgrade(upgradePath);
                                        }
                                        return;
                                    }
                                } else if (boardType.equals("10")) {
                                    String path = manager.filePath;
                                    if (path != null) {
                                        if (!manager.isFirmwareUpdating()) {
                                            Context context = AppContext.getContext();
                                            Intent intent = new Intent(context, FirmwareUpdateActivity.class);
                                            intent.putExtra("IsUnfinished", true);
                                            intent.addFlags(268468224);
                                            context.startActivity(intent);
                                        }
                                        // Board "10" follows the same pattern but calls the legacy
                                        // upgrade instead.
                                        manager.startLegacyUpgrade(path);
                                    }
                                    return;
                                }
                            } else if (boardType.equals("0")) {
                                String path = manager.filePath;
                                if (path != null) {
                                    Logger.log("nordic 平台开始升级  ".concat(path));
                                    androidx.health.connect.client.records.SharedHelpers.log("nordic 文件是否存在  ",
                                            new File(path).exists());
                                    // The DFU notification channel is created before the service
                                    // starts, so the Nordic DFU service can post its notification.
                                    DfuServiceInitiator.createDfuNotificationChannel(AppContext.getContext());
                                    // When the "kct_device_dfu_state" preference is true, the
                                    // device's separate DFU address is targeted; otherwise its
                                    // normal address is.
                                    String address = SpUtils.getBoolean("kct_device_dfu_state", false)
                                            ? dfuDevice.getDfuAddress() : dfuDevice.getAddress();
                                    DfuServiceInitiator fundo = new DfuServiceInitiator(address);
                                    fundo.setDeviceName(dfuDevice.getName());
                                    // The Nordic path enables buttonless secure DFU, keeps the
                                    // bond, and takes the zip from the stored path; unlike the
                                    // other boards it does not open FirmwareUpdateActivity.
                                    fundo.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
                                    fundo.setKeepBond(true);
                                    fundo.setZip(path);
                                    fundo.start(AppContext.getContext(), DfuService.class);
                                }
                                return;
                            }
                            // For an unknown board only a log is written: the stored DFU state is
                            // not reset and the link is not dropped.
                            Logger.log("未知主板类型  " + dfuDevice);
                            return;
                        }
                    }
                    // No usable firmware file: reset the stored state and drop the A2D link
                    Realm database = DatabaseHolder.database;
                    if (database == null) {
                        // An unset database throws Kotlin's uninitialized-property exception for
                        // "db"; the throw null that follows only satisfies the compiler.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                    DfuResetTransaction transaction = new DfuResetTransaction(dfuDevice);
                    // writeBlocking finishes the Realm write before disConnect_a2d runs, so the
                    // stored state is already updated when the link goes down.
                    database.writeBlocking(transaction);
                    ThemeHolder deviceTheme = VeepooWatchDevice.themeHolder;
                    RealmUpdateManager.getBluetoothManager().disConnect_a2d();
                    return;
                }
                if (newState != 4) {
                    return;
                }
            }
            // States 0 and 4 are only logged in DFU mode; nothing is retried here.
            Logger.log("deviceDFUStateConnect: 断开连接 " + Logger.deviceStore().currentDevice());
        } else {
            if (newState != 0) {  //disconnected
                if (newState == 2) { //connecting
                    Logger.log("onConnectState: --连接中");
                    ThemeHolder appTheme = AppManager.appTheme;
                    RealmUpdateManager.getStateManager().updateConnectionState("CONNECTIONNTING");
                    return;
                }
                if (newState == 3) { //connected
                    Logger.log("onConnectState: --连接成功 STATE_CONNECTED");
                    // Resetting the counter gives a later drop a full set of three reconnect
                    // attempts.
                    manager.connectRetryCount = 0;
                    Realm database = DatabaseHolder.database;
                    if (database == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                    DeviceConnectedTransaction transaction = new DeviceConnectedTransaction(deviceInfo);
                    database.writeBlocking(transaction);
                    // After the connected record has been written, DeviceRunnable with code 17 is
                    // posted to the main thread to run 1000 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(new DeviceRunnable(manager, 17), 1000L);
                    return;
                }
                if (newState != 4) {
                    if (newState != 5) { //authorisation initiated
                        if (newState != 6) { //authorisation denied
                            return;
                        }
                        Logger.log("onConnectState: --授权拒绝");
                        // Clearing authAllowed makes every later 0 or 4 drop return at the
                        // authAllowed check below, with no retry and no state update.
                        manager.authAllowed = false;
                        DeviceInfoModel deniedDevice = Logger.deviceStore().currentDevice();
                        Realm database = DatabaseHolder.database;
                        if (database == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                            throw null;
                        }
                        AuthDeniedTransaction transaction = new AuthDeniedTransaction(deniedDevice);
                        database.writeBlocking(transaction);
                        ThemeHolder appTheme = AppManager.appTheme;
                        RealmUpdateManager.getStateManager().updateConnectionState("CONNECTION_FAILED_RECONNECT");
                        return;
                    }
                    Logger.log("onConnectState: --授权发起");
                    ThemeHolder appTheme = AppManager.appTheme;
                    RealmUpdateManager.getStateManager().updateConnectionState("CONNECTIONNTING");
                    return;
                }
            }
            // Only states 0 and 4 reach this point in normal mode.
            if (!manager.authAllowed) {
                return;
            }
            Logger.log("onConnectState: 连接失败   " + Logger.deviceStore().currentDevice() + " ");
            // A retry needs Bluetooth on, fewer than three retries so far, a known address, and
            // reconnect not disabled on the stored device. Trace: counts 0, 1 and 2 each retry;
            // the fourth drop sees 3, reports failure and resets the count to 0.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled() && manager.connectRetryCount < 3
                    && manager.deviceAddress != null && !Logger.deviceStore().currentDevice().isReconnectDisabled()) {
                manager.connectRetryCount++;
                boolean needPair = SpUtils.getBoolean("FUNDO_NEED_PAIR", false);
                ThemeHolder deviceTheme = VeepooWatchDevice.themeHolder;
                // The FUNDO_NEED_PAIR preference is passed as the pairing flag for the reconnect.
                RealmUpdateManager.getBluetoothManager().connect(manager.deviceAddress, 1, needPair, true, true);
            } else {
                Logger.log("--连接失败");
                ThemeHolder appTheme = AppManager.appTheme;
                RealmUpdateManager.getStateManager().updateConnectionState("CONNECTION_FAILED_RECONNECT");
                // Resetting after giving up lets the next connection attempt start with a fresh
                // retry budget.
                manager.connectRetryCount = 0;
            }
        }
    }

    @Override
    public final void onScanDevice(BluetoothLeDevice device) {
        String tag = LogConfig.TAG;
        Logger.log(" onScanDevice  p0  " + device);
    }
}
