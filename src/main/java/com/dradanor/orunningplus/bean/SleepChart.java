package com.dradanor.orunningplus.bean;

/** A segment of the sleep bar: how long it lasts and the colour of its sleep state. */
public class SleepChart {
    private final float sleepTimes;
    private final int sleepStateColor;

    public SleepChart(float sleepTimes, int sleepStateColor) {
        this.sleepTimes = sleepTimes;
        this.sleepStateColor = sleepStateColor;
    }

    public float getSleepTimes() { return sleepTimes; }
    public int getSleepStateColor() { return sleepStateColor; }
}
