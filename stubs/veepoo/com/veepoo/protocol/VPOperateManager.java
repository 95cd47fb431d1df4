// Stand-in for com.veepoo.protocol.VPOperateManager of the veepoo watch SDK (no registry serves it): one simulated watch answering from its own state.
package com.veepoo.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.veepoo.protocol.listener.base.IABleConnectStatusListener;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.veepoo.protocol.listener.base.IConnectResponse;
import com.veepoo.protocol.listener.base.INotifyResponse;
import com.veepoo.protocol.listener.data.AbsBloodGlucoseChangeListener;
import com.veepoo.protocol.listener.data.IBatteryDataListener;
import com.veepoo.protocol.listener.data.IBodyComponentDetectListener;
import com.veepoo.protocol.listener.data.IBPDetectDataListener;
import com.veepoo.protocol.listener.data.IBodyComponentReadDataListener;
import com.veepoo.protocol.listener.data.ICameraDataListener;
import com.veepoo.protocol.listener.data.IMusicControlListener;
import com.veepoo.protocol.listener.data.IContactOptListener;
import com.veepoo.protocol.listener.data.IPwdDataListener;
import com.veepoo.protocol.listener.data.ICustomSettingDataListener;
import com.veepoo.protocol.listener.data.IECGDetectListener;
import com.veepoo.protocol.listener.data.IHeartDataListener;
import com.veepoo.protocol.listener.data.IMtuChangeListener;
import com.veepoo.protocol.listener.data.INewBodyComponentReportListener;
import com.veepoo.protocol.listener.data.INightTurnWristeDataListener;
import com.veepoo.protocol.listener.data.IOriginData3Listener;
import com.veepoo.protocol.listener.data.IPersonInfoDataListener;
import com.veepoo.protocol.listener.data.ISleepDataListener;
import com.veepoo.protocol.listener.data.ISpo2hDataListener;
import com.veepoo.protocol.listener.data.ISportDataListener;
import com.veepoo.protocol.listener.data.ISportModelOriginListener;
import com.veepoo.protocol.listener.data.ITemptureDetectDataListener;
import com.veepoo.protocol.model.datas.BatteryData;
import com.veepoo.protocol.model.datas.BodyComponent;
import com.veepoo.protocol.model.datas.BpData;
import com.veepoo.protocol.model.datas.Contact;
import com.veepoo.protocol.model.datas.EcgDetectInfo;
import com.veepoo.protocol.model.datas.EcgDetectResult;
import com.veepoo.protocol.model.datas.EcgDetectState;
import com.veepoo.protocol.model.datas.EcgDiagnosis;
import com.veepoo.protocol.model.datas.HalfHourBpData;
import com.veepoo.protocol.model.datas.HalfHourRateData;
import com.veepoo.protocol.model.datas.HalfHourSportData;
import com.veepoo.protocol.model.datas.HeartData;
import com.veepoo.protocol.model.datas.NightTurnWristeData;
import com.veepoo.protocol.model.datas.OriginData3;
import com.veepoo.protocol.model.datas.OriginHalfHourData;
import com.veepoo.protocol.model.datas.PersonInfoData;
import com.veepoo.protocol.model.datas.PwdData;
import com.veepoo.protocol.model.datas.SleepPrecisionData;
import com.veepoo.protocol.model.datas.Spo2hData;
import com.veepoo.protocol.model.datas.SportData;
import com.veepoo.protocol.model.datas.SportModelOriginHeadData;
import com.veepoo.protocol.model.datas.SportModelOriginItemData;
import com.veepoo.protocol.model.datas.TemptureDetectData;
import com.veepoo.protocol.model.datas.TimeData;
import com.veepoo.protocol.model.enums.ECameraStatus;
import com.veepoo.protocol.model.enums.EBPDetectModel;
import com.veepoo.protocol.model.enums.EContactOpt;
import com.veepoo.protocol.model.enums.EDeviceStatus;
import com.veepoo.protocol.model.enums.EHeartStatus;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.enums.ESex;
import com.veepoo.protocol.model.settings.CustomSettingData;
import com.veepoo.protocol.model.settings.ReminderSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder;

import watchsim.Wearer;

/**
 * Every answer in this stub is computed on the phone from this object's own fields and from
 * Wearer, then posted to the main thread's Handler. No command goes over Bluetooth, unlike the
 * veepoo SDK, which exchanges commands with a real watch over Bluetooth LE.
 */
