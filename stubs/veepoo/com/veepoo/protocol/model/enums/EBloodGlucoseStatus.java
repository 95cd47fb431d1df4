// Stand-in for com.veepoo.protocol.model.enums.EBloodGlucoseStatus of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum EBloodGlucoseStatus {
    NOT_WEAR, DEVICE_BUSY
}
