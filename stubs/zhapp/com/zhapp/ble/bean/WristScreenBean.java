// Stand-in for com.zhapp.ble.bean.WristScreenBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class WristScreenBean {
    /** 1 on all day, 2 off (as the app reads the watch's report). */
    public int timingMode = 1;
    public int startHour = 8, startMinute, endHour = 22, endMinute;

    @Override
    public String toString() {
        return "WristScreenBean{timingMode=" + timingMode + ", " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute + "}";
    }
}
