// Stand-in for com.zhapp.ble.bean.WristScreenBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class WristScreenBean {
    /** 0 off, 1 all day, 2 in the period below. */
    public int timingMode = 1;
    public int startHour = 8, startMinute, endHour = 22, endMinute;

    @Override
    public String toString() {
        return "WristScreenBean{timingMode=" + timingMode + ", " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute + "}";
    }
}
