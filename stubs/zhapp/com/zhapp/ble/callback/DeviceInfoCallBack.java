// Stand-in for com.zhapp.ble.callback.DeviceInfoCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

import com.zhapp.ble.bean.DeviceInfoBean;

public interface DeviceInfoCallBack {
    void onDeviceInfo(DeviceInfoBean deviceInfoBean);

    void onBatteryInfo(int capacity, int chargeStatus);
}
