/*
 * BLE notify callback that ignores incoming notification data. When the enable request responds,
 * whatever the code, it asks the Veepoo SDK to change the MTU to 247.
 */
package com.dradanor.orunningplus.manager;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.veepoo.protocol.VPOperateManager;
import com.dradanor.orunningplus.utils.Logger;

import androidx.camera.core.MultiplexCallback;

import java.util.UUID;

public final class MtuChangeResponse implements BleNotifyResponse {
    @Override
    public final void onNotify(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
    }

    @Override
    public final void onResponse(int code) {
        Logger.d("输出已开启通知=");
        VPOperateManager.getInstance().changeMTU(247, new MultiplexCallback(29));
    }
}
