// Stand-in for com.veepoo.protocol.model.enums.DetectState of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum DetectState {
    DETECT_FAIL, NOT_WEAR, DEVICE_BUSY
}
