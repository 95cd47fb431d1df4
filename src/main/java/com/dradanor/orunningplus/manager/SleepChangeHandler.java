/*
 * Turns sleep reports from the watch SDK into stored records: each detail segment is saved through
 * BPRepository.saveSleepDetail with a computed start time, then one daily summary through
 * saveSleepSummary. Live reports are filed under the date from DateUtils.oneDayBefore, while
 * history reports use a day offset picked from the CRPHistoryDay value. After a YESTERDAY history
 * report it queries the day before yesterday, and after that one it queries three days ago, so one
 * query can lead to three history callbacks through the owner's bleConnection.
 */
package com.dradanor.orunningplus.manager;

import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.type.CRPHistoryDay;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.DateUtils;
import com.dradanor.orunningplus.utils.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Receives sleep reports from the watch SDK and stores each segment plus a daily summary through
 * BPRepository.
 */
public final class SleepChangeHandler implements CRPSleepChangeListener {
    /**
     * Owner whose bleConnection is used to request the next older history day.
     */
    public final BluetoothManager2 owner;

    public SleepChangeHandler(BluetoothManager2 bluetoothManager2) {
        this.owner = bluetoothManager2;
    }

    @Override
    public final void onHistorySleepChange(CRPHistoryDay cRPHistoryDay, CRPSleepInfo cRPSleepInfo) {
        Date date;
        String str = LogConfig.LINE_SEPARATOR;
        Logger.debug("onPastSleepChange  " + cRPHistoryDay + "  " + cRPSleepInfo);
        Date date2 = new Date();
        Calendar instance = Calendar.getInstance();
        instance.setTime(date2);
        instance.add(5, -2);
        Date time = instance.getTime();
        // Picks the day the report is filed under: YESTERDAY maps to today minus two days
        // (Calendar field 5 is DAY_OF_MONTH), THE_DAY_BEFORE_YESTERDAY to
        // DateUtils.threeDaysBefore, and any other value, including THREE_DAYS_AGO, to today minus
        // four days.
        if (cRPHistoryDay == CRPHistoryDay.YESTERDAY) {
            Date date3 = new Date();
            Calendar instance2 = Calendar.getInstance();
            instance2.setTime(date3);
            instance2.add(5, -2);
            date = instance2.getTime();
        } else if (cRPHistoryDay == CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY) {
            date = DateUtils.threeDaysBefore(new Date());
        } else {
            Date date4 = new Date();
            Calendar instance4 = Calendar.getInstance();
            instance4.setTime(date4);
            instance4.add(5, -4);
            date = instance4.getTime();
        }
        BluetoothManager2 bluetoothManager2 = this.owner;
        // A null report saves nothing but still continues the history query chain below.
        if (cRPSleepInfo != null) {
            List<CRPSleepInfo.DetailBean> details = cRPSleepInfo.getDetails();
            if (details != null) {
                for (CRPSleepInfo.DetailBean detailBean : details) {
                    int type = detailBean.getType();
                    // Maps SDK segment types to stored kinds: 0, 1 and 2 are kept as they are, and
                    // any other type is stored as 1.
                    int i = type != 0 ? type != 1 ? type != 2 ? 1 : 2 : 1 : 0;
                    String dayText = DateUtils.format("yyyy-MM-dd", date);
                    // Only the final segment in the list is placed from its end time; every other
                    // segment uses its start time on the same day.
                    if (cRPSleepInfo.getDetails().indexOf(detailBean) == cRPSleepInfo.getDetails().size() - 1) {
                        // The last segment is stored from its end time back by its duration
                        StringBuilder sb = new StringBuilder();
                        sb.append(dayText);
                        sb.append(" ");
                        sb.append(DateUtils.minutesToTime(detailBean.getEndTime()));
                        // If the built text does not parse as yyyy-MM-dd HH:mm the result is null
                        // and this segment is not saved.
                        Date endDate = DateUtils.parse(sb.toString(), "yyyy-MM-dd HH:mm");
                        if (endDate != null) {
                            Calendar instance3 = Calendar.getInstance();
                            instance3.setTime(endDate);
                            // Field 12 is MINUTE; for example, an end that parses to 07:00 with a
                            // total of 90 minutes gives a stored start of 05:30.
                            instance3.add(12, -detailBean.getTotalTime());
                            Date time3 = instance3.getTime();
                            BPRepository.saveSleepDetail(time3, i, detailBean.getTotalTime());
                        }
                    } else {
                        String str3 = dayText + " " + DateUtils.minutesToTime(detailBean.getStartTime());
                        Date startDate = DateUtils.parse(str3, "yyyy-MM-dd HH:mm");
                        if (startDate != null) {
                            BPRepository.saveSleepDetail(startDate, i, detailBean.getTotalTime());
                        }
                    }
                }
            }
        }
        if (cRPSleepInfo != null) {
            // The first value adds light and REM minutes, so 200 light plus 40 REM gives 240;
            // restful and sober times are passed separately along with the chosen date.
            BPRepository.saveSleepSummary(cRPSleepInfo.getLightTime() + cRPSleepInfo.getRemTime(), cRPSleepInfo.getRestfulTime(), date, cRPSleepInfo.getSoberTime());
            Logger.debug("mSleepChangeListener: totalTime " + cRPSleepInfo.getTotalTime());
            Logger.debug("mSleepChangeListener: lightTime " + cRPSleepInfo.getLightTime());
            Logger.debug("mSleepChangeListener: restfulTime " + cRPSleepInfo.getRestfulTime());
            androidx.health.connect.client.records.SharedHelpers.log("mSleepChangeListener: awakeTime ", cRPSleepInfo.getSoberTime(), " +", cRPSleepInfo.getRemTime());
        }
        CRPHistoryDay cRPHistoryDay2 = CRPHistoryDay.YESTERDAY;
        // Query the next older day after this one has been handled
        if (cRPHistoryDay == cRPHistoryDay2) {
            CRPBleConnection cRPBleConnection = bluetoothManager2.bleConnection;
            // Without a connection the chain stops here and older days are not requested.
            if (cRPBleConnection != null) {
                cRPBleConnection.queryHistorySleep(CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY);
            }
        } else if (cRPHistoryDay == CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY) {
            CRPBleConnection cRPBleConnection2 = bluetoothManager2.bleConnection;
            if (cRPBleConnection2 != null) {
                cRPBleConnection2.queryHistorySleep(CRPHistoryDay.THREE_DAYS_AGO);
            }
        }
    }

