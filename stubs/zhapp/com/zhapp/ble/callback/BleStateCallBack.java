// Stand-in for com.zhapp.ble.callback.BleStateCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

public interface BleStateCallBack {
    /** One of ControlBleTools.STATE_*. */
    void onConnectState(int state);
}
