// Stand-in for com.zhapp.ble.ControlBleTools of the zhapp watch SDK (no registry serves it): one simulated watch answering from its own state.
package com.zhapp.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhapp.ble.bean.BindDeviceBean;
import com.zhapp.ble.bean.CommonReminderBean;
import com.zhapp.ble.bean.ContinuousBloodOxygenBean;
import com.zhapp.ble.bean.ContinuousHeartRateBean;
import com.zhapp.ble.bean.ContinuousPressureBean;
import com.zhapp.ble.bean.DailyBean;
import com.zhapp.ble.bean.DeviceInfoBean;
import com.zhapp.ble.bean.DoNotDisturbModeBean;
import com.zhapp.ble.bean.HeartRateMonitorBean;
import com.zhapp.ble.bean.SleepBean;
import com.zhapp.ble.bean.WristScreenBean;
import com.zhapp.ble.callback.CallBackUtils;
import com.zhapp.ble.callback.DeviceWatchFaceFileStatusListener;
import com.zhapp.ble.callback.FitnessDataCallBack;
import com.zhapp.ble.callback.UnbindDeviceCallBack;
import com.zhapp.ble.parsing.ParsingStateManager;
import com.zhapp.ble.parsing.ParsingStateManager.SendCmdState;
import com.zhapp.ble.parsing.ParsingStateManager.SendCmdStateListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import watchsim.Wearer;

public class ControlBleTools {
    public static final int STATE_DISCONNECTED = 0, STATE_CONNECTING = 1, STATE_CONNECTED = 2;
    private static final int CMD_BIND_RESULT = 1, CMD_SETTING = 2;
    private static final String FIRMWARE = "1.0.0";
    /**
     * Free space is fixed at 16 MiB (16 << 20 bytes) rather than read from a watch, so only a
     * larger face file gets LOW_STORAGE.
     */
    private static final int FREE_STORAGE = 16 << 20;
    private static final ControlBleTools INSTANCE = new ControlBleTools();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long poweredAt = System.currentTimeMillis();
    private Context context;
    private String name, address, userId;
    private boolean connected;
    private long lastSync;
    private DoNotDisturbModeBean doNotDisturb = new DoNotDisturbModeBean();
    private CommonReminderBean drinkWater = new CommonReminderBean(), sedentary = new CommonReminderBean();
    private HeartRateMonitorBean heartRateMonitor = new HeartRateMonitorBean();
    private WristScreenBean wristScreen = new WristScreenBean();
    private List<Object> clocks = new ArrayList<>();
    private String weatherCity;
    private int[] weather;
    private List<int[]> forecast = new ArrayList<>();

    public static ControlBleTools getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * No radio link is made: the call never fails, marks the watch connected at once and posts
     * CONNECTING then CONNECTED to the main looper.
     */
    public void connect(String deviceName, String deviceAddress) {
        name = deviceName;
        address = deviceAddress;
        state(STATE_CONNECTING);
        connected = true;
        state(STATE_CONNECTED);
    }

    public boolean isConnect() {
        return connected;
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        state(STATE_DISCONNECTED);
    }

    private void state(int s) {
        handler.post(() -> {
            if (CallBackUtils.bleStateCallBack != null) CallBackUtils.bleStateCallBack.onConnectState(s);
        });
    }

    private <T> void answer(T callBack, Consumer<T> call) {
        if (connected && callBack != null) handler.post(() -> call.accept(callBack));
    }

    private void done(int cmd, SendCmdStateListener listener) {
        SendCmdState s = connected ? SendCmdState.SUCCEED : SendCmdState.FAILED;
        handler.post(() -> ParsingStateManager.sendCmdState(cmd, listener, s));
    }

    public void verifyUserId(String id) {
        int state = id != null && id.equals(userId) ? 0 : 1;
        answer(CallBackUtils.verifyUserIdCallBack, c -> c.onVerifyState(state));
    }

