/*
 * Handles device info and settings results from the ZH watch SDK. Battery and device info are
 * written synchronously to the Realm database from DatabaseHolder, and battery is also posted as a
 * sticky EventBus message. Clock info and the do-not-disturb, drink water, heart rate monitor and
 * sedentary reminder results are each wrapped with an action and a completion object and passed
 * with the manager's scope to n_2.j. The wrist screen result is stored through SpUtils, and the
 * remaining callbacks have empty bodies.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;
import com.zhapp.ble.bean.BodyTemperatureSettingBean;
import com.zhapp.ble.bean.BreathingLightSettingsBean;
import com.zhapp.ble.bean.ClassicBluetoothStateBean;
import com.zhapp.ble.bean.CommonReminderBean;
import com.zhapp.ble.bean.ContinuousBloodOxygenSettingsBean;
import com.zhapp.ble.bean.DeviceInfoBean;
import com.zhapp.ble.bean.DoNotDisturbModeBean;
import com.zhapp.ble.bean.FindWearSettingsBean;
import com.zhapp.ble.bean.HeartRateMonitorBean;
import com.zhapp.ble.bean.NotificationSettingsBean;
import com.zhapp.ble.bean.PressureModeBean;
import com.zhapp.ble.bean.SchedulerBean;
import com.zhapp.ble.bean.SchoolBean;
import com.zhapp.ble.bean.ScreenDisplayBean;
import com.zhapp.ble.bean.ScreenSettingBean;
import com.zhapp.ble.bean.SimpleSettingSummaryBean;
import com.zhapp.ble.bean.SleepModeBean;
import com.zhapp.ble.bean.SleepReminder;
import com.zhapp.ble.bean.WristScreenBean;
import com.zhapp.ble.callback.DeviceInfoCallBack;
import com.zhapp.ble.callback.SettingMenuCallBack;

import io.realm.kotlin.Realm;
import database.DatabaseHolder;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

import java.util.List;
import java.util.Objects;

public final class ZhDeviceCallback implements SettingMenuCallBack, DeviceInfoCallBack {

    /**
     * Supplies the scope used by each flow pipeline and is passed to SaveDeviceInfo.
     */
    public final ZhManager manager;

    public ZhDeviceCallback(ZhManager zhManager) {
        this.manager = zhManager;
    }

    @Override
    public void onBatteryInfo(int i, int i2) {
        String str = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.log("ZHManager 获取到电量信息：", i, " ", i2);
        // The record to update is the current device's info model, looked up at call time.
        DeviceInfoModel model = Logger.deviceManager().currentDeviceInfo();
        Realm realmDatabase = DatabaseHolder.database;
        SaveBatteryLevel saveBatteryLevel = new SaveBatteryLevel(model, i);
        // Realm's writeBlocking finishes the write before returning, so the sticky event below is
        // posted only after level i is saved; i2 is logged but not stored.
        realmDatabase.writeBlocking(saveBatteryLevel);
        // Because the event is sticky, the last battery event is also delivered to subscribers
        // that register later.
        EventBus.getDefault().postSticky(new EventMessage("UPDATE_TYPE_BATTERY", Integer.valueOf(i)));
    }

    @Override
    public void onBodyTemperatureSettingResult(BodyTemperatureSettingBean bodyTemperatureSettingBean) {
    }

    @Override
    public void onBreathingLightSettings(BreathingLightSettingsBean breathingLightSettingsBean) {
    }

    @Override
    public void onClassicBleStateSetting(ClassicBluetoothStateBean classicBluetoothStateBean) {
    }

    @Override
    public void onClockInfoResult(List list, int i) {
        // The bound watch address is read once and given to both the per-item action and the
        // completion.
        String address = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
        kotlinx.coroutines.flow.l_2 flow;
        if (list != null) {
            Iterable iterable = (Iterable) list;
            flow = new kotlinx.coroutines.flow.l_2(iterable);
        } else {
            flow = null;
        }
        // A null list leaves flow null, so requireNonNull throws NullPointerException and no
        // pipeline is built.
        Objects.requireNonNull(flow);
        ClockInfoAction clockInfoAction = new ClockInfoAction(address, null);
        // ClockInfoAction is paired with the list's flow in t_2, then n_2.k attaches
        // ClockInfoCompletion before n_2.j takes the manager's scope.
        kotlinx.coroutines.flow.t_2 eachFlow = new kotlinx.coroutines.flow.t_2(clockInfoAction, flow);
        kotlinx.coroutines.flow.n_2.j(kotlinx.coroutines.flow.n_2.k(new ClockInfoCompletion(address, null), eachFlow), this.manager.scope);
    }

    @Override
    public void onContinuousBloodOxygenSetting(ContinuousBloodOxygenSettingsBean continuousBloodOxygenSettingsBean) {
    }

    @Override
    public void onDeviceInfo(DeviceInfoBean deviceInfoBean) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.debug("ZHManager 获取到设备信息：" + deviceInfoBean);
        // A null bean is logged above, but nothing is saved.
        if (deviceInfoBean != null) {
            Logger.debug("ZHManager 保存当前设备信息！");
            DeviceInfoModel model = Logger.deviceManager().currentDeviceInfo();
            Realm realmDatabase = DatabaseHolder.database;
            // SaveDeviceInfo receives the current model, the new bean and the manager, and the
            // write finishes before this method returns.
            SaveDeviceInfo saveDeviceInfo = new SaveDeviceInfo(model, deviceInfoBean, this.manager);
            realmDatabase.writeBlocking(saveDeviceInfo);
        }
    }

    @Override
    public void onDoNotDisturbModeResult(DoNotDisturbModeBean doNotDisturbModeBean) {
        // The bean is wrapped in a DoNotDisturbAction inside an o0_2, with DoNotDisturbCompletion
        // attached through n_2.k; the drink water, heart rate and sedentary handlers follow this
        // same pattern.
        DoNotDisturbAction doNotDisturbAction = new DoNotDisturbAction(doNotDisturbModeBean, null);
        kotlinx.coroutines.flow.o0_2 o0_2 = new kotlinx.coroutines.flow.o0_2(doNotDisturbAction);
        kotlinx.coroutines.flow.n_2.j(kotlinx.coroutines.flow.n_2.k(new DoNotDisturbCompletion(null), o0_2), this.manager.scope);
    }

    @Override
    public void onDrinkWaterReminderResult(CommonReminderBean commonReminderBean) {
        // Same action, completion and scope pattern as do-not-disturb, carrying the drink water
        // reminder bean.
        DrinkWaterAction drinkWaterAction = new DrinkWaterAction(commonReminderBean, null);
        kotlinx.coroutines.flow.o0_2 o0_2 = new kotlinx.coroutines.flow.o0_2(drinkWaterAction);
        kotlinx.coroutines.flow.n_2.j(kotlinx.coroutines.flow.n_2.k(new DrinkWaterCompletion(null), o0_2), this.manager.scope);
    }

    @Override
    public void onEventInfoResult(List list, int i) {
    }

    @Override
    public void onFindWearSettings(FindWearSettingsBean findWearSettingsBean) {
    }

    @Override
    public void onHaveMealsReminderResult(CommonReminderBean commonReminderBean) {
    }

    @Override
    public void onHeartRateMonitorResult(HeartRateMonitorBean heartRateMonitorBean) {
        // Same pattern, carrying the heart rate monitor bean.
        HeartRateMonitorAction heartRateMonitorAction = new HeartRateMonitorAction(heartRateMonitorBean, null);
        kotlinx.coroutines.flow.o0_2 o0_2 = new kotlinx.coroutines.flow.o0_2(heartRateMonitorAction);
        kotlinx.coroutines.flow.n_2.j(kotlinx.coroutines.flow.n_2.k(new HeartRateMonitorCompletion(null), o0_2), this.manager.scope);
    }

    @Override
    public void onMedicationReminderResult(CommonReminderBean commonReminderBean) {
    }

    @Override
    public void onMotionRecognitionResult(boolean z, boolean z2) {
    }

    @Override
    public void onNotificationSetting(NotificationSettingsBean notificationSettingsBean) {
    }

    @Override
    public void onOverlayScreenResult(boolean z) {
    }

    @Override
    public void onPowerSavingResult(boolean z) {
    }

    @Override
    public void onPressureModeResult(PressureModeBean pressureModeBean) {
    }

    @Override
    public void onRapidEyeMovementResult(boolean z) {
    }

    @Override
    public void onSchedulerResult(SchedulerBean schedulerBean) {
    }

    @Override
    public void onSchoolModeResult(SchoolBean schoolBean) {
    }

    @Override
    public void onScreenDisplayResult(ScreenDisplayBean screenDisplayBean) {
    }

    @Override
    public void onScreenSettingResult(ScreenSettingBean screenSettingBean) {
    }

    @Override
    public void onSedentaryReminderResult(CommonReminderBean commonReminderBean) {
        // Same pattern, carrying the sedentary reminder bean.
        SedentaryReminderAction sedentaryReminderAction = new SedentaryReminderAction(commonReminderBean, null);
        kotlinx.coroutines.flow.o0_2 o0_2 = new kotlinx.coroutines.flow.o0_2(sedentaryReminderAction);
        kotlinx.coroutines.flow.n_2.j(kotlinx.coroutines.flow.n_2.k(new SedentaryReminderCompletion(null), o0_2), this.manager.scope);
    }

    @Override
    public void onSimpleSettingResult(SimpleSettingSummaryBean simpleSettingSummaryBean) {
    }

    @Override
    public void onSleepModeResult(SleepModeBean sleepModeBean) {
    }

    @Override
    public void onSleepReminder(SleepReminder sleepReminder) {
    }

    @Override
    public void onVibrationDurationResult(int i) {
    }

    @Override
    public void onVibrationResult(int i) {
    }

    @Override
    public void onWashHandReminderResult(CommonReminderBean commonReminderBean) {
    }

    @Override
    public void onWorldClockResult(List list) {
    }

    @Override
    public void onWristScreenResult(WristScreenBean wristScreenBean) {
        // A null bean leaves IS_WRIST unchanged.
        if (wristScreenBean != null) {
            int i = wristScreenBean.timingMode;
            boolean z = true;
            if (i != 2) {
                z = false;
            }
            // IS_WRIST stores the inverse of whether timingMode equals 2: mode 2 stores false,
            // while mode 0 or 1 stores true.
            SpUtils.put(!z, "IS_WRIST");
        }
    }
}
