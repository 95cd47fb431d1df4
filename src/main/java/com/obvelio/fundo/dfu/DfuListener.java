package com.obvelio.fundo.dfu;

import no.nordicsemi.android.dfu.DfuProgressListener;

/** Nordic DFU progress, plus the switch to the DFU-mode address and the reboot wait. */
public interface DfuListener extends DfuProgressListener {
    void onDfuModeAddress(String deviceAddress, String dfuAddress);

    void onRebooting(String deviceAddress, long millis);
}
