// Stand-in for com.veepoo.protocol.model.enums.EHeartStatus of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum EHeartStatus {
    STATE_HEART_DETECT, STATE_HEART_NORMAL, STATE_HEART_BUSY, STATE_HEART_WEAR_ERROR
}
