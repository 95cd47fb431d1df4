// Stand-in for com.crrepa.ble.conn.bean.CRPPeriodTimeInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

public class CRPPeriodTimeInfo {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public CRPPeriodTimeInfo(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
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

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    @Override
    public String toString() {
        return "CRPPeriodTimeInfo{startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute + "}";
    }
}
