/*
 * RxJava Action used as a completion or finally hook on AppManager's scan streams, with variant
 * picking the cleanup. Variants 0, 2 and 3 stop the scan, and 3 also posts SCAN_STOP on the
 * EventBus. Variants 1 and 5, and any unlisted value, call finishScan, clear scanDisposable and
 * dispose scanTimerDisposable when one exists. Variant 4 does the same except that it leaves the
 * timer alone. All state touched belongs to the AppManager passed in.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import events.EventPoster;
import com.dradanor.orunningplus.utils.Logger;

public final class ScanTaskRunnable implements io.reactivex.rxjava3.functions.Action {
    /**
     * Picks the cleanup path. Variant 5 and any value above 5 share one path.
     */
    public final int variant;
    public final AppManager manager;

    public ScanTaskRunnable(AppManager appManager, int i) {
        this.variant = i;
        this.manager = appManager;
    }

    @Override
    public final void run() {
        int i = this.variant;
        AppManager appManager = this.manager;
        switch (i) {
            case 0:
                Logger.d("connectPairedDevice: doOnComplete scanTimerDisposable thread : "
                        + Thread.currentThread().getName());
                appManager.stopScanDevice();
                return;
            case 1:
                Logger.d("reScanDevice: doFinally scanDisposable thread : " + Thread.currentThread().getName());
                appManager.finishScan();
                // Drops the reference to the finished scan subscription. The timer is then
                // disposed so its own completion hook no longer runs.
                appManager.scanDisposable = null;
                io.reactivex.rxjava3.disposables.Disposable timerDisposable = appManager.scanTimerDisposable;
                if (timerDisposable != null) {
                    timerDisposable.dispose();
                    return;
                }
                return;
            case 2:
                Logger.d("connectPairedDevice: doOnComplete scanTimerDisposable thread : "
                        + Thread.currentThread().getName());
                appManager.stopScanDevice();
                return;
            case 3:
                Logger.d("scanAllDevice: doOnComplete  stopScanDevice");
                appManager.stopScanDevice();
                // SCAN_STOP is posted only after stopScanDevice returns, so subscribers see the
                // scan already stopped.
                EventPoster.post("SCAN_STOP", EventBus.getDefault());
                return;
            case 4:
                Logger.d("scanDevice doFinally ");
                // Unlike variants 1 and 5, this path does not touch scanTimerDisposable.
                appManager.finishScan();
                appManager.scanDisposable = null;
                return;
            case 5:
                androidx.health.connect.client.records.SharedHelpers.log("connectPairedDevice: doFinally scanDisposable thread : ",
                        Thread.currentThread().getName());
                AppManager instance = AppManager.instance;
                appManager.finishScan();
                appManager.scanDisposable = null;
                io.reactivex.rxjava3.disposables.Disposable timerDisposable2 = appManager.scanTimerDisposable;
                if (timerDisposable2 != null) {
                    timerDisposable2.dispose();
                    return;
                }
                return;
            default:
                androidx.health.connect.client.records.SharedHelpers.log("connectPairedDevice: doFinally scanDisposable thread : ",
                        Thread.currentThread().getName());
                AppManager instance2 = AppManager.instance;
                appManager.finishScan();
                appManager.scanDisposable = null;
                io.reactivex.rxjava3.disposables.Disposable timerDisposable3 = appManager.scanTimerDisposable;
                if (timerDisposable3 != null) {
                    timerDisposable3.dispose();
                    return;
                }
                return;
        }
    }
}
