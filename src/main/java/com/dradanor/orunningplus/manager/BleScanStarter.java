/*
 * Acts as an RxJava consumer of a subscription's Disposable and either resets or starts a BLE
 * scan, keyed on shared AppManager state. A non-null scanSubscription marks a scan as running, so
 * only the deviceList results are cleared. Otherwise a scan with an empty filter is started on the
 * IO scheduler and observed on the Android main thread, and its Disposable is stored in
 * scanSubscription.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.base.ToastRunnable;
import com.dradanor.orunningplus.utils.LogConfig;
import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.scan.ScanFilter;
import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import java.util.ArrayList;

import androidx.health.connect.client.records.SharedHelpers;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.Observable;
import com.dradanor.orunningplus.utils.Logger;

public final class BleScanStarter implements io.reactivex.rxjava3.functions.Consumer {
    public final AppManager scanner;

    public BleScanStarter(AppManager appManager) {
        this.scanner = appManager;
    }

    @Override
    public final void accept(Object value) {
        // The Disposable is only null-checked; a null argument throws before any scan work.
        Intrinsics.checkNotNullParameter((io.reactivex.rxjava3.disposables.Disposable) value, "it");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("scanAllDevice: doOnSubscribe  scanDevice");
        // A filter with no criteria, so every advertising device matches.
        ScanFilter scanFilter = new ScanFilter.Builder().build();
        Intrinsics.checkNotNullExpressionValue(scanFilter, "Builder().build()");
        AppManager appManager = this.scanner;
        appManager.getClass();
        boolean scanning = appManager.scanSubscription != null;
        SharedHelpers.log("scanDevice  ", scanning);
        // While scanSubscription stays non-null, each call takes this branch and never starts a
        // second scan.
        if (scanning) {
            ArrayList<ScanResult> arrayList = appManager.deviceList;
            SharedHelpers.log("正在搜索中  ", arrayList.size());
            if (arrayList != null && !arrayList.isEmpty()) {
                arrayList.clear();
            }
        } else {
            ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(2).setCallbackType(1).build();
            OSportApplication.appCompanion.getClass();
            RxBleClient rxBleClient = OSportApplication.rxBleClient;
            // A lateinit check: if the application has not set the client, this throws instead of
            // scanning.
            if (rxBleClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rxBleClient");
                throw null;
            }
            Observable<ScanResult> scanObservable = rxBleClient.scanBleDevices(scanSettings, scanFilter);
            Intrinsics.checkNotNullExpressionValue(scanObservable, "OSportApplication.rxBleC\u2026     scanFilter\n        )");
            // Storing the Disposable is what makes the next call see a running scan; doFinally
            // runs on completion, error or disposal.
            appManager.scanSubscription = scanObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).doFinally(new ScanTaskRunnable(appManager, 4)).subscribe(new io.realm.internal.i_2(appManager, 4), DeviceCallbacks.SCAN_ERROR_CALLBACK, new ToastRunnable(15));
        }
    }
}
