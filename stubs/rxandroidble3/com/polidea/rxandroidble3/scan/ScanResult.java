// Stand-in for RxAndroidBle (RxJava 3 flavour) ScanResult: one device seen by a scan, advertising the
// services the adapter knows of it (BluetoothDevice.getUuids()).
package com.polidea.rxandroidble3.scan;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble3.RxBleDevice;

import java.util.Arrays;

public class ScanResult {
    private final RxBleDevice bleDevice;
    private final ScanRecord scanRecord;

    public ScanResult(BluetoothDevice device) {
        String address = device.getAddress();
        String name = device.getName();
        this.bleDevice = new RxBleDevice() {
            @Override
            public String getMacAddress() { return address; }

            @Override
            public String getName() { return name; }
        };
        android.os.ParcelUuid[] uuids = device.getUuids();
        this.scanRecord = () -> uuids == null ? null : Arrays.asList(uuids);
    }

    public RxBleDevice getBleDevice() { return bleDevice; }

    public ScanRecord getScanRecord() { return scanRecord; }
}
