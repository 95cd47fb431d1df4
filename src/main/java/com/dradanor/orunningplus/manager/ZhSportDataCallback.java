/*
 * Receives sport callbacks from the zhapp BLE SDK. Status and request callbacks are only logged. A
 * sport info report is logged, its record points are summed into steps, distance and calories, and
 * the result is saved as one sport record through BPRepository, together with the report's
 * duration, heart-rate and pace figures.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;
import com.zhapp.ble.bean.DevSportInfoBean;
import com.zhapp.ble.bean.SportRequestBean;
import com.zhapp.ble.bean.SportStatusBean;
import com.zhapp.ble.callback.SportCallBack;

import com.dradanor.orunningplus.utils.Logger;
import java.util.Date;
import java.util.Iterator;

public final class ZhSportDataCallback implements SportCallBack  {

    @Override
    public void onDevSportInfo(DevSportInfoBean devSportInfoBean) {
        String tag = LogConfig.TAG;
        String content;
        content = "ZHManager 运动信息：" + devSportInfoBean;
        Logger.log(content);
        // A null report is logged and nothing is saved.
        if (devSportInfoBean != null) {
            // The record start comes from the record point id time, which Date(long) reads as
            // epoch milliseconds.
            Date date = new Date(devSportInfoBean.getRecordPointIdTime());
            long time = devSportInfoBean.getReportDuration();
            int steps = 0;
            // The record point list is walked three times, once per metric, and an empty list
            // gives zero for all three.
            Iterable sportDataList = devSportInfoBean.getRecordPointSportData();
            Iterator stepIterator = sportDataList.iterator();

            Object element;
            while (stepIterator.hasNext()) {
                element = stepIterator.next();
                DevSportInfoBean.RecordPointSportData recordPointSportData = (DevSportInfoBean.RecordPointSportData) element;
                steps += recordPointSportData.step;
            }

            double distance = 0.0;
            sportDataList = devSportInfoBean.getRecordPointSportData();
            Iterator distanceIterator = sportDataList.iterator();

            while (distanceIterator.hasNext()) {
                element = distanceIterator.next();
                DevSportInfoBean.RecordPointSportData recordPointSportData = (DevSportInfoBean.RecordPointSportData) element;
                // Distance accumulates in a double from each point's distance field.
                distance += recordPointSportData.distance;
            }

            int calorie = 0;
            sportDataList = devSportInfoBean.getRecordPointSportData();
            Iterator calorieIterator = sportDataList.iterator();

            while (calorieIterator.hasNext()) {
                element = calorieIterator.next();
                DevSportInfoBean.RecordPointSportData recordPointSportData = (DevSportInfoBean.RecordPointSportData) element;
                calorie += recordPointSportData.cal;
            }

            // The distance sum is cast to float and divided by 1000, so 2500 becomes 2.5. The pace
            // values are truncated to int, the three values between heart rate and pace are 0, and
            // every trailing argument is null.
            BPRepository.recordSport(date, devSportInfoBean.getRecordPointSportType(), time, steps, (float)distance / 1000.0F, calorie,
                    devSportInfoBean.getReportMaxHeart(), devSportInfoBean.getReportMinHeart(), devSportInfoBean.getReportAvgHeart(), 0, 0, 0,
                    (int)devSportInfoBean.getReportFastPace(), (int)devSportInfoBean.getReportSlowestPace(), (int)devSportInfoBean.getReportAvgPace(),
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        }
    }

    /**
     * Sport status reports are only logged; nothing is stored or forwarded.
     */
    @Override
    public void onSportStatus(SportStatusBean sportStatusBean) {
        String tag = LogConfig.TAG;
        String content;
        content = "ZHManager 运动状态：" + sportStatusBean;
        Logger.log(content);
    }

    /**
     * Sport requests from the device are only logged and get no reply here.
     */
    @Override
    public void onSportRequest(SportRequestBean sportRequestBean) {
        String tag = LogConfig.TAG;
        String content;
        content = "ZHManager 运动变化：" + sportRequestBean;
        Logger.log(content);
    }
}
