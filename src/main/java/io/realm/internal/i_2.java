package io.realm.internal;

import com.dradanor.orunningplus.utils.Logger;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Set;

/**
 * RxJava's handler for errors no subscriber could take: errors of the given kinds (also when
 * wrapped as undeliverable) are logged and dropped; any other goes to the thread's uncaught handler.
 * Built with an owner and a mode it consumes that owner's values instead.
 */
public final class i_2 implements Consumer<Object> {
    private final Set<Class<?>> ignored;
    private final Object owner;
    private final int mode;

    public i_2(Set<Class<?>> ignored) {
        this.ignored = ignored;
        this.owner = null;
        this.mode = -1;
    }

    /** mode 4: the AppManager's scan results; mode 2: each parsed sample drawn on the ECG report's trace (owner the report screen). */
    public i_2(Object owner, int mode) {
        this.ignored = null;
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void accept(Object value) {
        if (ignored == null) {
            if (mode == 4) ((com.dradanor.orunningplus.manager.AppManager) owner).onScanResult((com.polidea.rxandroidble3.scan.ScanResult) value);
            if (mode == 2) {
                com.dradanor.orunningplus.view.ecg.EcgShowView trace = ((android.app.Activity) owner).findViewById(com.dradanor.orunningplus.R.id.ecg_chart_view);
                if (trace != null) trace.showLine(Math.round(((Number) value).floatValue()));
            }
            return;
        }
        Throwable error = (Throwable) value;
        Throwable cause = error instanceof UndeliverableException && error.getCause() != null ? error.getCause() : error;
        for (Class<?> kind : ignored) {
            if (kind.isInstance(cause)) {
                Logger.log("RxJava error ignored: " + cause);
                return;
            }
        }
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) handler.uncaughtException(thread, error);
    }
}
