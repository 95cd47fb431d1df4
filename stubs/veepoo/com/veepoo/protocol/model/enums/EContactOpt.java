// Stand-in for com.veepoo.protocol.model.enums.EContactOpt of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum EContactOpt {
    READ, ADD, DELETE
}
