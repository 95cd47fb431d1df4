/*
 * TimerTask that sends one command byte array to the watch through one of three transports chosen
 * by variant, logging the bytes as hex. Variant 0 enqueues onto the Fundo manager's AToDQueue.
 * Variant 1 hands the bytes to the BLE client's write. Any other value writes directly to the
 * write characteristic of the GATT connection held by BleController's BleManager. When a transport
 * piece is missing, the bytes are logged and dropped; nothing is retried or reported back to the
 * scheduler.
 */
package com.dradanor.orunningplus.manager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import ble.BleController;
import ble.BleManager;
import codec.HexUtil;
import fundo.FundoBluetoothManager;
import com.dradanor.orunningplus.utils.Logger;
import queue.AToDQueue;

import java.util.TimerTask;

public final class SendInstructionTask extends TimerTask {
    // Selects the transport: 0 = Fundo queue, 1 = BLE client, otherwise direct GATT write
    public final int variant;
    /**
     * Kept by reference, so changing the array after scheduling changes what is sent when the task
     * runs.
     */
    public final byte[] data;

    public SendInstructionTask(byte[] bytes, int i) {
        this.variant = i;
        this.data = bytes;
    }

    @Override
    public final void run() {
        int i = this.variant;
        byte[] data = this.data;
        switch (i) {
            case 0:
                FirmwareUpdateDevice firmwareDeviceInstance = FirmwareUpdateDevice.instance;
                FundoBluetoothManager fundoManager = FundoBluetoothManager.getInstance();
                // Both the Bluetooth link and the queue must exist. If either is null the command
                // is dropped after a log line, yet the send log below still prints the hex.
                if (fundoManager.bleBluetooth == null) {
                    Log.d("[FundoBluetoothManager]", "BLEBluetooth is null");
                } else {
                    AToDQueue aToDQueue = (AToDQueue) fundoManager.aToDQueue;
                    if (aToDQueue == null) {
                        Log.d("[FundoBluetoothManager]", "AToDQueue is null");
                    } else {
                        aToDQueue.enqueue(data);
                    }
                }
                androidx.health.connect.client.records.SharedHelpers.log("sendInstruction 发送数据 ", HexUtil.bytesToHex(data));
                return;
            case 1:
                BleDeviceManager bleDeviceInstance = BleDeviceManager.instance;
                Logger.getBleClient().write(data);
                androidx.health.connect.client.records.SharedHelpers.log("sendInstruction 发送数据 ", HexUtil.bytesToHex(data));
                return;
            default:
                // The hex is logged before the write is attempted, so this log line alone does not
                // show that the write happened.
                androidx.health.connect.client.records.SharedHelpers.log("发送指令：", HexUtil.bytesToHex(data));
                GattDeviceManager gattDeviceInstance = GattDeviceManager.instance;
                BleController controller = BleController.getInstance();
                BleManager bleManager = controller.bleManager;
                BluetoothGattCharacteristic bluetoothGattCharacteristic = null;
                BluetoothGatt bluetoothGatt = bleManager.mBluetoothGatt;
                if (bluetoothGatt != null) {
                    // Looks up the service, then the characteristic, by the UUIDs stored on
                    // BleManager. A missing service leaves the characteristic null, and control
                    // falls to the error log.
                    BluetoothGattService service = bluetoothGatt.getService(bleManager.serviceUuid);
                    if (service != null) {
                        bluetoothGattCharacteristic = service.getCharacteristic(bleManager.writeCharacteristicUuid);
                    }
                    if (bluetoothGattCharacteristic != null) {
                        // setValue must come before writeCharacteristic because this Android GATT
                        // call sends whatever value the characteristic currently holds.
                        bluetoothGattCharacteristic.setValue(data);
                        bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                        Log.e("BleManager", "writeCharacteristic ");
                        return;
                    }
                    Log.e("BleManager", "writeCharacteristic is NULL !!!!");
                    return;
                }
                Log.e("BleManager", "mBluetoothGatt is NULL !!!!");
                return;
        }
    }
}
