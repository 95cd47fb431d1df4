// Stand-in for the inuker BluetoothKit library's BleNotifyResponse.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);
    void onResponse(int code);
}
