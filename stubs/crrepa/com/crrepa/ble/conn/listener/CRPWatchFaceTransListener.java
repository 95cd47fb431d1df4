// Stand-in for com.crrepa.ble.conn.listener.CRPWatchFaceTransListener of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.listener;

public interface CRPWatchFaceTransListener extends CRPFileTransListener {
    void onInstallStateChange(boolean installed);
}
