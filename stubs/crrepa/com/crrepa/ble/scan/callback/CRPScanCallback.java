// Stand-in for com.crrepa.ble.scan.callback.CRPScanCallback of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.scan.callback;

import com.crrepa.ble.scan.bean.CRPScanDevice;

import java.util.List;

public interface CRPScanCallback {
    void onScanning(CRPScanDevice device);

    void onScanComplete(List<CRPScanDevice> devices);
}
