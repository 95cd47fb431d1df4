// Stand-in for com.crrepa.ble.conn.CRPBleDevice of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn;

import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;

public class CRPBleDevice {
    private final String mac;
    private final boolean reachable;
    private CRPBleConnection connection;
    private boolean connected;

    /** reachable: the address is the simulated watch's; any other address never connects. */
    public CRPBleDevice(String mac, boolean reachable) {
        this.mac = mac;
        this.reachable = reachable;
    }

    public String getMacAddress() {
        return mac;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Set the connection's state listener on the returned connection: the states follow on the main looper. */
    public synchronized CRPBleConnection connect() {
        if (connection == null) connection = new CRPBleConnection(this);
        connection.state(CRPBleConnectionStateListener.STATE_CONNECTING);
        connected = reachable;
        connection.state(connected ? CRPBleConnectionStateListener.STATE_CONNECTED : CRPBleConnectionStateListener.STATE_DISCONNECTED);
        return connection;
    }

    public synchronized void disconnect() {
        if (!connected) return;
        connected = false;
        connection.state(CRPBleConnectionStateListener.STATE_DISCONNECTED);
    }
}