    /** The watch asks its wearer to confirm; the simulated wearer confirms. */
    public void bindDevice() {
        answer(CallBackUtils.bindDeviceStateCallBack, c -> c.onDeviceInfo(new BindDeviceBean(true)));
    }

    public void sendAppBindResult(String id, SendCmdStateListener listener) {
        if (connected) userId = id;
        done(CMD_BIND_RESULT, listener);
    }

    public void unbindDevice() {
        if (!connected) return;
        userId = null;
        answer(CallBackUtils.unbindDeviceCallBack, UnbindDeviceCallBack::unbindDeviceSuccess);
    }

    /**
     * These are fixed or echoed values rather than ones read from a watch: a constant firmware
     * text, the name passed to connect, and a serial made by dropping the colons from that
     * address.
     */
    public void getDeviceInfo() {
        DeviceInfoBean b = new DeviceInfoBean();
        b.equipmentNumber = name;
        b.firmwareVersion = FIRMWARE;
        b.mac = address;
        b.serialNumber = address == null ? null : address.replace(":", "");
        answer(CallBackUtils.deviceInfoCallBack, c -> c.onDeviceInfo(b));
    }

    public void getDeviceBattery() {
        int level = battery();
        answer(CallBackUtils.deviceInfoCallBack, c -> c.onBatteryInfo(level, 0));
    }

    /** One percent an hour since power-on, recharged when it reaches 20. */
    private int battery() {
        // Battery comes from the clock: 5 hours after power-on it gives 100 - 5 = 95, and at 80
        // hours it is back to 100.
        return 100 - (int) ((System.currentTimeMillis() - poweredAt) / 3600000L % 80);
    }

    public void setDoNotDisturbMode(DoNotDisturbModeBean bean, SendCmdStateListener listener) {
        if (connected) doNotDisturb = bean;
        done(CMD_SETTING, listener);
    }

    public void getDoNotDisturbMode() {
        answer(CallBackUtils.settingMenuCallBack, c -> c.onDoNotDisturbModeResult(doNotDisturb));
    }

    public void setDrinkWaterReminder(CommonReminderBean bean, SendCmdStateListener listener) {
        if (connected) drinkWater = bean;
        done(CMD_SETTING, listener);
    }

    public void getDrinkWaterReminder() {
        answer(CallBackUtils.settingMenuCallBack, c -> c.onDrinkWaterReminderResult(drinkWater));
    }

    public void setSedentaryReminder(CommonReminderBean bean, SendCmdStateListener listener) {
        if (connected) sedentary = bean;
        done(CMD_SETTING, listener);
    }

    public void getSedentaryReminder() {
        answer(CallBackUtils.settingMenuCallBack, c -> c.onSedentaryReminderResult(sedentary));
    }

    public void setHeartRateMonitor(HeartRateMonitorBean bean, SendCmdStateListener listener) {
        if (connected) heartRateMonitor = bean;
        done(CMD_SETTING, listener);
    }

    public void getHeartRateMonitor() {
        answer(CallBackUtils.settingMenuCallBack, c -> c.onHeartRateMonitorResult(heartRateMonitor));
    }

    public void setWristScreen(WristScreenBean bean, SendCmdStateListener listener) {
        if (connected) wristScreen = bean;
        done(CMD_SETTING, listener);
    }

    public void getWristScreen() {
        answer(CallBackUtils.settingMenuCallBack, c -> c.onWristScreenResult(wristScreen));
    }

    public void setClockInfo(List<?> list, SendCmdStateListener listener) {
        if (connected) clocks = new ArrayList<>(list);
        done(CMD_SETTING, listener);
    }

    public void getClockInfo() {
        answer(CallBackUtils.settingMenuCallBack, c -> c.onClockInfoResult(new ArrayList<>(clocks), clocks.size()));
    }

    /** Today's weather (temperature, max, min, weather code) and the days after it, each {max, min, weather code}. */
    public void sendWeather(String city, int temp, int maxTemp, int minTemp, int weatherCode, List<int[]> days, SendCmdStateListener listener) {
        if (connected) {
            weatherCity = city;
            weather = new int[]{temp, maxTemp, minTemp, weatherCode};
            forecast = new ArrayList<>(days);
        }
        done(CMD_SETTING, listener);
    }

