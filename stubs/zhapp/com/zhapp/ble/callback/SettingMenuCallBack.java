// Stand-in for com.zhapp.ble.callback.SettingMenuCallBack of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

import com.zhapp.ble.bean.*;

import java.util.List;

/**
 * Declares 31 setting-result handlers, none with a default body; five share CommonReminderBean,
 * and the clock, event and world-clock results use a raw List, so element types go unchecked.
 */
public interface SettingMenuCallBack {
    void onBodyTemperatureSettingResult(BodyTemperatureSettingBean bean);

    void onBreathingLightSettings(BreathingLightSettingsBean bean);

    void onClassicBleStateSetting(ClassicBluetoothStateBean bean);

    void onClockInfoResult(List list, int count);

    void onContinuousBloodOxygenSetting(ContinuousBloodOxygenSettingsBean bean);

    void onDoNotDisturbModeResult(DoNotDisturbModeBean bean);

    void onDrinkWaterReminderResult(CommonReminderBean bean);

    void onEventInfoResult(List list, int count);

    void onFindWearSettings(FindWearSettingsBean bean);

    void onHaveMealsReminderResult(CommonReminderBean bean);

    void onHeartRateMonitorResult(HeartRateMonitorBean bean);

    void onMedicationReminderResult(CommonReminderBean bean);

    void onMotionRecognitionResult(boolean autoRecognition, boolean autoPause);

    void onNotificationSetting(NotificationSettingsBean bean);

    void onOverlayScreenResult(boolean on);

    void onPowerSavingResult(boolean on);

    void onPressureModeResult(PressureModeBean bean);

    void onRapidEyeMovementResult(boolean on);

    void onSchedulerResult(SchedulerBean bean);

    void onSchoolModeResult(SchoolBean bean);

    void onScreenDisplayResult(ScreenDisplayBean bean);

    void onScreenSettingResult(ScreenSettingBean bean);

    void onSedentaryReminderResult(CommonReminderBean bean);

    void onSimpleSettingResult(SimpleSettingSummaryBean bean);

    void onSleepModeResult(SleepModeBean bean);

    void onSleepReminder(SleepReminder bean);

    void onVibrationDurationResult(int duration);

    void onVibrationResult(int level);

    void onWashHandReminderResult(CommonReminderBean bean);

    void onWorldClockResult(List list);

    void onWristScreenResult(WristScreenBean bean);
}
