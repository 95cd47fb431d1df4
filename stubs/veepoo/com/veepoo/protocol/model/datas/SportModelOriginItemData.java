// Stand-in for com.veepoo.protocol.model.datas.SportModelOriginItemData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class SportModelOriginItemData {
    private final TimeData time;
    private final int heartValue;
    private final int stepCount;

    public SportModelOriginItemData(TimeData time, int heartValue, int stepCount) {
        this.time = time;
        this.heartValue = heartValue;
        this.stepCount = stepCount;
    }

    public TimeData getTime() {
        return time;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getStepCount() {
        return stepCount;
    }

    @Override
    public String toString() {
        return "SportModelOriginItemData{time=" + time + ", heartValue=" + heartValue + ", stepCount=" + stepCount + "}";
    }
}
