// Stand-in for com.veepoo.protocol.model.datas.SleepPrecisionData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class SleepPrecisionData extends SleepData {
    private final TimeData sleepDown, sleepUp;
    private final int allSleepTime, deepSleepTime, lowSleepTime;

    public SleepPrecisionData(String date, TimeData sleepDown, TimeData sleepUp, String sleepLine) {
        super(date, sleepLine);
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
        int deep = 0, low = 0;
        for (char c : sleepLine.toCharArray()) {
            if (c == '0') deep++;
            else if (c == '1') low++;
        }
        allSleepTime = sleepLine.length();
        deepSleepTime = deep;
        lowSleepTime = low;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    @Override
    public String toString() {
        return "SleepPrecisionData{date=" + getDate() + ", sleepDown=" + sleepDown + ", sleepUp=" + sleepUp + ", all=" + allSleepTime + ", deep=" + deepSleepTime + ", low=" + lowSleepTime + "}";
    }
}
