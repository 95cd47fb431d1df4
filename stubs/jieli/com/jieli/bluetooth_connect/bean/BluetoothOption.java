// Stand-in for the JieLi bluetooth_connect SDK's BluetoothOption (connection options).
package com.jieli.bluetooth_connect.bean;

public class BluetoothOption {
    public boolean reconnect = true;
    public int timeoutMs = 30000;

    public static BluetoothOption createDefaultOption() { return new BluetoothOption(); }
}
