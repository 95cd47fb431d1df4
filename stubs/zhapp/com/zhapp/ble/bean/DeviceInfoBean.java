// Stand-in for com.zhapp.ble.bean.DeviceInfoBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class DeviceInfoBean {
    public String equipmentNumber, firmwareVersion, serialNumber, mac;

    @Override
    public String toString() {
        return "DeviceInfoBean{equipmentNumber=" + equipmentNumber + ", firmwareVersion=" + firmwareVersion + ", serialNumber=" + serialNumber + ", mac=" + mac + "}";
    }
}
