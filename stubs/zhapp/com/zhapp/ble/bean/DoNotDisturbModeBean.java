// Stand-in for com.zhapp.ble.bean.DoNotDisturbModeBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class DoNotDisturbModeBean {
    public boolean isSwitch;
    public int startHour = 22, startMinute, endHour = 7, endMinute;

    @Override
    public String toString() {
        return "DoNotDisturbModeBean{isSwitch=" + isSwitch + ", " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute + "}";
    }
}
