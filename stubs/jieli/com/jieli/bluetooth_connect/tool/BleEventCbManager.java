// Stand-in for the JieLi bluetooth_connect SDK's BleEventCbManager (BLE event dispatch).
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener;

public class BleEventCbManager extends BaseCbManager<OnBtBleListener> {
    /** Tells one listener that the gatt's device is connected. */
    public static void r(BluetoothGatt gatt, OnBtBleListener listener) {
        if (listener != null && gatt != null) listener.onBleConnection(gatt.getDevice(), BluetoothProfile.STATE_CONNECTED);
    }
}
