// Stand-in for com.zhapp.ble.callback.FitnessDataCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

import com.zhapp.ble.bean.*;

import java.util.List;

/**
 * Declares 22 handlers, one per fitness record kind plus onProgress with a count and total; none
 * has a default body, so every implementation must define all of them.
 */
public interface FitnessDataCallBack {
    void onActivityDurationData(ActivityDurationBean bean);

    void onContinuousBloodOxygenData(ContinuousBloodOxygenBean bean);

    void onContinuousHeartRateData(ContinuousHeartRateBean bean);

    void onContinuousPressureData(ContinuousPressureBean bean);

    void onContinuousTemperatureData(ContinuousTemperatureBean bean);

    void onDailyData(DailyBean bean);

    void onEffectiveStandingData(EffectiveStandingBean bean);

    void onExaminationData(ExaminationBean bean);

    void onOffEcgData(OffEcgDataBean bean);

    void onOfflineBloodOxygenData(OfflineBloodOxygenBean bean);

    void onOfflineHeartRateData(OfflineHeartRateBean bean);

    void onOfflinePressureData(OfflinePressureDataBean bean);

    void onOfflineTemperatureData(OfflineTemperatureDataBean bean);

    void onProgress(int progress, int total);

    void onRingAutoActiveSportData(AutoActiveSportBean bean);

    void onRingHealthScore(RingHealthScoreBean bean);

    void onSleepData(SleepBean bean);

    void onRingOverallDayMovementData(OverallDayMovementData data);

    void onRingTodayActiveTypeData(TodayActiveTypeData data);

    void onRingTodayRespiratoryRateData(TodayRespiratoryRateData data);

    void onRingSleepResult(RingSleepResultBean bean);

    void onRingSleepNAP(List<SleepNapBean> list);
}
