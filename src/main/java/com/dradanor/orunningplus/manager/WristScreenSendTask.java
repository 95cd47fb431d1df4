/*
 * An RxJava completion action that logs that the raise-to-wake screen setting was sent, along with
 * the on or off value it carried.
 */
package com.dradanor.orunningplus.manager;

import io.reactivex.rxjava3.functions.Action;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

public final class WristScreenSendTask implements Action {
    public final boolean enabled;

    public WristScreenSendTask(boolean z) {
        this.enabled = z;
    }

    @Override
    public final void run() {
        String str = LogConfig.TAG;
        Logger.debug("翻腕亮屏发送成功 " + this.enabled);
    }
}
