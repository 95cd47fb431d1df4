// Stand-in for the KCT bluetooth SDK's BluetoothLeDevice (a scanned watch).
package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord) { this.device = device; this.rssi = rssi; this.scanRecord = scanRecord; }

    public BluetoothDevice getDevice() { return device; }
    public String getAddress() { return device.getAddress(); }
    public String getName() { return device.getName(); }
    public int getRssi() { return rssi; }
    public byte[] getScanRecord() { return scanRecord; }

    @Override public String toString() { return "BluetoothLeDevice{" + getAddress() + ", rssi=" + rssi + "}"; }
}
