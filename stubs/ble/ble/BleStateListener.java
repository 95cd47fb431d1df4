// Stand-in for the GATT link SDK's state listener: the link's connection codes (100 connected, 101 connecting,
// 102 disconnected) and the frames the watch notifies.
package ble;

public interface BleStateListener {
    void onConnectStateChanged(int state);

    void onDataReceived(byte[] data);
}
