// Stand-in for com.zhapp.ble.callback.DialDataCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

public interface DialDataCallBack {
    void onDialData(byte[] data);
}
