package io.realm.internal;

import com.dradanor.orunningplus.utils.Logger;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Set;

/**
 * RxJava's handler for errors no subscriber could take: errors of the given kinds (also when
 * wrapped as undeliverable) are logged and dropped; any other goes to the thread's uncaught handler.
 */
public final class i_2 implements Consumer<Throwable> {
    private final Set<Class<?>> ignored;

    public i_2(Set<Class<?>> ignored) {
        this.ignored = ignored;
    }

    @Override
    public void accept(Throwable error) {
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
