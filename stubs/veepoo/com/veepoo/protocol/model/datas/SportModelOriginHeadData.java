// Stand-in for com.veepoo.protocol.model.datas.SportModelOriginHeadData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class SportModelOriginHeadData {
    private final TimeData startTime;
    private final TimeData stopTime;
    private final int sportType;
    private final int stepCount;
    private final double distance;
    private final double kcal;

    public SportModelOriginHeadData(TimeData startTime, TimeData stopTime, int sportType, int stepCount, double distance, double kcal) {
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.sportType = sportType;
        this.stepCount = stepCount;
        this.distance = distance;
        this.kcal = kcal;
    }

    public TimeData getStartTime() {
        return startTime;
    }

    public TimeData getStopTime() {
        return stopTime;
    }

    public int getSportType() {
        return sportType;
    }

    public int getStepCount() {
        return stepCount;
    }

    public double getDistance() {
        return distance;
    }

    public double getKcal() {
        return kcal;
    }

    @Override
    public String toString() {
        return "SportModelOriginHeadData{startTime=" + startTime + ", stopTime=" + stopTime + ", sportType=" + sportType + ", stepCount=" + stepCount + ", distance=" + distance + ", kcal=" + kcal + "}";
    }
}
