// Stand-in for com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

public class CRPDrinkWaterPeriodInfo {
    private boolean enable;
    private int startHour;
    private int startMinute;
    private int count;
    private int period;
    private int currentCups;

    public CRPDrinkWaterPeriodInfo(boolean enable, int startHour, int startMinute, int count, int period, int currentCups) {
        this.enable = enable;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.count = count;
        this.period = period;
        this.currentCups = currentCups;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCurrentCups() {
        return currentCups;
    }

    public void setCurrentCups(int currentCups) {
        this.currentCups = currentCups;
    }

    @Override
    public String toString() {
        return "CRPDrinkWaterPeriodInfo{enable=" + enable + ", startHour=" + startHour + ", startMinute=" + startMinute + ", count=" + count + ", period=" + period + ", currentCups=" + currentCups + "}";
    }
}
