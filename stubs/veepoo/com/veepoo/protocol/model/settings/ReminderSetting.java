// Stand-in for the veepoo watch SDK's period reminder settings (no registry serves it): sedentary, drink water, do not disturb.
package com.veepoo.protocol.model.settings;

public class ReminderSetting {
    private final boolean open;
    private final int startHour;
    private final int startMinute;
    private final int endHour;
    private final int endMinute;
    private final int interval;

    /** On or off, the hours it applies and its interval in minutes. */
    public ReminderSetting(boolean open, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        this.open = open;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.interval = interval;
    }

    public boolean isOpen() {
        return open;
    }

    public int getStartHour() {
        return startHour;
    }

    @Override
    public String toString() {
        return "ReminderSetting{open=" + open + ", " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute + ", interval=" + interval + "}";
    }
}
