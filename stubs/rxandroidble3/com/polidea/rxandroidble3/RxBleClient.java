// Stand-in for RxAndroidBle (RxJava 3 flavour) RxBleClient. Nothing here talks to a radio: a scan
// reports the devices the system's Bluetooth adapter already knows (bonded ones), then keeps running
// without further results until disposed.
package com.polidea.rxandroidble3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.polidea.rxandroidble3.scan.ScanFilter;
import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public abstract class RxBleClient {
    private static LogOptions logOptions = new LogOptions.Builder().build();

    public static RxBleClient create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new RxBleClient() {
            @SuppressLint("MissingPermission")
            @Override
            public Observable<ScanResult> scanBleDevices(ScanSettings settings, ScanFilter... filters) {
                // Settings and filters are ignored, so every bonded device is reported;
                // RxAndroidBle applies both.
                return Observable.defer(() -> {
                    BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
                    List<ScanResult> known = new ArrayList<>();
                    // With Bluetooth off or absent the scan just emits nothing and never ends,
                    // where RxAndroidBle fails it with a BleScanException.
                    if (adapter != null && adapter.isEnabled() && adapter.getBondedDevices() != null) {
                        for (BluetoothDevice device : adapter.getBondedDevices()) known.add(new ScanResult(device));
                    }
                    return Observable.fromIterable(known).concatWith(Observable.never());
                });
            }
        };
    }

    public static void updateLogOptions(LogOptions options) { logOptions = options; }

    public abstract Observable<ScanResult> scanBleDevices(ScanSettings settings, ScanFilter... filters);
}
