// Stand-in for com.veepoo.protocol.model.enums.ECameraStatus of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum ECameraStatus {
    OPEN_SUCCESS, OPEN_FAIL, TAKEPHOTO_CAN, CLOSE_SUCCESS
}
