// Stand-in for KCT bluetooth SDK internals: the link to the one simulated KCT watch.
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.IConnectListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTING = 2, STATE_CONNECTED = 3, STATE_DISCONNECTING = 4;
    private static final c INSTANCE = new c();
    final List<IConnectListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_DISCONNECTED;
    private BluetoothDevice device;

    public static c getInstance() { return INSTANCE; }

    public List<IConnectListener> listeners() { return listeners; }

    public int getState() { return state; }

    public boolean isConnected() { return state == STATE_CONNECTED; }

    public BluetoothDevice getDevice() { return device; }

    /** A device found by a scan (type 1: BLE, 2: classic) goes to the listeners. */
    public static void E(int type, BluetoothDevice device) {
        if (device == null) return;
        BluetoothLeDevice found = new BluetoothLeDevice(device, type == 1 ? -60 : -70, new byte[0]);
        for (IConnectListener l : INSTANCE.listeners) l.onScanDevice(found);
    }

    public void setState(int newState, BluetoothDevice d) {
        int old = state;
        if (d != null) device = d;
        state = newState;
        for (IConnectListener l : listeners) {
            if (newState == STATE_CONNECTED && device != null) l.onConnectDevice(device);
            l.onConnectState(old, newState);
        }
    }

    /** A frame from the watch goes to the listeners. */
    public void receive(byte[] frame) { for (IConnectListener l : listeners) l.onCommand_d2a(frame); }
}
