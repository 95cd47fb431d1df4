// Stand-in for com.veepoo.protocol.model.datas.NightTurnWristeData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class NightTurnWristeData {
    private final boolean open;
    private final int startHour;
    private final int startMinute;
    private final int endHour;
    private final int endMinute;

    public NightTurnWristeData(boolean open, int startHour, int startMinute, int endHour, int endMinute) {
        this.open = open;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public boolean isOpen() {
        return open;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public String toString() {
        return "NightTurnWristeData{open=" + open + ", startHour=" + startHour + ", startMinute=" + startMinute + ", endHour=" + endHour + ", endMinute=" + endMinute + "}";
    }
}
