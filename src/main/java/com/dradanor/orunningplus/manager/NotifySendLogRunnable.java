/*
 * RxJava Action whose only effect is logging a fixed debug line when invoked.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.Logger;

public final class NotifySendLogRunnable implements io.reactivex.rxjava3.functions.Action {
    @Override
    public final void run() {
        Logger.d("通知发送  3");
    }
}
