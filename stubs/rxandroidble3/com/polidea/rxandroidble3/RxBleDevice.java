// Stand-in for RxAndroidBle (RxJava 3 flavour) RxBleDevice: a Bluetooth device known by its address.
package com.polidea.rxandroidble3;

public interface RxBleDevice {
    String getMacAddress();

    default String getName() { return null; }
}
