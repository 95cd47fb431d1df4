/*
 * Manages a classic Bluetooth link to a device through the bluetooth_connect library's
 * BluetoothManager. connect creates that manager on its first call, registers a
 * ClassicBluetoothCallback, checks the connect permission on API 31 and later, and then starts a
 * profile connection unless the device is already connecting or connected. disconnect makes a
 * reflective call on the device and then drops its profiles if the manager exists. A shared
 * instance is exposed through a lazy holder.
 */
package com.dradanor.orunningplus.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.jieli.bluetooth_connect.bean.BluetoothOption;
import com.jieli.bluetooth_connect.impl.BluetoothManager;
import com.dradanor.orunningplus.ComponentFactory;
import com.dradanor.orunningplus.utils.LogConfig;

import holder.ThemeHolder;
import kotlin.LazyThreadSafetyMode;
import coroutine.CoroutineLauncher;
import com.dradanor.orunningplus.utils.Logger;
import reflection.ReflectionUtils;

/**
 * 经典蓝牙管理类
 */
public final class ClassicBluetoothManager {
    /**
     * The shared instance is requested with SYNCHRONIZED thread-safety mode, and its value comes
     * from ComponentFactory.deviceManagerProvider.
     */
    public static final ThemeHolder lazyInstance = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentFactory.deviceManagerProvider);
    /**
     * Null until the first connect call; while it is null, disconnect skips the profile
     * disconnect.
     */
    public BluetoothManager bluetoothManager;

    public final void connect(Context context, BluetoothDevice bluetoothDevice) {
        // The manager is created only once, so the callback is registered a single time and later
        // calls don't use their context to build a manager.
        if (this.bluetoothManager == null) {
            BluetoothManager bluetoothManager = new BluetoothManager(context, BluetoothOption.createDefaultOption());
            this.bluetoothManager = bluetoothManager;
            bluetoothManager.registerBluetoothCallback(new ClassicBluetoothCallback());
        }
        // Below API 31 there is no runtime connect permission, so the check defaults to granted.
        boolean isBluetoothConnectGranted = true;
        if (Build.VERSION.SDK_INT >= 31) {
            int permissionResult = ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT");
            // 0 is PackageManager.PERMISSION_GRANTED. Without it the method returns silently,
            // though the manager may already have been created above.
            isBluetoothConnectGranted = permissionResult == 0;
        }
        if (!isBluetoothConnectGranted) {
            return;
        }
        BluetoothManager bluetoothManager2 = this.bluetoothManager;
        // Going by the branches, 1 means a connection is in progress and 2 means connected, and
        // both are only logged. 0 and every other value start a new connection over the classic
        // profiles.
        int state = bluetoothManager2.isConnectedByProfile(bluetoothDevice);
        if (state != 0) {
            if (state == 1) {
                String tag = LogConfig.TAG;
                String content = "经典蓝牙正在连接";
                Logger.log(content);
                return;
            } else if (state != 2) {
                BluetoothManager bluetoothManager3 = this.bluetoothManager;
                bluetoothManager3.startConnectByBreProfiles(bluetoothDevice);
                return;
            } else {
                String tag2 = LogConfig.TAG;
                String content2 = "经典蓝牙已连接";
                Logger.log(content2);
                return;
            }
        } else {
            BluetoothManager bluetoothManager4 = this.bluetoothManager;
            bluetoothManager4.startConnectByBreProfiles(bluetoothDevice);
            return;
        }
    }

    public final void disconnect(BluetoothDevice bluetoothDevice) {
        try {
            // Any exception from this reflective call on the device's class is printed, and the
            // profile disconnect below still runs.
            ReflectionUtils.invokeMethod(bluetoothDevice.getClass(), bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BluetoothManager bluetoothManager = this.bluetoothManager;
        if (null != bluetoothManager) {
            bluetoothManager.disconnectByProfiles(bluetoothDevice);
        }
    }
}
