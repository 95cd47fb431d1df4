/*
 * Follows a firmware update (DFU) and persists its state. When the device switches to DFU mode,
 * the current device info is written to the Realm database and to a set of shared-preference keys.
 * On completion those keys are reset and FIRMWARE_UPDATE_END is posted with true, while onError
 * posts the same key with false, so a UI listener gets a single success flag. Progress goes out as
 * a percentage event, and most other callbacks only log.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.obvelio.fundo.dfu.DfuListener;
import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import event.EventMessage;
import kotlin.jvm.internal.Intrinsics;
import database.DatabaseHolder;
import com.dradanor.orunningplus.utils.Logger;

public final class FirmwareUpdateListener2 implements DfuListener {
    @Override
    public final void onDeviceConnected(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info(" DfuProgressListener: onDeviceConnected ".concat(str));
    }

    @Override
    public final void onDeviceConnecting(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onDeviceConnecting  " + str + " ");
    }

    @Override
    public final void onDeviceDisconnected(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onDeviceDisconnected  " + str + " ");
    }

    @Override
    public final void onDeviceDisconnecting(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onDeviceDisconnecting  " + str + " ");
    }

    @Override
    public final void onDfuAborted(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onDfuAborted  " + str + " ");
    }

    @Override
    public final void onDfuCompleted(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onProgressChanged 固件升级完成");
        // The reset mirrors onDfuModeAddress: the state flag goes false and each detail key
        // becomes an empty string, so the stored record no longer describes an update in progress.
        SpUtils.put(Boolean.FALSE, "kct_device_dfu_state");
        SpUtils.put("", "kct_device_dfu_type");
        SpUtils.put("", "kct_device_dfu_address");
        SpUtils.put("", "kct_device_dfu_platform");
        SpUtils.put("", "kct_device_dfu_version");
        SpUtils.put("", "kct_device_dfu_file_path");
        EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.TRUE));
    }

    @Override
    public final void onDfuModeAddress(String str, String str2) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onDfuModeAddress  deviceAddress = " + str + " ,dfuModeAddress = " + str2 + " ");
        holder.ThemeHolder themeHolder = DeviceManager.themeHolder;
        // Device info is read once and feeds both the database record and the preference keys
        // below.
        DeviceInfoModel deviceInfo = Logger.getDeviceInfoProvider().getDeviceInfo();
        io.realm.kotlin.Realm realmDatabase = DatabaseHolder.database;
        // The database must be opened before a DFU starts; otherwise this throws and nothing is
        // saved.
        if (realmDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
            throw null;
        }
        DfuModeRecord dfuModeRecord = new DfuModeRecord(deviceInfo, str2);
        // writeBlocking runs the record's write transaction synchronously, so the database entry
        // exists before the preference flag is set.
        realmDatabase.writeBlocking(dfuModeRecord);
        // The flag is set before the detail keys, and each nullable field is stored as an empty
        // string, the same value onDfuCompleted writes when it clears.
        SpUtils.put(Boolean.TRUE, "kct_device_dfu_state");
        String deviceType = deviceInfo.getType();
        if (deviceType == null) {
            deviceType = "";
        }
        SpUtils.put(deviceType, "kct_device_dfu_type");
        // The DFU-mode address str2 is stored, not the normal device address str.
        SpUtils.put(str2, "kct_device_dfu_address");
        String platform = deviceInfo.getPlatform();
        if (platform == null) {
            platform = "";
        }
        SpUtils.put(platform, "kct_device_dfu_platform");
        String version = deviceInfo.getVersion();
        if (version == null) {
            version = "";
        }
        SpUtils.put(version, "kct_device_dfu_version");
        String filePath = deviceInfo.getFilePath();
        // Unlike the fields above, the file path has no fallback; a null path throws here after
        // the flag and the other keys are already saved.
        Intrinsics.checkNotNullParameter(filePath, "str");
        SpUtils.put(filePath, "kct_device_dfu_file_path");
    }

    @Override
    public final void onDfuProcessStarted(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onDfuProcessStarted  " + str + " ");
    }

    @Override
    public final void onDfuProcessStarting(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onDfuProcessStarting  " + str + " ");
    }

    @Override
    public final void onEnablingDfuMode(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onEnablingDfuMode  " + str + " ");
    }

    @Override
    public final void onError(String str, int error, int errorType, String str2) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.error(androidx.constraintlayout.core.parser.StringPieces.builder("DfuProgressListener: onError 固件升级失败 ", str, "  ", error, "   ").append(errorType).append("  ").append(str2).toString());
        EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.FALSE));
    }

    @Override
    public final void onFirmwareValidating(String str) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onFirmwareValidating  " + str + " ");
    }

    @Override
    public final void onProgressChanged(String str, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("DfuProgressListener: onProgressChanged  " + percent);
        // Only percent is passed on; speed, average speed and part counts are used nowhere.
        EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Integer.valueOf(percent)));
    }

    @Override
    public final void onRebooting(String str, long time) {
    }
}
