/*
 * Receives Nordic DFU callbacks for a firmware update and turns them into log lines and EventBus
 * messages. Progress posts FIRMWARE_UPDATE_PROGRESS with the percent, and an error posts
 * FIRMWARE_UPDATE_END with false. Completion writes refreshed device info into the Realm database,
 * unregisters the owning device's progress listener from DfuServiceListenerHelper, then posts
 * FIRMWARE_UPDATE_END with true. The variant chosen at construction decides which concrete type
 * target is cast to on completion. Every other callback behaves the same for either variant,
 * except that onDeviceConnecting logs only for variant 1.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.base.ActiveDevice;
import database.DatabaseHolder;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public final class FirmwareUpdateListener extends DfuProgressListenerAdapter {
    // Selects the owning device type: 0 = FirmwareUpdateDevice, otherwise BleDeviceManager
    public final int variant;
    /**
     * The device that created this listener. It must be a FirmwareUpdateDevice when variant is 0
     * and a BleDeviceManager otherwise, or the cast in onDfuCompleted throws ClassCastException.
     */
    public final ActiveDevice target;

    public FirmwareUpdateListener(ActiveDevice activeDevice, int i) {
        super();
        this.variant = i;
        this.target = activeDevice;
    }

    @Override
    public final void onError(String deviceAddress, int error, int errorType, String message) {
        // Both branches forward to the adapter, log the address with both error codes and the
        // message, then post FIRMWARE_UPDATE_END with false so subscribers see the update ended
        // unsuccessfully.
        switch (this.variant) {
            case 0:
                super.onError(deviceAddress, error, errorType, message);
                Logger.e("nordic 升级监听 固件升级失败 " + deviceAddress + "  " + error + "   " + errorType + "  " + message);
                EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.FALSE));
                return;
            default:
                super.onError(deviceAddress, error, errorType, message);
                Logger.e("nordic 升级监听 固件升级失败 " + deviceAddress + "  " + error + "   " + errorType + "  " + message);
                EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.FALSE));
                return;
        }
    }

    @Override
    public final void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        switch (this.variant) {
            case 0:
                super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
                Logger.d("nordic 升级监听  " + percent);
                // The percent from the DFU library is boxed and posted unchanged, so subscribers
                // receive the raw 0–100 value.
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Integer.valueOf(percent)));
                return;
            default:
                super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
                Logger.d("nordic 升级监听  " + percent);
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Integer.valueOf(percent)));
                return;
        }
    }

    @Override
    public final void onDeviceConnected(String deviceAddress) {
        // This callback and the disconnect, abort, start and validating callbacks only log in both
        // variants. They post no events.
        switch (this.variant) {
            case 0:
                Logger.d("nordic 升级监听 固件升级  ");
                return;
            default:
                Logger.d("nordic 升级监听 固件升级  ");
                return;
        }
    }

    @Override
    public final void onDeviceConnecting(String deviceAddress) {
        switch (this.variant) {
            // Only variant 1 logs the connecting address. Variant 0 and any other value just
            // forward to the adapter.
            case 1:
                super.onDeviceConnecting(deviceAddress);
                Logger.d("nordic 升级监听 onDeviceConnecting  ".concat(deviceAddress));
                return;
            default:
                super.onDeviceConnecting(deviceAddress);
                return;
        }
    }

    @Override
    public final void onDeviceDisconnected(String deviceAddress) {
        switch (this.variant) {
            case 0:
                Logger.d("nordic 升级监听 固件设备已断开");
                return;
            default:
                Logger.d("nordic 升级监听 固件设备已断开");
                return;
        }
    }

    @Override
    public final void onDeviceDisconnecting(String deviceAddress) {
        switch (this.variant) {
            case 0:
                Logger.d("nordic 升级监听 固件设备断开中");
                return;
            default:
                Logger.d("nordic 升级监听 固件设备断开中");
                return;
        }
    }

    @Override
    public final void onDfuAborted(String deviceAddress) {
        switch (this.variant) {
            case 0:
                Logger.d("nordic 升级监听 固件升级退出");
                return;
            default:
                Logger.d("nordic 升级监听 固件升级退出");
                return;
        }
    }

    @Override
    public final void onDfuCompleted(String address) {
        int i = this.variant;
        ActiveDevice activeDevice = this.target;
        // The order is persist the new device info, then detach the listener, then announce
        // success. Subscribers that react to the true event can therefore read the updated record.
        switch (i) {
            case 0:
                super.onDfuCompleted(address);
                FirmwareUpdateDevice firmwareUpdateDevice = (FirmwareUpdateDevice) activeDevice;
                DeviceManager deviceManagerInstance = DeviceManager.instance;
                // The current device info is wrapped in FirmwareDeviceInfoWrite and passed to
                // writeBlocking as the transaction body. writeBlocking runs it synchronously
                // before the next step.
                FirmwareDeviceInfoWrite deviceUpdate = new FirmwareDeviceInfoWrite(Logger.getDeviceInfoHelper().getDeviceInfo());
                io.realm.kotlin.Realm realmDatabase = DatabaseHolder.db;
                realmDatabase.writeBlocking(deviceUpdate);
                // Removes the device's stored dfuProgressListener so later DFU events no longer
                // reach it.
                DfuServiceListenerHelper.unregisterProgressListener(AppContext.getContext(), firmwareUpdateDevice.dfuProgressListener);
                EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.TRUE));
                return;
            default:
                super.onDfuCompleted(address);
                Logger.d("nordic 升级监听  onDfuCompleted");
                // Here target must be a BleDeviceManager. The write and unregister mirror case 0
                // but use BleDeviceInfoWrite and that manager's listener.
                BleDeviceManager bleDeviceManager = (BleDeviceManager) activeDevice;
                BleDeviceManager bleDeviceManagerInstance = BleDeviceManager.instance;
                DeviceManager deviceManagerInstance2 = DeviceManager.instance;
                BleDeviceInfoWrite deviceUpdate2 = new BleDeviceInfoWrite(Logger.getDeviceInfoHelper().getDeviceInfo());
                io.realm.kotlin.Realm realmDatabase2 = DatabaseHolder.db;
                realmDatabase2.writeBlocking(deviceUpdate2);
                DfuServiceListenerHelper.unregisterProgressListener(AppContext.getContext(), bleDeviceManager.dfuProgressListener);
                EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.TRUE));
                return;
        }
    }

    @Override
    public final void onDfuProcessStarted(String deviceAddress) {
        switch (this.variant) {
            case 0:
                Logger.d("nordic 升级监听 开始固件升级");
                return;
            default:
                Logger.d("nordic 升级监听 开始固件升级");
                return;
        }
    }

    @Override
    public final void onDfuProcessStarting(String deviceAddress) {
        switch (this.variant) {
            case 0:
                Logger.d("nordic 升级监听 开始固件升级中  ");
                return;
            default:
                Logger.d("nordic 升级监听 开始固件升级中  ");
                return;
        }
    }

    @Override
    public final void onEnablingDfuMode(String deviceAddress) {
        switch (this.variant) {
            case 0:
                Logger.d("dfu模式  s ".concat(deviceAddress));
                return;
            default:
                Logger.d("dfu模式  s ".concat(deviceAddress));
                return;
        }
    }

    @Override
    public final void onFirmwareValidating(String deviceAddress) {
        switch (this.variant) {
            case 0:
                Logger.d("nordic 升级监听 固件校验中。。");
                return;
            default:
                Logger.d("nordic 升级监听 固件校验中。。");
                return;
        }
    }
}
