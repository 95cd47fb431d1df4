// Stand-in for com.zhapp.ble.bean.SleepBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class SleepBean {
    /** yyyy-MM-dd of the morning the sleep ended. Times are in minutes. */
    public String date;
    public int lightSleepTime, deepSleepTime, rapidEyeMovementTime, awakeTime;
    public List<SleepDistributionData> list = new ArrayList<>();

    /** One sleep segment: type 0 awake, 1 light, 2 deep, 3 REM; start in epoch seconds; duration in minutes. */
    public static class SleepDistributionData {
        public int sleepDistributionType;
        public long startTimestamp;
        public int sleepDuration;

        public SleepDistributionData(int type, long startTimestamp, int sleepDuration) {
            this.sleepDistributionType = type;
            this.startTimestamp = startTimestamp;
            this.sleepDuration = sleepDuration;
        }

        public int getSleepType() {
            return sleepDistributionType;
        }

        public long getStartTime() {
            return startTimestamp;
        }

        public long getEndTime() {
            return startTimestamp + sleepDuration * 60L;
        }

        @Override
        public String toString() {
            return "{type=" + sleepDistributionType + ", start=" + startTimestamp + ", duration=" + sleepDuration + "}";
        }
    }

    @Override
    public String toString() {
        return "SleepBean{date=" + date + ", light=" + lightSleepTime + ", deep=" + deepSleepTime + ", rem=" + rapidEyeMovementTime + ", awake=" + awakeTime + ", list=" + list + "}";
    }
}
