/*
 * An RxJava Action that, when run, only logs its do-not-disturb index and value.
 */
package com.dradanor.orunningplus.manager;

import io.reactivex.rxjava3.functions.Action;
import com.dradanor.orunningplus.utils.LogConfig;

public final class DoNotDisturbSendTask implements Action {

    /**
     * index and value are fixed at construction and only appear in the log line.
     */
    public final int index;
    public final int value;

    public DoNotDisturbSendTask(int index, int value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final void run() {
        String tag = LogConfig.TAG;
        androidx.health.connect.client.records.SharedHelpers.appendAndLog(new StringBuilder("勿扰发送 ").append(this.index)
                .append("+"), value);
    }
}
