// Stand-in for com.zhapp.ble.BleBCManager of the zhapp watch SDK (no registry serves it): classic Bluetooth bonds of the simulated watch.
package com.zhapp.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BleBCManager {
    public interface BondListener {
        void onWaiting();

        void onBonding();

        void onBondSucceeded();

        void onBondFailed();

        void onBondError(Exception e);
    }

    private static final BleBCManager INSTANCE = new BleBCManager();
    private final Set<String> bonded = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BleBCManager getInstance() {
        return INSTANCE;
    }

    /**
     * Bonds are kept only in this in-memory set, with no Bluetooth pairing, and an address already
     * in it succeeds at once without onWaiting or onBonding.
     */
    public void createBond(String mac, BondListener listener) {
        handler.post(() -> {
            if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                listener.onBondError(new IllegalArgumentException("invalid address " + mac));
                return;
            }
            if (!bonded.contains(mac)) {
                listener.onWaiting();
                listener.onBonding();
                bonded.add(mac);
            }
            listener.onBondSucceeded();
        });
    }

    public boolean isBonded(String mac) {
        return bonded.contains(mac);
    }

    public void removeBond(String mac) {
        bonded.remove(mac);
    }
}
