// Stand-in for RxAndroidBle (RxJava 3 flavour) BleDisconnectedException.
package com.polidea.rxandroidble3.exceptions;

/**
 * Carries no GATT state, unlike RxAndroidBle.
 */
public class BleDisconnectedException extends BleException {
    public final String bluetoothDeviceAddress;

    public BleDisconnectedException(String bluetoothDeviceAddress) {
        super("Disconnected from " + bluetoothDeviceAddress);
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
    }
}
