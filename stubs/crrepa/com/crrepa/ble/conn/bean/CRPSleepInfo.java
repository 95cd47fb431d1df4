// Stand-in for com.crrepa.ble.conn.bean.CRPSleepInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

import java.util.ArrayList;
import java.util.List;

public class CRPSleepInfo {
    /** Minutes. */
    private int totalTime, restfulTime, lightTime, soberTime, remTime;
    private final List<DetailBean> details = new ArrayList<>();

    /** One segment: type 0 awake, 1 light, 2 restful (deep), 3 REM; start and end in minutes of the day. */
    public static class DetailBean {
        private final int type, startTime, endTime, totalTime;

        public DetailBean(int type, int startTime, int totalTime) {
            this.type = type;
            this.startTime = startTime;
            this.endTime = (startTime + totalTime) % 1440;
            this.totalTime = totalTime;
        }

        public int getType() { return type; }
        public int getStartTime() { return startTime; }
        public int getEndTime() { return endTime; }
        public int getTotalTime() { return totalTime; }

        @Override
        public String toString() {
            return "{type=" + type + ", start=" + startTime + ", end=" + endTime + ", total=" + totalTime + "}";
        }
    }

    public void add(DetailBean d) {
        details.add(d);
        totalTime += d.totalTime;
        if (d.type == 0) soberTime += d.totalTime;
        else if (d.type == 1) lightTime += d.totalTime;
        else if (d.type == 2) restfulTime += d.totalTime;
        else remTime += d.totalTime;
    }

    public List<DetailBean> getDetails() { return details; }
    public int getTotalTime() { return totalTime; }
    public int getRestfulTime() { return restfulTime; }
    public int getLightTime() { return lightTime; }
    public int getSoberTime() { return soberTime; }
    public int getRemTime() { return remTime; }

    @Override
    public String toString() {
        return "CRPSleepInfo{total=" + totalTime + ", restful=" + restfulTime + ", light=" + lightTime + ", sober=" + soberTime + ", rem=" + remTime + ", details=" + details + "}";
    }
}
