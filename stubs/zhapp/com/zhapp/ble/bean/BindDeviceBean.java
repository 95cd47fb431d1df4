// Stand-in for com.zhapp.ble.bean.BindDeviceBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class BindDeviceBean {
    public boolean deviceVerify;

    public BindDeviceBean(boolean deviceVerify) {
        this.deviceVerify = deviceVerify;
    }

    @Override
    public String toString() {
        return "BindDeviceBean{deviceVerify=" + deviceVerify + "}";
    }
}
