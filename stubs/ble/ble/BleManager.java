// Stand-in for the GATT link SDK's BleManager (the open GATT and the watch's service and characteristics).
package ble;

import android.bluetooth.BluetoothGatt;

import java.util.UUID;

public class BleManager {
    public BluetoothGatt mBluetoothGatt;
    public UUID serviceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public UUID writeCharacteristicUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public UUID notifyCharacteristicUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
}
