// Stand-in for the JieLi bluetooth_connect SDK's BluetoothManager: a simulated classic (BR/EDR) profile link.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth_connect.bean.BluetoothOption;
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothManager {
    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2;
    private final Context context;
    private final BluetoothOption option;
    private final List<BluetoothEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BluetoothManager(Context context, BluetoothOption option) {
        this.context = context;
        this.option = option == null ? BluetoothOption.createDefaultOption() : option;
    }

    public void registerBluetoothCallback(BluetoothEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterBluetoothCallback(BluetoothEventCallback callback) { callbacks.remove(callback); }

    public int isConnectedByProfile(BluetoothDevice device) {
        Integer s = device == null ? null : states.get(device.getAddress());
        return s == null ? STATE_DISCONNECTED : s;
    }

    public boolean startConnectByBreProfiles(BluetoothDevice device) {
        if (device == null) return false;
        setState(device, STATE_CONNECTING);
        // Reports connected 300 ms later with no radio traffic, unless the state changed
        // meanwhile; the SDK instead connects the device's classic Bluetooth profiles.
        handler.postDelayed(() -> { if (isConnectedByProfile(device) == STATE_CONNECTING) setState(device, STATE_CONNECTED); }, 300);
        return true;
    }

    public boolean disconnectByProfiles(BluetoothDevice device) {
        if (device == null || isConnectedByProfile(device) == STATE_DISCONNECTED) return false;
        setState(device, STATE_DISCONNECTED);
        return true;
    }

    private void setState(BluetoothDevice device, int state) {
        states.put(device.getAddress(), state);
        for (BluetoothEventCallback c : callbacks) c.onBtDeviceConnectStatus(device, state);
    }
}
