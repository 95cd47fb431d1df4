// Stand-in for com.veepoo.protocol.model.enums.EBPDetectModel of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum EBPDetectModel {
    DETECT_MODEL_PUBLIC, DETECT_MODEL_PRIVATE
}
