// Stand-in for the shared executors that firebase-common's ExecutorsRegistrar keeps to its own
// package: the background, lite and blocking executors, each made on first use.
package com.google.firebase.concurrent;

import com.google.firebase.inject.Provider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SharedExecutors {
    public static final Provider<ScheduledExecutorService> a = shared(4);
    public static final Provider<ScheduledExecutorService> b_3 = shared(Runtime.getRuntime().availableProcessors());
    public static final Provider<ScheduledExecutorService> c = shared(2);

    private static Provider<ScheduledExecutorService> shared(int threads) {
        return new Provider<ScheduledExecutorService>() {
            private ScheduledExecutorService executor;

            @Override
            public synchronized ScheduledExecutorService get() {
                if (executor == null) executor = Executors.newScheduledThreadPool(threads);
                return executor;
            }
        };
    }
}
