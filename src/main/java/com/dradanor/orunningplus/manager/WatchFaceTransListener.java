/*
 * Receives watch-face transfer callbacks from the CRP SDK and relays them as EventBus messages. It
 * posts DIAL_SEND_PROGRESS while sending, and DIAL_SEND_END with true on completion or false on
 * error. After progress passes 50 it also sends the owner's watchFaceId over the owner's CRP
 * connection.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.listener.CRPWatchFaceTransListener;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

public final class WatchFaceTransListener implements CRPWatchFaceTransListener {
    public final BluetoothManager2 owner;

    public WatchFaceTransListener(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public final void onError(int errorCode) {
        // The error code is only logged. The DIAL_SEND_END event carries just false.
        Logger.e("onError " + errorCode);
        Logger.d("--- CRP  DIAL_SEND_END  false");
        EventBus.getDefault().post(new EventMessage((Object) "DIAL_SEND_END", (Object) Boolean.FALSE));
    }

    @Override
    public final void onInstallStateChange(boolean installed) {
        Logger.d("--- CRP  onInstallStateChange");
    }

    @Override
    public final void onTransCompleted() {
        Logger.d("onTransCompleted");
        EventBus.getDefault().post(new EventMessage((Object) "DIAL_SEND_END", (Object) Boolean.TRUE));
    }

    @Override
    public final void onTransProgressChanged(int progress) {
        Logger.d("onTransProgressChanged " + progress);
        // Progress is posted offset by 100, so an SDK value of 30 arrives as 130, and subscribers
        // must undo the offset.
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_PROGRESS", Integer.valueOf(progress + 100)));
        // This runs on every progress callback above 50, so the id is sent again each time, for
        // example at 51, 60 and 100. A null connection skips the send.
        if (progress > 50) {
            BluetoothManager2 bluetoothManager2 = this.owner;
            CRPBleConnection connection = bluetoothManager2.bleConnection;
            if (connection != null) {
                connection.sendJieliWatchFaceId(bluetoothManager2.watchFaceId, true);
            }
        }
    }

    @Override
    public final void onTransProgressStarting() {
        Logger.d("onTransProgressStarting");
    }
}
