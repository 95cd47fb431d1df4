// Stand-in for the KCT bluetooth SDK's IConnectListener (scan, link state and data from the watch).
package com.valbelia.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

public interface IConnectListener {
    void onConnectState(int oldState, int newState);
    void onConnectDevice(BluetoothDevice device);
    void onScanDevice(BluetoothLeDevice device);
    void onCommand_d2a(byte[] data);
}
