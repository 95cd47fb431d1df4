// Stand-in for com.zhapp.ble.bean.ContinuousBloodOxygenBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class ContinuousBloodOxygenBean {
    /** yyyy-MM-dd; reading i is hour i of that day. */
    public String date;
    public List<Integer> bloodOxygenData = new ArrayList<>();

    @Override
    public String toString() {
        return "ContinuousBloodOxygenBean{date=" + date + ", bloodOxygenData=" + bloodOxygenData + "}";
    }
}