    @Override
    public final void onSleepChange(CRPSleepInfo cRPSleepInfo) {
        // Live reports use DateUtils.oneDayBefore of the current date, unlike the history offsets
        // in the other callback.
        Date date = DateUtils.oneDayBefore(new Date());
        List<CRPSleepInfo.DetailBean> details = cRPSleepInfo.getDetails();
        // Segments are saved with the same type mapping and last-segment rule as the history path.
        if (details != null) {
            for (CRPSleepInfo.DetailBean detailBean : details) {
                int type = detailBean.getType();
                int i = type != 0 ? type != 1 ? type != 2 ? 1 : 2 : 1 : 0;
                String dayText = DateUtils.format("yyyy-MM-dd", date);
                if (cRPSleepInfo.getDetails().indexOf(detailBean) == cRPSleepInfo.getDetails().size() - 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(dayText);
                    sb.append(" ");
                    sb.append(DateUtils.minutesToTime(detailBean.getEndTime()));
                    Date endDate = DateUtils.parse(sb.toString(), "yyyy-MM-dd HH:mm");
                    if (endDate != null) {
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(endDate);
                        instance.add(12, -detailBean.getTotalTime());
                        Date time = instance.getTime();
                        BPRepository.saveSleepDetail(time, i, detailBean.getTotalTime());
                    }
                } else {
                    String str = dayText + " " + DateUtils.minutesToTime(detailBean.getStartTime());
                    Date startDate = DateUtils.parse(str, "yyyy-MM-dd HH:mm");
                    if (startDate != null) {
                        BPRepository.saveSleepDetail(startDate, i, detailBean.getTotalTime());
                    }
                }
            }
        }
        // The summary is saved even when the details list is null.
        BPRepository.saveSleepSummary(cRPSleepInfo.getLightTime() + cRPSleepInfo.getRemTime(), cRPSleepInfo.getRestfulTime(), date, cRPSleepInfo.getSoberTime());
        Logger.debug("mSleepChangeListener: totalTime " + cRPSleepInfo.getTotalTime());
        Logger.debug("mSleepChangeListener: lightTime " + cRPSleepInfo.getLightTime());
        Logger.debug("mSleepChangeListener: restfulTime " + cRPSleepInfo.getRestfulTime());
        androidx.health.connect.client.records.SharedHelpers.log("mSleepChangeListener: awakeTime ", cRPSleepInfo.getSoberTime(), " +", cRPSleepInfo.getRemTime());
    }
}
