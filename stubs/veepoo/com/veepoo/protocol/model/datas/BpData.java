// Stand-in for com.veepoo.protocol.model.datas.BpData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class BpData {
    private final int highPressure;
    private final int lowPressure;
    private final int progress;

    public BpData(int highPressure, int lowPressure, int progress) {
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.progress = progress;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "BpData{highPressure=" + highPressure + ", lowPressure=" + lowPressure + ", progress=" + progress + "}";
    }
}
