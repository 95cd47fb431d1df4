// Stand-in for com.zhapp.ble.callback.UnbindDeviceCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

public interface UnbindDeviceCallBack {
    void unbindDeviceSuccess();
}
