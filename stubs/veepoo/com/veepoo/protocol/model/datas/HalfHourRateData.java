// Stand-in for com.veepoo.protocol.model.datas.HalfHourRateData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class HalfHourRateData {
    private final TimeData time;
    private final int rateValue;

    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getRateValue() {
        return rateValue;
    }

    @Override
    public String toString() {
        return "HalfHourRateData{time=" + time + ", rateValue=" + rateValue + "}";
    }
}
