// Stand-in for com.veepoo.protocol.model.enums.EWatchUIType of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.enums;

public enum EWatchUIType {
    ROUND_240_240, SQUARE_240_280, SQUARE_320_380
}