    /** What the watch shows: its weather city, today's {temperature, max, min, code} (null before any) and the days. */
    public String getWeatherCity() {
        return weatherCity;
    }

    public int[] getWeather() {
        return weather;
    }

    public List<int[]> getForecast() {
        return new ArrayList<>(forecast);
    }

    /** Whether the watch can take a watch face file of the given size now. */
    public void getDeviceWatchFace(String id, int size, boolean isReplace, DeviceWatchFaceFileStatusListener listener) {
        handler.post(() -> {
            if (!connected) listener.timeOut();
            else if (size > FREE_STORAGE) listener.onSuccess(DeviceWatchFaceFileStatusListener.PrepareStatus.LOW_STORAGE.getState(), id);
            else if (battery() < 25) listener.onSuccess(DeviceWatchFaceFileStatusListener.PrepareStatus.LOW_BATTERY.getState(), id);
            else listener.onSuccess(DeviceWatchFaceFileStatusListener.PrepareStatus.READY.getState(), id);
        });
    }

    /** Hands over what the watch recorded since the last sync (at most 7 days), one day at a time. */
    public void getFitnessData() {
        // The records are generated by Wearer for each day rather than read from a watch. The
        // first call gives 7 days; a later one gives the days from the last sync's day through
        // today, so a sync yesterday gives 2 (1 + 1). Today's hourly data stops at the current
        // hour.
        FitnessDataCallBack c = CallBackUtils.fitnessDataCallBack;
        if (!connected || c == null) return;
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastSync);
        int days = lastSync == 0 ? 7 : (int) Math.min(7, Wearer.dayKey(Calendar.getInstance()) - Wearer.dayKey(last) + 1);
        lastSync = System.currentTimeMillis();
        handler.post(() -> {
            for (int n = 1; n <= days; n++) {
                Calendar day = Wearer.midnight(n - days);
                long key = Wearer.dayKey(day);
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
                int hours = n == days ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1 : 24;
                DailyBean daily = new DailyBean();
                ContinuousHeartRateBean heart = new ContinuousHeartRateBean();
                ContinuousBloodOxygenBean oxygen = new ContinuousBloodOxygenBean();
                ContinuousPressureBean pressure = new ContinuousPressureBean();
                daily.date = heart.date = oxygen.date = pressure.date = date;
                for (int h = 0; h < hours; h++) {
                    int steps = Wearer.steps(key, h);
                    daily.stepsData.add(steps);
                    daily.distanceData.add(steps * 7 / 10);
                    daily.calorieData.add(steps / 25);
                    if (heartRateMonitor.mode != 0) heart.heartRateData.add(Wearer.heart(key, h * 2));
                    oxygen.bloodOxygenData.add(95 + Wearer.noise(key, h, 3) % 5);
                    pressure.pressureData.add(15 + Wearer.noise(key, h, 4) % 30 + steps / 40);
                }
                SleepBean sleep = new SleepBean();
                sleep.date = date;
                for (int[] seg : Wearer.night(key, Wearer.minutesSince(day))) {
                    sleep.list.add(new SleepBean.SleepDistributionData(seg[0], Wearer.at(day, seg[1]).getTimeInMillis() / 1000, seg[2]));
                    if (seg[0] == Wearer.AWAKE) sleep.awakeTime += seg[2];
                    else if (seg[0] == Wearer.LIGHT) sleep.lightSleepTime += seg[2];
                    else if (seg[0] == Wearer.DEEP) sleep.deepSleepTime += seg[2];
                    else sleep.rapidEyeMovementTime += seg[2];
                }
                c.onDailyData(daily);
                c.onSleepData(sleep);
                c.onContinuousHeartRateData(heart);
                c.onContinuousBloodOxygenData(oxygen);
                c.onContinuousPressureData(pressure);
                c.onProgress(n, days);
            }
        });
    }
}
