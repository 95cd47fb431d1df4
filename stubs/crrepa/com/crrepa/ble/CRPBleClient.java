// Stand-in for com.crrepa.ble.CRPBleClient of the crrepa watch SDK (no registry serves it): scanning finds the watches near the phone
// (the devices the phone's Bluetooth adapter knows, none while it is off); the simulated watch is the one that connects.
package com.crrepa.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CRPBleClient {
    public static final String WATCH_NAME = "CRP Watch", WATCH_MAC = "C0:52:50:00:00:01";
    private static CRPBleClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object scanToken = new Object();
    private final Map<String, CRPBleDevice> devices = new HashMap<>();
    private final Context context;
    private CRPScanCallback scanCallback;
    private final List<CRPScanDevice> found = new ArrayList<>();

    private CRPBleClient(Context context) {
        this.context = context;
    }

    public static synchronized CRPBleClient create(Context context) {
        if (instance == null) instance = new CRPBleClient(context);
        return instance;
    }

    public boolean scanDevice(CRPScanCallback callback, long scanPeriod) {
        cancelScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return false;
        scanCallback = callback;
        found.clear();
        if (adapter.getBondedDevices() != null) {
            // In this stub, every bonded device is reported with the fixed signal strength -55 and
            // all of them arrive at once, whereas a real BLE scan reports each advertiser as it is
            // heard, with the signal strength it measured.
            for (BluetoothDevice d : adapter.getBondedDevices()) found.add(new CRPScanDevice(d.getName(), d.getAddress(), -55));
        }
        for (CRPScanDevice device : found) handler.postAtTime(() -> callback.onScanning(device), scanToken, SystemClock.uptimeMillis());
        handler.postAtTime(this::finishScan, scanToken, SystemClock.uptimeMillis() + Math.max(0, scanPeriod));
        return true;
    }

    public void cancelScan() {
        if (scanCallback == null) return;
        handler.removeCallbacksAndMessages(scanToken);
        handler.post(this::finishScan);
    }

    private void finishScan() {
        CRPScanCallback c = scanCallback;
        scanCallback = null;
        if (c != null) c.onScanComplete(new ArrayList<>(found));
    }

    public synchronized CRPBleDevice getBleDevice(String mac) {
        CRPBleDevice d = devices.get(mac);
        if (d == null) devices.put(mac, d = new CRPBleDevice(mac, WATCH_MAC.equalsIgnoreCase(mac)));
        return d;
    }
}
