// Stand-in for com.zhapp.ble.bean.HeartRateMonitorBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class HeartRateMonitorBean {
    /** 0 off, 1 continuous, 2 at the given frequency in minutes. */
    public int mode = 1;
    public int frequency = 60;

    @Override
    public String toString() {
        return "HeartRateMonitorBean{mode=" + mode + ", frequency=" + frequency + "}";
    }
}
