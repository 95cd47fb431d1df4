// Stand-in for com.zhapp.ble.bean.ContinuousPressureBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class ContinuousPressureBean {
    /** yyyy-MM-dd; reading i is hour i of that day. */
    public String date;
    public List<Integer> pressureData = new ArrayList<>();

    @Override
    public String toString() {
        return "ContinuousPressureBean{date=" + date + ", pressureData=" + pressureData + "}";
    }
}
