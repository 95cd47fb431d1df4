// Stand-in for com.zhapp.ble.bean.DailyBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class DailyBean {
    /** yyyy-MM-dd; index i of each list is hour i of that day. */
    public String date;
    public List<Integer> stepsData = new ArrayList<>(), distanceData = new ArrayList<>(), calorieData = new ArrayList<>();

    @Override
    public String toString() {
        return "DailyBean{date=" + date + ", steps=" + stepsData + ", distance=" + distanceData + ", calorie=" + calorieData + "}";
    }
}