public class VPOperateManager {
    private static final VPOperateManager INSTANCE = new VPOperateManager();
    private static final Object DETECT = new Object();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, IABleConnectStatusListener> statusListeners = new HashMap<>();
    private final List<Contact> contacts = new ArrayList<>();
    private final List<BodyComponent> bodyRecords = new ArrayList<>();
    private Context context;
    private String mac;
    private boolean connected;
    private PersonInfoData person = new PersonInfoData(ESex.MAN, 170, 65, 30, 8000);
    private CustomSettingData customSetting = new CustomSettingData(true, true, true);
    private NightTurnWristeData nightTurnWrist = new NightTurnWristeData(true, 8, 0, 22, 0);
    private INewBodyComponentReportListener bodyReportListener;
    private IBodyComponentDetectListener bodyDetectListener;
    private AbsBloodGlucoseChangeListener glucoseListener;
    private final Map<String, ReminderSetting> reminders = new HashMap<>();
    private int drained;
    private long ringingUntil;
    private int screenStyle;
    /** The watch's password, its firmware version and its device number (what its firmware is built for). */
    private final String password = "0000";
    private final String deviceVersion = "00.41.01.22";
    private final int deviceNumber = 41;

    public static VPOperateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        statusListeners.put(mac, listener);
    }

    /** Connecting, connected, then the connect answer and the notify answer, in this order. */
    public void connectDevice(String mac, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        this.mac = mac;
        status(IABleConnectStatusListener.STATUS_CONNECTING);
        // In this stub a connection succeeds only when the default adapter is enabled and lists a
        // bonded device whose address equals mac, ignoring case. No link to the device is opened;
        // connected is just a flag that write checks later.
        if (!nearby(mac)) {
            connected = false;
            status(IABleConnectStatusListener.STATUS_DISCONNECTED);
            handler.post(() -> { if (connectResponse != null) connectResponse.connectState(-1, false); });
            return;
        }
        connected = true;
        status(IABleConnectStatusListener.STATUS_CONNECTED);
        handler.post(() -> {
            if (connectResponse != null) connectResponse.connectState(0, false);
            if (notifyResponse != null) notifyResponse.notifyState(0);
        });
    }

    public void disconnectWatch(IBleWriteResponse response) {
        // write posts its code before the state changes, so a disconnect while already
        // disconnected answers -1 and leaves every field untouched.
        if (!write(response)) return;
        connected = false;
        handler.removeCallbacksAndMessages(DETECT);
        status(IABleConnectStatusListener.STATUS_DISCONNECTED);
    }

    /** Whether the watch is connected (JLWatchFaceManager's transfers go over this link). */
    public boolean isWatchConnected() {
        return connected;
    }

    /** Whether the phone's adapter knows a watch at mac (a watch near the phone). */
    private static boolean nearby(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBondedDevices() == null) return false;
        for (BluetoothDevice d : adapter.getBondedDevices()) if (d.getAddress().equalsIgnoreCase(mac)) return true;
        return false;
    }

    private void status(int s) {
        String m = mac;
        handler.post(() -> {
            IABleConnectStatusListener l = statusListeners.get(m);
            if (l != null) l.onConnectStatusChanged(m, s);
        });
    }

    /** Answers the write with 0 when the watch is connected, else -1; true when connected. */
    private boolean write(IBleWriteResponse response) {
        int code = connected ? 0 : -1;
        if (response != null) handler.post(() -> response.onResponse(code));
        return connected;
    }

    private void later(long delay, Runnable r) {
        handler.postAtTime(r, DETECT, SystemClock.uptimeMillis() + delay);
    }

    /** Ten seconds of measuring: each second, step gets the progress (10 to 100). */
    private void measure(IntConsumer step) {
        for (int p = 10; p <= 100; p += 10) {
            int progress = p;
            later(p * 100L, () -> step.accept(progress));
        }
    }

    private IMusicControlListener musicListener;

    /** Who hears the music keys the wearer presses on the watch. */
    public void settingMusicControlListener(IMusicControlListener listener) {
        musicListener = listener;
    }

    /** The wearer presses a music key on the watch: 0 previous, 1 next, 2 play or pause, 3 volume up, 4 volume down. */
    public void wearerPressesMusicKey(int key) {
        IMusicControlListener l = musicListener;
        if (!connected || l == null) return;
        handler.post(() -> {
            if (key == 0) l.previousMusic();
            else if (key == 1) l.nextMusic();
            else if (key == 2) l.pauseAndPlayMusic();
            else if (key == 3) l.voiceUp();
            else if (key == 4) l.voiceDown();
        });
    }

    public void changeMTU(int mtu, IMtuChangeListener listener) {
        if (connected) handler.post(() -> listener.onChangeMtuLength(Math.min(mtu, 247)));
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData info) {
        if (!write(response)) return;
        person = info;
        handler.post(() -> listener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS));
    }

    public void changeCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener, CustomSettingData data) {
        if (!write(response)) return;
        customSetting = data;
        handler.post(() -> listener.OnSettingDataChange(customSetting));
    }

    public void readCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener) {
        if (write(response)) handler.post(() -> listener.OnSettingDataChange(customSetting));
    }

    /** The app proves the password after connecting: the watch takes its clock mode and answers with its version and number, then its settings. */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener listener, ICustomSettingDataListener settingListener,
            String pwd, boolean is24Hour) {
        if (!write(response) || !password.equals(pwd)) return;
        customSetting = new CustomSettingData(is24Hour, customSetting.isMetricSystem(), customSetting.isAutoHeartDetect());
        handler.post(() -> listener.onPwdDataChange(new PwdData(deviceVersion, deviceNumber)));
        if (settingListener != null) handler.post(() -> settingListener.OnSettingDataChange(customSetting));
    }

    public void settingNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener, NightTurnWristeData data) {
        if (!write(response)) return;
        nightTurnWrist = data;
        handler.post(() -> listener.onNightTurnWristeDataChange(nightTurnWrist));
    }

    public void readNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener) {
        if (write(response)) handler.post(() -> listener.onNightTurnWristeDataChange(nightTurnWrist));
    }

    /** One percent an hour since power-on, less what the wearer used (drainBattery). */
    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        if (!write(response)) return;
        // The level here is worked out from the phone's uptime and drainBattery, not read from a
        // watch. For example, after 5 hours of uptime with drained at 10, it is 100 - 10 - 5 = 85,
        // and it never goes below 0.
        BatteryData data = new BatteryData(Math.max(0, 100 - drained - (int) (SystemClock.uptimeMillis() / 3_600_000L)));
        handler.post(() -> listener.onDataChange(data));
    }

    /** The wearer uses the watch away from its charger: its battery drops by percent. */
    public void drainBattery(int percent) {
        drained += percent;
    }

    /** The watch rings and vibrates for ten seconds so that its wearer finds it. */
    public void startFindDeviceByPhone(IBleWriteResponse response) {
        if (write(response)) ringingUntil = SystemClock.uptimeMillis() + 10_000L;
    }

    public boolean isRinging() {
        return SystemClock.uptimeMillis() < ringingUntil;
    }

    /** The built-in watch face the watch shows. */
    public void settingScreenStyle(IBleWriteResponse response, int style) {
        if (write(response)) screenStyle = style;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    public void settingLongSeat(IBleWriteResponse response, ReminderSetting setting) {
        if (write(response)) reminders.put("longSeat", setting);
    }

    public void settingDrinkWater(IBleWriteResponse response, ReminderSetting setting) {
        if (write(response)) reminders.put("drinkWater", setting);
    }

    public void settingNoDisturb(IBleWriteResponse response, ReminderSetting setting) {
        if (write(response)) reminders.put("noDisturb", setting);
    }

    /** What the watch holds of a reminder ("longSeat", "drinkWater", "noDisturb"), or null. */
    public ReminderSetting getReminder(String kind) {
        return reminders.get(kind);
    }

    /** Today's steps so far, with distance (km) from the wearer's height and kcal from the weight. */
    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        if (!write(response)) return;
        int s = Wearer.stepsToday();
        // Steps come from Wearer, not from a pedometer. For example, 8000 steps at height 170 give
        // 8000 * 170 * 0.415 / 1000 = 564.4, which rounds to 564 and so 5.64 km. At weight 65 the
        // kcal are 8000 * 65 * 0.0053 = 2756, so 275.6.
        double km = Math.round(s * person.getHeight() * 0.415 / 1000) / 100.0;
        double kcal = Math.round(s * person.getWeight() * 0.0053) / 10.0;
        handler.post(() -> listener.onSportDataChange(new SportData(s, km, kcal)));
    }

    /** Five-minute and half-hour records of today and the days before it, up to now. */
    public void readOriginData(IBleWriteResponse response, IOriginData3Listener listener, int watchDays) {
        if (!write(response)) return;
        int days = Math.max(1, watchDays);
        handler.post(() -> {
            for (int d = 0; d < days; d++) {
                Calendar day = Wearer.midnight(-d);
                long key = Wearer.dayKey(day);
                Calendar now = Calendar.getInstance();
                int limit = d == 0 ? now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) : 1440;
                List<OriginData3> five = new ArrayList<>();
                for (int m = 0; m + 5 <= limit; m += 5) {
                    float glucose = 4.6f + Wearer.noise(key, m, 8) % 8 / 10f + Math.min(20, Wearer.steps(key, m / 60) / 40) / 10f;
                    five.add(new OriginData3(new TimeData(Wearer.at(day, m)), Math.round(glucose * 10) / 10f));
                }
                List<HalfHourRateData> rates = new ArrayList<>();
                List<HalfHourBpData> bps = new ArrayList<>();
                List<HalfHourSportData> sports = new ArrayList<>();
                for (int m = 0; m + 30 <= limit; m += 30) {
                    int heart = Wearer.heart(key, m / 30);
                    rates.add(new HalfHourRateData(new TimeData(Wearer.at(day, m)), heart));
                    bps.add(new HalfHourBpData(new TimeData(Wearer.at(day, m)), systolic(key, m, heart), diastolic(key, m)));
                    // The hour's steps in its two halves, with distance and kcal as readSportStep counts them.
                    int hourSteps = Wearer.steps(key, m / 60), s = m % 60 == 0 ? hourSteps / 2 : hourSteps - hourSteps / 2;
                    sports.add(new HalfHourSportData(new TimeData(Wearer.at(day, m)), s, s * person.getHeight() * 0.415 / 100000, s * person.getWeight() * 0.00053));
                }
                listener.onOriginFiveMinuteListDataChange(five);
                listener.onOriginHalfHourDataChange(new OriginHalfHourData(rates, bps, sports));
                // Ten-minute HRV (ms) and blood oxygen (%) readings ({date, hrv} and {date, bo}), both higher while the heart rests.
                List<Object> hrv = new ArrayList<>(), spo2 = new ArrayList<>();
                for (int m = 0; m + 10 <= limit; m += 10) {
                    int heart = Wearer.heart(key, m / 30);
                    hrv.add(Map.of("date", Wearer.at(day, m).getTime(), "hrv", 20 + Math.max(0, 110 - heart) / 2 + Wearer.noise(key, m, 11) % 15));
                    spo2.add(Map.of("date", Wearer.at(day, m).getTime(), "bo", 94 + Wearer.noise(key, m, 12) % 4 + (heart < 70 ? 1 : 0)));
                }
                listener.onOriginHRVOriginListDataChange(hrv);
                listener.onOriginSpo2OriginListDataChange(spo2);
                listener.onReadOriginProgressDetail(d, new TimeData(day).getDateForDb(), days, d + 1);
                listener.onReadOriginProgress((d + 1f) / days);
            }
            listener.onReadOriginComplete();
        });
    }

    /** The nights that ended on the mornings of today and the days before it, each in two parts around a wake. */
    public void readSleepData(IBleWriteResponse response, ISleepDataListener listener, int watchDays) {
        if (!write(response)) return;
        int days = Math.max(1, watchDays);
        handler.post(() -> {
            for (int d = 0; d < days; d++) {
                Calendar morning = Wearer.midnight(-d);
                long key = Wearer.dayKey(morning);
                String date = new TimeData(morning).getDateForDb();
                List<int[]> night = Wearer.night(key, Wearer.minutesSince(morning));
                int split = night.size();
                for (int i = night.size() / 2; i < night.size(); i++) {
                    if (night.get(i)[0] == Wearer.AWAKE) {
                        split = i;
                        break;
                    }
                }
                for (List<int[]> part : Arrays.asList(night.subList(0, split), night.subList(Math.min(split + 1, night.size()), night.size()))) {
                    if (part.isEmpty()) continue;
                    int[] first = part.get(0), last = part.get(part.size() - 1);
                    StringBuilder line = new StringBuilder();
                    for (int[] seg : part) {
                        char c = seg[0] == Wearer.DEEP ? '0' : seg[0] == Wearer.AWAKE ? '2' : '1';
                        for (int k = 0; k < seg[2]; k++) line.append(c);
                    }
                    TimeData down = new TimeData(Wearer.at(morning, first[1])), up = new TimeData(Wearer.at(morning, last[1] + last[2]));
                    listener.onSleepDataChange(date, new SleepPrecisionData(date, down, up, line.toString()));
                }
                listener.onSleepProgressDetail(date, days);
                listener.onSleepProgress((d + 1f) / days);
            }
            listener.onReadSleepComplete();
        });
    }

    /** The wearer's workouts of today (once over) and the two days before: a head, then a record a minute. */
    public void readSportModelOrigin(IBleWriteResponse response, ISportModelOriginListener listener) {
        if (!write(response)) return;
        int days = 3;
        handler.post(() -> {
            for (int d = 0; d < days; d++) {
                Calendar day = Wearer.midnight(-d);
                long key = Wearer.dayKey(day);
                int[] w = Wearer.workout(key);
                if (Wearer.minutesSince(day) >= w[1] + w[2]) {
                    List<SportModelOriginItemData> items = new ArrayList<>();
                    int steps = 0;
                    for (int m = 0; m < w[2]; m++) {
                        int s = (w[0] == 2 ? 160 : 105) + Wearer.noise(key, m, 14) % 15;
                        steps += s;
                        items.add(new SportModelOriginItemData(new TimeData(Wearer.at(day, w[1] + m)), Wearer.heart(key, (w[1] + m) / 30) + (w[0] == 2 ? 70 : 30), s));
                    }
                    double km = Math.round(w[2] * (w[0] == 2 ? 10 : 5) / 0.6) / 100.0;
                    double kcal = Math.round(km * person.getWeight() * 10) / 10.0;
                    listener.onHeadChangeListListener(new SportModelOriginHeadData(new TimeData(Wearer.at(day, w[1])), new TimeData(Wearer.at(day, w[1] + w[2])), w[0], steps, km, kcal));
                    listener.onItemChangeListListener(items);
                }
                listener.onReadOriginProgressDetail(d, new TimeData(day).getDateForDb(), days, d + 1);
                listener.onReadOriginProgress((d + 1f) / days);
            }
            listener.onReadOriginComplete();
        });
    }

    /** A reading a second for 30 seconds, until stopped. */
    public void startDetectHeart(IBleWriteResponse response, IHeartDataListener listener) {
        if (!write(response)) return;
        // Each detection schedules its readings under the DETECT token, so clearing that token
        // first cancels any measurement still running. Every stop method and disconnectWatch clear
        // the same token.
        handler.removeCallbacksAndMessages(DETECT);
        handler.post(() -> listener.onDataChange(new HeartData(0, EHeartStatus.STATE_HEART_DETECT)));
        for (int i = 1; i <= 30; i++) later(i * 1000L, () -> listener.onDataChange(new HeartData(heartNow(), EHeartStatus.STATE_HEART_NORMAL)));
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        write(response);
        handler.removeCallbacksAndMessages(DETECT);
    }

    /** Ten seconds of measuring: state and wave each second, then the result and the diagnosis. */
    public void startDetectECG(IBleWriteResponse response, boolean needWave, IECGDetectListener listener) {
        if (!write(response)) return;
        handler.removeCallbacksAndMessages(DETECT);
        int hr = heartNow();
        long key = Wearer.dayKey(Calendar.getInstance());
        int hrv = 30 + Wearer.noise(key, hr, 16) % 40, qtc = 380 + Wearer.noise(key, hr, 17) % 40;
        handler.post(() -> listener.onEcgDetectInfoChange(new EcgDetectInfo(250, 125)));
        measure(progress -> {
            listener.onEcgDetectStateChange(new EcgDetectState(progress < 100 ? EDeviceStatus.BUSY : EDeviceStatus.FREE, 0, 0, hr, 60000 / hr, hrv, qtc, progress));
            if (needWave) listener.onEcgADCChange(wave(hr, progress));
            if (progress == 100) {
                listener.onEcgDetectResultChange(new EcgDetectResult(hr, hrv, qtc));
                listener.onEcgDetectDiagnosisChange(new EcgDiagnosis(hr >= 60 && hr <= 100));
            }
        });
    }

    public void stopDetectECG(IBleWriteResponse response, boolean needWave, IECGDetectListener listener) {
        if (!write(response)) return;
        handler.removeCallbacksAndMessages(DETECT);
        handler.post(() -> listener.onEcgDetectStateChange(new EcgDetectState(EDeviceStatus.FREE, 0, 0, 0, 0, 0, 0, 0)));
    }

    /** One second of samples at 250 Hz: a beat spike every 60/hr seconds over a slow baseline. */
    private static int[] wave(int hr, int progress) {
        int[] out = new int[250];
        int beat = 250 * 60 / hr;
        for (int i = 0; i < out.length; i++) {
            // The sample index runs on from second to second through progress * 25, so the spikes
            // line up across calls. At hr 60, beat is 250, so one spike falls in each second of
            // samples.
            int t = (progress * 25 + i) % beat;
            out[i] = (int) (40 * Math.sin(i / 40.0)) + (t < 3 ? 900 - t * 300 : t < 6 ? -150 : 0);
        }
        return out;
    }

    /** Ten seconds of measuring, then a result from the wearer's height, weight, age and sex. */
    public void startDetectBodyComponent(IBleWriteResponse response, IBodyComponentDetectListener listener) {
        if (!write(response)) return;
        handler.removeCallbacksAndMessages(DETECT);
        bodyDetectListener = listener;
        measure(progress -> {
            listener.onDetecting(progress, 0);
            if (progress < 100) return;
            BodyComponent b = new BodyComponent(new TimeData(Calendar.getInstance()), person.getHeight(), person.getWeight(), person.getAge(), person.getSex() == ESex.MAN);
            bodyRecords.add(b);
            bodyDetectListener = null;
            listener.onDetectSuccess(b);
            if (bodyReportListener != null) bodyReportListener.onNewBodyComponentReport();
        });
    }

    public void stopDetectBodyComponent(IBleWriteResponse response) {
        write(response);
        handler.removeCallbacksAndMessages(DETECT);
        IBodyComponentDetectListener l = bodyDetectListener;
        bodyDetectListener = null;
        if (l != null) handler.post(l::onDetectStop);
    }

    public void setBodyComponentReportListener(INewBodyComponentReportListener listener) {
        bodyReportListener = listener;
    }

    public void readBodyComponentData(IBleWriteResponse response, IBodyComponentReadDataListener listener) {
        if (write(response)) handler.post(() -> listener.readBodyComponentDataFinish(new ArrayList<>(bodyRecords)));
    }

    /** Five seconds of measuring; the value (mmol/L) follows the hour's activity. */
    public void startBloodGlucoseDetect(IBleWriteResponse response, AbsBloodGlucoseChangeListener listener) {
        if (!write(response)) return;
        handler.removeCallbacksAndMessages(DETECT);
        glucoseListener = listener;
        Calendar now = Calendar.getInstance();
        long key = Wearer.dayKey(now);
        float value = Math.round((4.6f + Wearer.noise(key, now.get(Calendar.MINUTE), 8) % 8 / 10f + Math.min(20, Wearer.steps(key, now.get(Calendar.HOUR_OF_DAY)) / 40) / 10f) * 10) / 10f;
        for (int p = 20; p <= 100; p += 20) {
            int progress = p;
            later(p * 50L, () -> {
                if (progress == 100) glucoseListener = null;
                listener.onBloodGlucoseDetect(progress, progress == 100 ? value : 0f);
            });
        }
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse response) {
        write(response);
        handler.removeCallbacksAndMessages(DETECT);
        AbsBloodGlucoseChangeListener l = glucoseListener;
        glucoseListener = null;
        if (l != null) handler.post(l::onBloodGlucoseStopDetect);
    }

    /** Ten seconds of measuring, then the pressure (mmHg) of the wearer's heart rate now. */
    public void startDetectBP(IBleWriteResponse response, IBPDetectDataListener listener, EBPDetectModel model) {
        if (!write(response)) return;
        handler.removeCallbacksAndMessages(DETECT);
        int heart = heartNow(), minute = minuteOfDay();
        long key = Wearer.dayKey(Calendar.getInstance());
        measure(progress -> listener.onDataChange(progress < 100 ? new BpData(0, 0, progress)
            : new BpData(systolic(key, minute, heart), diastolic(key, minute), 100)));
    }

    public void stopDetectBP(IBleWriteResponse response, EBPDetectModel model) {
        write(response);
        handler.removeCallbacksAndMessages(DETECT);
    }

    /** Ten seconds of measuring: checking for three, then a reading (%) a second, higher while the heart rests. */
    public void startDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        if (!write(response)) return;
        handler.removeCallbacksAndMessages(DETECT);
        long key = Wearer.dayKey(Calendar.getInstance());
        int minute = minuteOfDay();
        measure(progress -> listener.onSpO2HADataChange(new Spo2hData(progress <= 30 ? 0
            : 94 + Wearer.noise(key, minute * 10 + progress / 10, 12) % 4 + (heartNow() < 70 ? 1 : 0), progress)));
    }

    public void stopDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        write(response);
        handler.removeCallbacksAndMessages(DETECT);
    }

    /** Ten seconds of measuring, then the body temperature (°C), a little higher in an active hour. */
    public void startDetectTempture(IBleWriteResponse response, ITemptureDetectDataListener listener) {
        if (!write(response)) return;
        handler.removeCallbacksAndMessages(DETECT);
        Calendar now = Calendar.getInstance();
        long key = Wearer.dayKey(now);
        float value = (362 + Wearer.noise(key, minuteOfDay(), 15) % 6 + Math.min(3, Wearer.steps(key, now.get(Calendar.HOUR_OF_DAY)) / 250)) / 10f;
        measure(progress -> listener.onDataChange(new TemptureDetectData(progress < 100 ? 0f : value, progress)));
    }

    public void stopDetectTempture(IBleWriteResponse response, ITemptureDetectDataListener listener) {
        write(response);
        handler.removeCallbacksAndMessages(DETECT);
    }

    public void startCamera(IBleWriteResponse response, ICameraDataListener listener) {
        if (write(response)) handler.post(() -> listener.OnCameraDataChange(ECameraStatus.OPEN_SUCCESS));
    }

    public void stopCamera(IBleWriteResponse response, ICameraDataListener listener) {
        if (write(response)) handler.post(() -> listener.OnCameraDataChange(ECameraStatus.CLOSE_SUCCESS));
    }

    public void readContact(IBleWriteResponse response, IContactOptListener listener) {
        if (write(response)) handler.post(() -> listener.onContactReadSuccess(new ArrayList<>(contacts)));
    }

    public void addContact(IBleWriteResponse response, IContactOptListener listener, Contact contact) {
        if (!write(response)) return;
        contacts.add(contact);
        int crc = contacts.hashCode() & 0xffff;
        handler.post(() -> listener.onContactOptSuccess(EContactOpt.ADD, crc));
    }

    public void deleteContact(IBleWriteResponse response, IContactOptListener listener, Contact contact) {
        if (!write(response)) return;
        boolean removed = contacts.removeIf(c -> c.getPhoneNumber().equals(contact.getPhoneNumber()));
        int crc = contacts.hashCode() & 0xffff;
        handler.post(() -> {
            if (removed) listener.onContactOptSuccess(EContactOpt.DELETE, crc);
            else listener.onContactOptFailed(EContactOpt.DELETE);
        });
    }

    /** Sends a watch face file to the watch's Jieli file system. */
    public void setJLWatchDial(String path, JLWatchHolder.OnSetJLWatchDialListener listener) {
        if (!connected) {
            handler.post(() -> listener.onFiled(1, "device not connected"));
            return;
        }
        JLWatchHolder.setJLWatchDial(path, listener);
    }

    private static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** The wearer's blood pressure (mmHg) at that minute of the day, the upper one rising with the heart rate. */
    private static int systolic(long key, int minute, int heart) {
        return 108 + Wearer.noise(key, minute, 9) % 14 + (heart - 60) / 3;
    }

    private static int diastolic(long key, int minute) {
        return 68 + Wearer.noise(key, minute, 10) % 12;
    }

    private int heartNow() {
        return Wearer.heart(Wearer.dayKey(Calendar.getInstance()), minuteOfDay() / 30) + (int) (SystemClock.uptimeMillis() / 1000 % 5);
    }
}
