// Stand-in for com.veepoo.protocol.model.datas.HalfHourSportData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class HalfHourSportData {
    private final TimeData time;
    private final int stepValue;
    private final double disValue;
    private final double calValue;

    public HalfHourSportData(TimeData time, int stepValue, double disValue, double calValue) {
        this.time = time;
        this.stepValue = stepValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getStepValue() {
        return stepValue;
    }

    /** Distance in km. */
    public double getDisValue() {
        return disValue;
    }

    /** Calories in kcal. */
    public double getCalValue() {
        return calValue;
    }

    @Override
    public String toString() {
        return "HalfHourSportData{time=" + time + ", stepValue=" + stepValue + ", disValue=" + disValue + ", calValue=" + calValue + "}";
    }
}
