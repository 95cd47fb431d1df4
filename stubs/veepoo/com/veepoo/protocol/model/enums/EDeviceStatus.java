// Stand-in for com.veepoo.protocol.model.enums.EDeviceStatus of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum EDeviceStatus {
    FREE, BUSY
}
