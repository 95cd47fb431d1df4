/*
 * A Kotlin coroutine completion callback with an empty context that, in mode 0, logs the result of
 * a sleep sync to Health Connect; every other mode ignores the result.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;

import androidx.health.connect.client.records.SharedHelpers;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class SleepSyncCallback implements Continuation {
    public final int mode;

    public SleepSyncCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
        // The result, success or failure, is never rethrown; mode 0 only logs it.
        switch (this.mode) {
            case 0:
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                SharedHelpers.log("asyncSleepToHealthConnect Result: ", gp.ResultText.of(obj));
                return;
            default:
                return;
        }
    }
}
