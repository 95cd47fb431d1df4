package io.realm.internal;

import com.dradanor.orunningplus.utils.Logger;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Set;

/**
 * RxJava's handler for errors no subscriber could take: errors of the given kinds (also when
 * wrapped as undeliverable) are logged and dropped; any other goes to the thread's uncaught handler.
 */
public final class i_2 implements Consumer<Object> {
    private final Set<Class<?>> ignored;
    private final Object target;
    private final int kind;

    public i_2(Set<Class<?>> ignored) {
        this.ignored = ignored;
        this.target = null;
        this.kind = -1;
    }

    /** A consumer of the app's streams, by kind: 2 draws each parsed sample on the ECG report's trace (target the report screen). */
    public i_2(Object target, int kind) {
        this.ignored = null;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (ignored == null) {
            if (kind == 2) {
                com.dradanor.orunningplus.view.ecg.EcgShowView trace = ((android.app.Activity) target).findViewById(com.dradanor.orunningplus.R.id.ecg_chart_view);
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
