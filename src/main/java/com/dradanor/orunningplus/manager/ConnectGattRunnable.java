/*
 * Starts a Bluetooth LE GATT connection to one device when run. The constructor captures the
 * device, the GATT callback and a mode. run() logs the device name and address, raises the two
 * shared connecting flags, and then calls connectGatt with the handler as the callback. Mode 0 and
 * every other mode take the same steps.
 */
package com.dradanor.orunningplus.manager;

import android.bluetooth.BluetoothDevice;

import ble.BleConnectionState;
import ble.BleStateHandler;
import bleflags.BleConnectionFlags;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.Logger;
import holder.ThemeHolder;

public final class ConnectGattRunnable implements Runnable {
    public final BluetoothDevice bluetoothDevice;
    public final BleStateHandler bleStateHandler;
    public final int mode;

    public ConnectGattRunnable(BluetoothDevice bluetoothDevice, BleStateHandler bleStateHandler,int mode) {

        this.mode = mode;
        this.bluetoothDevice = bluetoothDevice;
        this.bleStateHandler = bleStateHandler;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0 -> {
                BluetoothDevice bluetoothDevice = this.bluetoothDevice;
                BleStateHandler bleStateHandler = this.bleStateHandler;

                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("连接设备  name " + bluetoothDevice.getName() + "  address   " + bluetoothDevice.getAddress());
                // Both shared flags are raised before connectGatt is issued, so anything reading
                // them sees a connection in progress from the moment the request starts.
                BleConnectionState.connecting = true;
                BleConnectionFlags.gattConnecting = true;
                // 2 = LE transport
                bluetoothDevice.connectGatt(AppContext.getContext(), false, bleStateHandler, 2);
            }
            default -> {
                ThemeHolder themeHolder = GattDeviceManager.themeHolder;
                BluetoothDevice bluetoothDevice2 = this.bluetoothDevice;
                BleStateHandler bleStateHandler2 = this.bleStateHandler;

                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("连接设备  name " + bluetoothDevice2.getName() + "  address   " + bluetoothDevice2.getAddress());
                BleConnectionState.connecting = true;
                BleConnectionFlags.gattConnecting = true;
                // This is the same call as in mode 0: autoConnect false asks Android for a direct
                // connection attempt instead of a background wait, and transport 2 forces LE.
                bluetoothDevice2.connectGatt(AppContext.getContext(), false, bleStateHandler2, 2);
            }
        }
    }
}
