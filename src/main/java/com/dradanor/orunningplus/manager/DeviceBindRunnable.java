/*
 * Runnable that passes a Bluetooth device to the AppManager's active device for binding, after
 * logging the current manager. Both switch branches do the same work, so variant does not change
 * behaviour.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.base.ActiveDevice;
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo;
import com.dradanor.orunningplus.utils.Logger;

public final class DeviceBindRunnable implements Runnable {
    /**
     * Only read in run(). Any value other than 0 takes the default branch, which is identical to
     * case 0.
     */
    public final int variant;
    public final BluetoothDeviceInfo deviceInfo;
    public final AppManager manager;

    public DeviceBindRunnable(AppManager appManager, BluetoothDeviceInfo bluetoothDeviceInfo, int i) {
        this.variant = i;
        this.manager = appManager;
        this.deviceInfo = bluetoothDeviceInfo;
    }

    @Override
    public final void run() {
        int i = this.variant;
        BluetoothDeviceInfo bluetoothDeviceInfo = this.deviceInfo;
        AppManager appManager = this.manager;
        switch (i) {
            case 0:
                Logger.d("连接分发  currManager = " + appManager.getCurrManager());
                ActiveDevice activeDevice = appManager.activeDevice;
                // A null activeDevice drops the bind request without an error or a retry.
                if (activeDevice != null) {
                    activeDevice.bindBle(bluetoothDeviceInfo);
                    return;
                }
                return;
            default:
                Logger.d("连接分发  currManager = " + appManager.getCurrManager());
                ActiveDevice activeDevice2 = appManager.activeDevice;
                if (activeDevice2 != null) {
                    activeDevice2.bindBle(bluetoothDeviceInfo);
                    return;
                }
                return;
        }
    }
}
