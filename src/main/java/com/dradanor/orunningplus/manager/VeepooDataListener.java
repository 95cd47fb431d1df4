/*
 * The SDK reports progress through the first two callbacks, then delivers data lists through the
 * change callbacks, and finally calls onReadOriginComplete. Each record's time object is turned
 * into a string and parsed with a pattern that wraps the date in the literal text "TimeData [" and
 * "]", so the string must have exactly that shape. Parsing and the blocking database writes run on
 * the calling thread; only SpO2 is sent to the executor.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.utils.ExecutorHolder;
import com.veepoo.protocol.listener.data.IOriginData3Listener;
import com.veepoo.protocol.model.datas.HalfHourBpData;
import com.veepoo.protocol.model.datas.HalfHourRateData;
import com.veepoo.protocol.model.datas.OriginData3;
import com.veepoo.protocol.model.datas.OriginHalfHourData;

import database.DatabaseHolder;
import com.dradanor.orunningplus.utils.Logger;
import com.dradanor.orunningplus.utils.DateUtils;
import app.dispatch.DeviceStringFormatter;
import tasks.DataSyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Receives the watch's stored health data. Five-minute glucose readings are stored, half-hour
 * heart rate, blood pressure and steps are saved, SpO2 is handed to a background task, and completion
 * posts events and stamps the manager's last query time.
 */
public final class VeepooDataListener implements IOriginData3Listener {
    /**
     * Shared with the callbacks below: it receives the half-hour step data and the last query
     * time.
     */
    public final VeepooManager manager;

    public VeepooDataListener(VeepooManager manager) {
        this.manager = manager;
    }

    @Override // com.veepoo.protocol.listener.data.IOriginData3Listener
    public final void onReadOriginProgress(float f) {
    }

    @Override // com.veepoo.protocol.listener.data.IOriginData3Listener
    public final void onReadOriginProgressDetail(int i, String str, int i2, int i3) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "date");
    }

    @Override // com.veepoo.protocol.listener.data.IOriginData3Listener
    public final void onOriginFiveMinuteListDataChange(List originDataList) {
        // Any throwable, including a ParseException for a time string that does not match the
        // pattern, is rethrown unchanged. Records already written stay saved, and the rest of the
        // list is skipped.
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originDataList, "originDataList");
            Iterator<OriginData3> iterator = ((List<OriginData3>) originDataList).iterator();
            while (iterator.hasNext()) {
                OriginData3 originData3 = iterator.next();
                String time = "" + originData3.getmTime();
                String str = "'TimeData ['yyyy-MM-dd HH:mm:ss']'";
                Date parsedDate = new SimpleDateFormat(str).parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parsedDate);
                // Field 12 is Calendar.MINUTE, so the stored time is five minutes after the
                // reported time: a reading stamped 10:00 is saved at 10:05.
                calendar.add(12, 5);
                // Readings of zero or below are skipped, so entries without a glucose value write
                // nothing.
                if (originData3.getBloodGlucose() > 0.0f) {
                    float bloodGlucose = originData3.getBloodGlucose();
                    Date recordTime = calendar.getTime();
                    String deviceId = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
                    // The same shifted time is stored both as a Date and as an int timestamp from
                    // DateUtils.
                    int timestamp = DateUtils.toTimestamp(recordTime);
                    SaveBloodGlucoseAction record = new SaveBloodGlucoseAction(bloodGlucose, timestamp, deviceId, recordTime);
                    DatabaseHolder.db.writeBlocking(record);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // com.veepoo.protocol.listener.data.IOriginData3Listener
    public final void onOriginHRVOriginListDataChange(List originHrvDataList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originHrvDataList, "originHrvDataList");
    }

    @Override // com.veepoo.protocol.listener.data.IOriginData3Listener
    public final void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourDataList) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originHalfHourDataList, "originHalfHourDataList");
            // Heart rate, blood pressure and steps are saved in that order. A parse failure in an
            // earlier list stops the later ones and also skips the support flag and the event
            // below.
            Iterator<HalfHourRateData> iterator = originHalfHourDataList.getHalfHourRateDatas().iterator();
            HalfHourBpData halfHourBpData;
            while (iterator.hasNext()) {
                HalfHourRateData halfHourRateData = iterator.next();
                String time = "" + halfHourRateData.getTime();
                String str = "'TimeData ['yyyy-MM-dd HH:mm:ss']'";
                Date parsedDate = new SimpleDateFormat(str).parse(time);
                BPRepository.saveHeartRate(halfHourRateData.getRateValue(), parsedDate);
            }
            Iterator<HalfHourBpData> it = originHalfHourDataList.getHalfHourBps().iterator();
            while (it.hasNext()) {
                halfHourBpData = it.next();
                String deviceId = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
                String time = "" + halfHourBpData.getTime();
                String str = "'TimeData ['yyyy-MM-dd HH:mm:ss']'";
                Date parsedDate = new SimpleDateFormat(str).parse(time);
                // Each blood pressure reading is saved with a watch address read for that reading,
                // while heart rate is saved without one.
                BPRepository.saveBloodPressure(halfHourBpData.getHighValue(), halfHourBpData.getLowValue(), deviceId, parsedDate);
            }
            this.manager.saveHalfHourSteps(originHalfHourDataList.getHalfHourSportDatas());
            // Reached only if every record parsed: it marks the device as supporting heart rate
            // and posts UPDATE_TYPE_HR.
            SpUtils.putValue(Boolean.TRUE, "device_support_hr");
            DeviceStringFormatter.postEvent("UPDATE_TYPE_HR", EventBus.getDefault());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // com.veepoo.protocol.listener.data.IOriginData3Listener
    public final void onOriginSpo2OriginListDataChange(List originSpo2hDataList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originSpo2hDataList, "originSpo2hDataList");
        String deviceId = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
        // The list is handed over as is, together with the current address and the code 13, and
        // the executor runs the task under the name syncSpo2Data.
        DataSyncTask task = new DataSyncTask(originSpo2hDataList, deviceId, 13);
        ExecutorHolder.INSTANCE.execute(task, "syncSpo2Data");
    }

    @Override // com.veepoo.protocol.listener.data.IOriginData3Listener
    public final void onReadOriginComplete() {
        // The last query time is taken from the wall clock when the read completes, not from the
        // newest record in the data.
        DeviceStringFormatter.postEvent("update_notifi", EventBus.getDefault());
        String str = LogConfig.TAG;
        Logger.debug("健康数据-读取结束");
        DeviceStringFormatter.postEvent("veepoo_data_synchronization_end", EventBus.getDefault());
        this.manager.setTodayQueryLastTime(System.currentTimeMillis());
    }

    // Rethrows checked exceptions (such as ParseException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so no ClassCastException occurs and the original throwable
        // propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
