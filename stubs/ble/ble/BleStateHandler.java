// Stand-in for the GATT link SDK's BleStateHandler: the GATT callback that tracks the link, tells the UI handler
// and hands the link's state and the watch's notified frames to its listener.
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import bleflags.BleConnectionFlags;
import pf.IPCConstant;

public class BleStateHandler extends BluetoothGattCallback {
    public static final int UI_CMD_UPDATE_OTA_STEP = 0, UI_CMD_UPDATE_ERROR_MSG = 1, UI_CMD_RECONNECT = 5;
    /** Last value the watch notified. */
    public volatile byte[] lastNotified;
    public final int mode;
    private Handler handler;
    private BleStateListener listener;

    public BleStateHandler() { this(0); }

    public BleStateHandler(int mode) { this.mode = mode; }

    public void setHandler(Handler handler) { this.handler = handler; }

    public void setListener(BleStateListener listener) { this.listener = listener; }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BleConnectionState.connecting = false;
        BleConnectionFlags.gattConnecting = false;
        BleManager m = BleController.getInstance().bleManager;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            m.mBluetoothGatt = gatt;
            IPCConstant.address = gatt.getDevice().getAddress();
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (m.mBluetoothGatt == gatt) m.mBluetoothGatt = null;
            gatt.close();
            if (listener != null) listener.onConnectStateChanged(102);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                send(UI_CMD_UPDATE_ERROR_MSG, "disconnected, status " + status);
                send(UI_CMD_RECONNECT, null);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BleManager m = BleController.getInstance().bleManager;
        if (status != BluetoothGatt.GATT_SUCCESS || gatt.getService(m.serviceUuid) == null) return;
        BluetoothGattCharacteristic n = gatt.getService(m.serviceUuid).getCharacteristic(m.notifyCharacteristicUuid);
        if (n != null) gatt.setCharacteristicNotification(n, true);
        if (listener != null) listener.onConnectStateChanged(100);
        send(UI_CMD_UPDATE_OTA_STEP, "connected " + IPCConstant.address);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        lastNotified = characteristic.getValue();
        if (listener != null) listener.onDataReceived(lastNotified);
    }

    private void send(int what, Object obj) {
        if (handler != null) handler.sendMessage(handler.obtainMessage(what, obj));
    }
}
