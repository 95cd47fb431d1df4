// Stand-in for com.zhapp.ble.bean.DevSportInfoBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one workout's summary, set only through the constructor; the point list starts empty and
 * its getter returns that same final list, so callers add points to it directly.
 */
public class DevSportInfoBean {
    private long recordPointIdTime, reportDuration;
    private int recordPointSportType, reportMaxHeart, reportMinHeart, reportAvgHeart;
    private float reportFastPace, reportSlowestPace, reportAvgPace;
    private final List<RecordPointSportData> recordPointSportData = new ArrayList<>();

    public static class RecordPointSportData {
        public int step;
        public float distance;
        public int cal;

        public RecordPointSportData(int step, float distance, int cal) {
            this.step = step;
            this.distance = distance;
            this.cal = cal;
        }
    }

    public DevSportInfoBean(long startMillis, long durationSeconds, int sportType, int maxHeart, int minHeart, int avgHeart, float fastPace, float slowestPace, float avgPace) {
        recordPointIdTime = startMillis;
        reportDuration = durationSeconds;
        recordPointSportType = sportType;
        reportMaxHeart = maxHeart;
        reportMinHeart = minHeart;
        reportAvgHeart = avgHeart;
        reportFastPace = fastPace;
        reportSlowestPace = slowestPace;
        reportAvgPace = avgPace;
    }

    public long getRecordPointIdTime() { return recordPointIdTime; }
    public long getReportDuration() { return reportDuration; }
    public int getRecordPointSportType() { return recordPointSportType; }
    public List<RecordPointSportData> getRecordPointSportData() { return recordPointSportData; }
    public int getReportMaxHeart() { return reportMaxHeart; }
    public int getReportMinHeart() { return reportMinHeart; }
    public int getReportAvgHeart() { return reportAvgHeart; }
    public float getReportFastPace() { return reportFastPace; }
    public float getReportSlowestPace() { return reportSlowestPace; }
    public float getReportAvgPace() { return reportAvgPace; }

    @Override
    public String toString() {
        return "DevSportInfoBean{start=" + recordPointIdTime + ", duration=" + reportDuration + ", type=" + recordPointSportType + ", points=" + recordPointSportData.size() + "}";
    }
}
