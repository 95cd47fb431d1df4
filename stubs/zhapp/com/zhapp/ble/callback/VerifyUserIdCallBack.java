// Stand-in for com.zhapp.ble.callback.VerifyUserIdCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

public interface VerifyUserIdCallBack {
    /** 0: the user id matches the one bound to the watch. */
    void onVerifyState(int state);
}
