// Stand-in for com.veepoo.protocol.listener.base.IABleConnectStatusListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.base;

public abstract class IABleConnectStatusListener {
    public static final int STATUS_CONNECTING = 1, STATUS_CONNECTED = 16, STATUS_DISCONNECTED = 32;

    public abstract void onConnectStatusChanged(String mac, int status);
}
