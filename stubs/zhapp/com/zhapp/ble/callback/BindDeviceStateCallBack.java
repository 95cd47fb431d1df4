// Stand-in for com.zhapp.ble.callback.BindDeviceStateCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

import com.zhapp.ble.bean.BindDeviceBean;

public interface BindDeviceStateCallBack {
    void onDeviceInfo(BindDeviceBean bindDeviceBean);
}
