/*
 * Veepoo SDK connection listener that copies each SDK connection state into
 * VeepooManager.mConnectionState, using the manager's own state constants. On connecting it also
 * sets a status string through RealmUpdateManager. On disconnect it posts
 * veepoo_data_synchronization_end on the EventBus. Any other state code is ignored.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import events.EventPoster;
import com.dradanor.orunningplus.utils.Logger;

import com.veepoo.protocol.listener.base.IABleConnectStatusListener;

public final class VeepooConnectStatusListener extends IABleConnectStatusListener {
    public final VeepooManager manager;

    public VeepooConnectStatusListener(VeepooManager veepooManager) {
        this.manager = veepooManager;
    }

    // state: 1 = connecting, 16 = connected, 32 = disconnected
    @Override
    public final void onConnectStatusChanged(String address, int state) {
        VeepooManager veepooManager = this.manager;
        // The connected state only updates mConnectionState and logs. It touches neither
        // RealmUpdateManager nor the EventBus.
        if (state != 1) {
            if (state != 16) {
                if (state == 32) {
                    veepooManager.mConnectionState = veepooManager.getSTATE_DISCONNECTED();
                    Logger.d("HBand设备STATE_DISCONNECTED");
                    EventPoster.post("veepoo_data_synchronization_end", EventBus.getDefault());
                    return;
                }
                return;
            }
            veepooManager.mConnectionState = veepooManager.getSTATE_CONNECTED();
            Logger.d("HBand设备STATE_CONNECTED");
            return;
        }
        veepooManager.mConnectionState = veepooManager.getSTATE_CONNECTING();
        Logger.d("HBand设备STATE_CONNECTING");
        AppManager appManagerInstance = AppManager.instance;
        // The status string is passed with exactly this spelling, so any code that reads it must
        // compare against the same text.
        RealmUpdateManager.getInstance().setConnectionStatus("CONNECTIONNTING");
    }
}
