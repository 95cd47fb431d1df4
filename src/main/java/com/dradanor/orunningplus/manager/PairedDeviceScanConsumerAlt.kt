/*
 * Starts a BLE scan with empty filter criteria whenever a value is accepted, subscribing and
 * observing through RxSchedulers. The resulting disposable is stored on the owner so the scan can
 * be stopped from outside.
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
import rx.RxSchedulers as IoScheduler

/**
 * Alternative version of PairedDeviceScanConsumer.
 * Subscribes on IoScheduler.subscribeOnScheduler instead of MainScheduler.
 */
class PairedDeviceScanConsumerAlt(
    private val owner: AppManager,
    private val macAddress: String,
    private val callbackRef: Ref.BooleanRef
) : ValueConsumer {

    override fun accept(t: Any) {
        Logger.log("connectPairedDevice: doOnSubscribe scanTimerDisposable thread : ${Thread.currentThread().name}")

        // No criteria are set on the builder, so every advertising device reaches
        // ScanResultHandler, which gets the address to look for.
        val scanFilterBuilder = ScanFilter.Builder()
        val scanSettings = ScanSettings.Builder()
            .setScanMode(2)
            .setCallbackType(1)
            .build()

        // Assigning here replaces any earlier disposable; callbackRef is shared with the caller,
        // and the finally runnable fires on completion, error or disposal.
        owner.scanDisposable = OSportApplication.rxBleClient.scanBleDevices(scanSettings, scanFilterBuilder.build())
            .observeOn(IoScheduler.observeOnScheduler)
            .subscribeOn(IoScheduler.subscribeOnScheduler)
            .doOnSubscribe(CallbackConsumer.onPairedIoScanSubscribe)
            .doFinally(ScanTaskRunnable(owner, 6))
            .subscribe(
                ScanResultHandler(macAddress, callbackRef, owner, 1),
                CallbackConsumer.onPairedIoScanError,
                ToastRunnable(17)
            )
    }
}
