// Stand-in for the JieLi bluetooth_connect SDK's BluetoothEventCallback.
package com.jieli.bluetooth_connect.interfaces.callback;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothEventCallback {
    public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {}
}
