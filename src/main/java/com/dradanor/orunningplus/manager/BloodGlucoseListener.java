/*
 * Turns blood-glucose measurement callbacks into EventBus messages. Each progress update posts the
 * current reading, and completion, a stop or a detection error each post an end message that the
 * UI can wait on.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.AbsBloodGlucoseChangeListener;
import com.veepoo.protocol.model.enums.EBloodGlucoseStatus;

import app.dispatch.DeviceStringFormatter;
import event.EventMessage;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

public final class BloodGlucoseListener extends AbsBloodGlucoseChangeListener {
    @Override
    public final void onBloodGlucoseDetect(int progress, float bloodGlucose) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("[progress:" + progress + " bloodGlucose: " + bloodGlucose + "]");
        EventBus.getDefault().post(new EventMessage("update_type_blood_glucose_detect", Float.valueOf(bloodGlucose)));
        // At progress 100 both messages are posted in order with the same value; for example,
        // (100, 5.6f) posts an update and then an end, both carrying 5.6.
        if (progress == 100) {
            EventBus.getDefault().post(new EventMessage("end_type_blood_glucose_detect", Float.valueOf(bloodGlucose)));
        }
    }

    @Override
    public final void onBloodGlucoseStopDetect() {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("Stop Blood Glucose Detect");
        DeviceStringFormatter.postEnd("end_type_blood_glucose_detect", EventBus.getDefault());
    }

    @Override
    public final void onDetectError(int opt, EBloodGlucoseStatus eBloodGlucoseStatus) {
        Intrinsics.checkNotNullParameter(eBloodGlucoseStatus, "status");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("[onDetectError: opt = " + opt + ", status=" + eBloodGlucoseStatus + "]");
        // An error posts a different end key from a normal stop, so listeners can tell the two
        // outcomes apart.
        DeviceStringFormatter.postEnd("end_type_blood_glucose_wearing_error", EventBus.getDefault());
    }
}
