// Stand-in for com.crrepa.ble.conn.bean.CRPStepsCategoryInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

import com.crrepa.ble.conn.type.CRPCategoryHistoryDay;

import java.util.List;

public class CRPStepsCategoryInfo {
    private CRPCategoryHistoryDay dateType;
    private int timeInterval;
    private List<Integer> stepsList;

    public CRPStepsCategoryInfo(CRPCategoryHistoryDay dateType, int timeInterval, List<Integer> stepsList) {
        this.dateType = dateType;
        this.timeInterval = timeInterval;
        this.stepsList = stepsList;
    }

    public CRPCategoryHistoryDay getDateType() {
        return dateType;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public List<Integer> getStepsList() {
        return stepsList;
    }

    @Override
    public String toString() {
        return "CRPStepsCategoryInfo{dateType=" + dateType + ", timeInterval=" + timeInterval + ", stepsList=" + stepsList + "}";
    }
}
