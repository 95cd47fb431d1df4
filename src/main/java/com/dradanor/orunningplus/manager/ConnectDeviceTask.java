/*
 * A Runnable that opens a GATT connection to one Bluetooth device and routes its connection events
 * to the given handler. Before connecting, it sets static flags in BleConnectionState and
 * BleConnectionFlags, which other code can read to see that a connection is under way. The mode
 * passed in decides which flags are set and whether the permission check runs first.
 */
package com.dradanor.orunningplus.manager;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import androidx.core.content.ContextCompat;

import ble.BleConnectionState;
import ble.BleStateHandler;
import bleflags.BleConnectionFlags;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

public final class ConnectDeviceTask implements Runnable {
    /**
     * Mode 0 checks permission and sets only the connecting flag. Mode 1 and any other value set
     * both flags and connect without a check.
     */
    public final int mode;
    public final BluetoothDevice device;
    public final BleStateHandler stateHandler;

    public ConnectDeviceTask(BluetoothDevice bluetoothDevice, BleStateHandler bleStateHandler, int i) {
        this.mode = i;
        this.device = bluetoothDevice;
        this.stateHandler = bleStateHandler;
    }

    @Override
    public final void run() {
        BluetoothDevice bluetoothDevice = this.device;
        BleStateHandler bleStateHandler = this.stateHandler;
        int i = this.mode;
        if (i != 0) {
            // Any mode other than 0 or 1 lands here and behaves exactly like mode 1.
            if (i != 1) {
                String str = LogConfig.TAG;
                Logger.debug("连接设备  name " + bluetoothDevice.getName() + "  address   " + bluetoothDevice.getAddress());
                BleConnectionState.connecting = true;
                BleConnectionFlags.gattConnecting = true;
                // In connectGatt, autoConnect false makes one direct attempt rather than waiting
                // for the device to appear, and transport 2 is TRANSPORT_LE, which forces a
                // Bluetooth Low Energy link.
                bluetoothDevice.connectGatt(AppContext.getContext(), false, bleStateHandler, 2);
                return;
            }
            String str2 = LogConfig.TAG;
            Logger.debug("连接设备  name " + bluetoothDevice.getName() + "  address   " + bluetoothDevice.getAddress());
            BleConnectionState.connecting = true;
            BleConnectionFlags.gattConnecting = true;
            bluetoothDevice.connectGatt(AppContext.getContext(), false, bleStateHandler, 2);
            return;
        }
        String str3 = LogConfig.TAG;
        Logger.debug("连接设备  name " + bluetoothDevice.getName() + "  address   " + bluetoothDevice.getAddress());
        BleConnectionState.connecting = true;
        // Mode 0 sets only BleConnectionState.connecting. It connects only below API 31 or when
        // BLUETOOTH_CONNECT is granted (0 is PERMISSION_GRANTED); otherwise the flag stays true
        // with no attempt made.
        if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.BLUETOOTH_CONNECT") == 0) {
            bluetoothDevice.connectGatt(AppContext.getContext(), false, bleStateHandler, 2);
        }
    }
}
