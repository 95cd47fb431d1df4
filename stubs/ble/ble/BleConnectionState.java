// Stand-in for the GATT link SDK's BleConnectionState (a connect attempt is in progress).
package ble;

public class BleConnectionState {
    public static volatile boolean connecting;
}
