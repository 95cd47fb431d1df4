// Stand-in for the JieLi bluetooth_connect SDK's OnBtBleListener (BLE link events).
package com.jieli.bluetooth_connect.interfaces.listener;

import android.bluetooth.BluetoothDevice;

public interface OnBtBleListener {
    void onBleConnection(BluetoothDevice device, int status);
}
