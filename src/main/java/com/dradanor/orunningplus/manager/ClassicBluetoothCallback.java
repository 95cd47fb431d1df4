/*
 * Receives classic Bluetooth connection status changes for a device and only logs the status code,
 * changing no state.
 */
package com.dradanor.orunningplus.manager;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback;
import com.dradanor.orunningplus.utils.LogConfig;

public final class ClassicBluetoothCallback extends BluetoothEventCallback {
    @Override
    public final void onBtDeviceConnectStatus(BluetoothDevice bluetoothDevice, int i) {
        String str = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.log("连接经典蓝牙回调状态：", i);
    }
}
