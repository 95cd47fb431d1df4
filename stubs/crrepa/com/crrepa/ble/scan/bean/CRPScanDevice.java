// Stand-in for com.crrepa.ble.scan.bean.CRPScanDevice of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.scan.bean;

public class CRPScanDevice {
    private String name;
    private String macAddress;
    private int rssi;

    public CRPScanDevice(String name, String macAddress, int rssi) {
        this.name = name;
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "CRPScanDevice{name=" + name + ", macAddress=" + macAddress + ", rssi=" + rssi + "}";
    }
}
