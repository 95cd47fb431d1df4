// Stand-in for com.veepoo.protocol.model.datas.HalfHourBpData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class HalfHourBpData {
    private final TimeData time;
    private final int highValue;
    private final int lowValue;

    public HalfHourBpData(TimeData time, int highValue, int lowValue) {
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    @Override
    public String toString() {
        return "HalfHourBpData{time=" + time + ", highValue=" + highValue + ", lowValue=" + lowValue + "}";
    }
}
