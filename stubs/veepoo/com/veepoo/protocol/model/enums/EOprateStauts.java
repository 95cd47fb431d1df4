// Stand-in for com.veepoo.protocol.model.enums.EOprateStauts of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum EOprateStauts {
    OPRATE_SUCCESS, OPRATE_FAIL
}
