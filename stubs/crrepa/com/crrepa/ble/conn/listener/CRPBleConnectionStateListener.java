// Stand-in for com.crrepa.ble.conn.listener.CRPBleConnectionStateListener of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.listener;

public interface CRPBleConnectionStateListener {
    int STATE_DISCONNECTED = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2;

    void onConnectionStateChange(int state);
}
