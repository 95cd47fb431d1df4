// Stand-in for com.veepoo.protocol.model.datas.OriginData3 of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class OriginData3 {
    private final TimeData mTime;
    private final float bloodGlucose;

    public OriginData3(TimeData mTime, float bloodGlucose) {
        this.mTime = mTime;
        this.bloodGlucose = bloodGlucose;
    }

    public TimeData getmTime() {
        return mTime;
    }

    public float getBloodGlucose() {
        return bloodGlucose;
    }

    @Override
    public String toString() {
        return "OriginData3{mTime=" + mTime + ", bloodGlucose=" + bloodGlucose + "}";
    }
}
