// Stand-in for com.veepoo.protocol.model.datas.SleepData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class SleepData {
    private final String date, sleepLine;

    public SleepData(String date, String sleepLine) {
        this.date = date;
        this.sleepLine = sleepLine;
    }

    /** yyyy-MM-dd of the morning the sleep ended. */
    public String getDate() {
        return date;
    }

    /** One character a minute: 0 deep, 1 light, 2 awake. */
    public String getSleepLine() {
        return sleepLine;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{date=" + date + ", sleepLine=" + sleepLine + "}";
    }
}
