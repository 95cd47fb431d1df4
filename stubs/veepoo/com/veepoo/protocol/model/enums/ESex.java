// Stand-in for com.veepoo.protocol.model.enums.ESex of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum ESex {
    MAN, WOMEN
}
