// Stand-in for com.zhapp.ble.bean.ContinuousHeartRateBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class ContinuousHeartRateBean {
    /** yyyy-MM-dd; reading i is hour i of that day. */
    public String date;
    public List<Integer> heartRateData = new ArrayList<>();

    @Override
    public String toString() {
        return "ContinuousHeartRateBean{date=" + date + ", heartRateData=" + heartRateData + "}";
    }
}
