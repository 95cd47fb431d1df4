/*
 * Handles events from an ECG replay stream for EcgReplayActivity, with mode choosing the role.
 * Mode 0 treats each emitted number as a sample position, stores it in the activity's playIndex
 * and draws that stored string sample on the ECG view. Any other mode handles a stream error by
 * logging it and resetting playIndex to 0.
 */
package com.dradanor.orunningplus.function.ecg;

import com.dradanor.orunningplus.databinding.ActivityEcgReplayBinding;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import reactive.ValueConsumer;

public final class EcgReplayConsumer implements ValueConsumer {
    public final int mode;
    public final EcgReplayActivity activity;

    public EcgReplayConsumer(EcgReplayActivity activity2, int i) {
        this.mode = i;
        this.activity = activity2;
    }

    @Override // reactive.ValueConsumer
    public final void accept(Object obj) {
        EcgReplayActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // Tick value is the index of the next sample to draw
                int index = activity.playIndex = (int) ((Number) obj).longValue();
                List values = activity.ecgValues;
                // Nothing is drawn for a null list or a past-the-end index. For example, with 500
                // samples, tick 500 fails index < size and is skipped.
                if (values != null && index < values.size()) {
                    String value = (String) values.get(activity.playIndex);
                    // Empty strings are skipped. A non-integer string makes Integer.parseInt throw
                    // NumberFormatException inside accept.
                    if (value.length() != 0) {
                        String str = LogConfig.LINE_SEPARATOR;
                        Logger.debug("\u5fc3\u7535valuevalue= +".concat(value));
                        ((ActivityEcgReplayBinding) activity.getMBind()).ecgView.showLine(Integer.parseInt(value));
                    }
                }
                return;
            }
            default: {
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(th, "it");
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug("\u5fc3\u7535\u64ad\u653e\u9519\u8bef " + th);
                // Resets the shared position to the first sample.
                activity.playIndex = 0;
                th.printStackTrace();
                return;
            }
        }
    }
}
