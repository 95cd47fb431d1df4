// Stand-in for RxAndroidBle (RxJava 3 flavour) ScanResult: one device seen by a scan.
package com.polidea.rxandroidble3.scan;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble3.RxBleDevice;

public class ScanResult {
    private final RxBleDevice bleDevice;

    public ScanResult(BluetoothDevice device) {
        String address = device.getAddress();
        String name = device.getName();
        this.bleDevice = new RxBleDevice() {
            @Override
            public String getMacAddress() { return address; }

            @Override
            public String getName() { return name; }
        };
    }

    public RxBleDevice getBleDevice() { return bleDevice; }
}
