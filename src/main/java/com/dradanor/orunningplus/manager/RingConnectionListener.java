/*
 * Handles a ring's connection result. 0 logs success and pushes CONNECTION_SUCCESS to the
 * RealmUpdateManager singleton. Any other code logs a failure and pushes
 * CONNECTION_FAILED_RECONNECT.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogConfig;

import holder.ThemeHolder;
import com.dradanor.orunningplus.utils.Logger;
import ring.ConnectionCallback;

/**
 * 指环连接状态
 */
public final class RingConnectionListener implements ConnectionCallback {
    @Override
    public void onConnectResult(int result) {
        // Only 0 counts as success; every other code, unknown ones included, takes the failure
        // branch.
        if (result == 0) {
            String tag = LogConfig.TAG;
            String content;
            content = "指环连接成功";
            Logger.log(content);
            ThemeHolder lazyInstance = AppManager.themeHolder;
            RealmUpdateManager.getInstance().updateStatus("CONNECTION_SUCCESS");
        } else {
            String tag21 = LogConfig.TAG;
            String content21;
            content21 = "指环连接失败";
            Logger.log(content21);
            ThemeHolder lazyInstance = AppManager.themeHolder;
            RealmUpdateManager.getInstance().updateStatus("CONNECTION_FAILED_RECONNECT");
        }
    }
}
