// Stand-in for com.zhapp.ble.bean.CommonReminderBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class CommonReminderBean {
    public boolean isOn;
    public int startHour = 9, startMinute, endHour = 21, endMinute, frequency = 60;

    @Override
    public String toString() {
        return "CommonReminderBean{isOn=" + isOn + ", " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute + ", frequency=" + frequency + "}";
    }
}
