// Stand-in for com.veepoo.protocol.listener.data.AbsBloodGlucoseChangeListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.enums.EBloodGlucoseStatus;

public abstract class AbsBloodGlucoseChangeListener {
    public void onBloodGlucoseDetect(int progress, float bloodGlucose) {
    }

    public void onBloodGlucoseStopDetect() {
    }

    public void onDetectError(int opt, EBloodGlucoseStatus status) {
    }
}
