/*
 * Each accepted value starts a BLE scan through the application's shared client with no filter
 * criteria, and the scan's disposable is kept on the owner. Results go to ScanResultHandler with
 * the target address and the shared flag, errors and completion go to fixed callbacks, and
 * ScanTaskRunnable runs once the scan ends in any way.
 */
package com.dradanor.orunningplus.manager

import reactive.ValueConsumer
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.CallbackConsumer
import com.dradanor.orunningplus.base.ToastRunnable
import com.polidea.rxandroidble3.scan.ScanFilter
import com.polidea.rxandroidble3.scan.ScanSettings
import kotlin.jvm.internal.Ref
import com.dradanor.orunningplus.utils.Logger
import rx.RxSchedulers as MainScheduler
import rx.RxSchedulers as IoScheduler

/**
 * Starts a BLE scan when subscribed and stores the scan disposable on [owner].
 */
class PairedDeviceScanConsumer(
    private val owner: AppManager,
    private val macAddress: String,
    private val callbackRef: Ref.BooleanRef
) : ValueConsumer {

    /**
     * The incoming value is ignored; each call starts a new scan and overwrites
     * owner.scanDisposable, so the owner can dispose only the latest one.
     */
    override fun accept(t: Any) {
        Logger.log("connectPairedDevice: doOnSubscribe scanTimerDisposable thread : ${Thread.currentThread().name}")

        val scanFilterBuilder = ScanFilter.Builder()
        val scanSettings = ScanSettings.Builder()
            .setScanMode(2)
            .setCallbackType(1)
            .build()

        owner.scanDisposable = OSportApplication.rxBleClient.scanBleDevices(scanSettings, scanFilterBuilder.build())
            .observeOn(IoScheduler.observeOnScheduler)
            .subscribeOn(MainScheduler.get())
            .doOnSubscribe(CallbackConsumer.onPairedScanSubscribe)
            .doFinally(ScanTaskRunnable(owner, 5))
            .subscribe(
                ScanResultHandler(macAddress, callbackRef, owner, 0),
                CallbackConsumer.onPairedScanError,
                ToastRunnable(16)
            )
    }
}
