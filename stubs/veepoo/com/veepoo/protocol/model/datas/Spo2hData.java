// Stand-in for com.veepoo.protocol.model.datas.Spo2hData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class Spo2hData {
    private final int value;
    private final int checkingProgress;

    public Spo2hData(int value, int checkingProgress) {
        this.value = value;
        this.checkingProgress = checkingProgress;
    }

    /** Blood oxygen in %, 0 while the watch is still checking. */
    public int getValue() {
        return value;
    }

    public int getCheckingProgress() {
        return checkingProgress;
    }

    @Override
    public String toString() {
        return "Spo2hData{value=" + value + ", checkingProgress=" + checkingProgress + "}";
    }
}
