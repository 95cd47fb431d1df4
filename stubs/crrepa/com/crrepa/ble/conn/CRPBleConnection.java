// Stand-in for com.crrepa.ble.conn.CRPBleConnection of the crrepa watch SDK (no registry serves it): the simulated watch's settings and records.
package com.crrepa.ble.conn;

import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.bean.CRPContactInfo;
import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepsCategoryInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceDetailsRequestInfo;
import com.crrepa.ble.conn.bean.CRPWorldClockInfo;
import com.crrepa.ble.conn.callback.CRPBtAddressCallback;
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderPeriodCallback;
import com.crrepa.ble.conn.callback.CRPWatchFaceDetailsCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPDeviceDrinkWaterListener;
import com.crrepa.ble.conn.listener.CRPFileTransListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepsCategoryChangeListener;
import com.crrepa.ble.conn.listener.CRPWatchFaceTransListener;
import com.crrepa.ble.conn.type.CRPCategoryHistoryDay;
import com.crrepa.ble.conn.type.CRPHistoryDay;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import watchsim.Wearer;

public class CRPBleConnection {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CRPBleDevice device;
    private final Map<Integer, CRPPeriodTimeInfo> periods = new HashMap<>();
    private final Map<Byte, CRPWorldClockInfo> worldClocks = new LinkedHashMap<>();
    private final List<CRPContactInfo> contacts = new ArrayList<>();
    private CRPBleConnectionStateListener stateListener;
    private CRPSleepChangeListener sleepListener;
    private CRPStepsCategoryChangeListener stepsCategoryListener;
    private CRPDeviceDrinkWaterListener drinkWaterListener;
    private CRPDrinkWaterPeriodInfo drinkWater = new CRPDrinkWaterPeriodInfo(false, 9, 0, 8, 60, 0);
    private CRPSedentaryReminderPeriodInfo sedentary = new CRPSedentaryReminderPeriodInfo(60, 100, 9, 21);
    private int watchFaceId, movementType = -1;
    private long movementStart;
    private String watchFace;

    CRPBleConnection(CRPBleDevice device) {
        this.device = device;
    }

    void state(int s) {
        handler.post(() -> {
            if (stateListener != null) stateListener.onConnectionStateChange(s);
        });
    }

    private void answer(Runnable r) {
        if (device.isConnected()) handler.post(r);
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        stateListener = listener;
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        sleepListener = listener;
    }

    public void setStepsCategoryListener(CRPStepsCategoryChangeListener listener) {
        stepsCategoryListener = listener;
    }

    public void setDrinkWaterListener(CRPDeviceDrinkWaterListener listener) {
        drinkWaterListener = listener;
    }

    /** Last night's sleep. */
    public void syncSleep() {
        CRPSleepChangeListener l = sleepListener;
        if (l != null) answer(() -> l.onSleepChange(sleep(0)));
    }

    public void queryHistorySleep(CRPHistoryDay day) {
        CRPSleepChangeListener l = sleepListener;
        if (l != null) answer(() -> l.onHistorySleepChange(day, sleep(day.ordinal())));
    }

    /** Steps in half-hour slots of today (up to now) or yesterday. */
    public void queryStepsCategory(CRPCategoryHistoryDay day) {
        CRPStepsCategoryChangeListener l = stepsCategoryListener;
        if (l == null) return;
        Calendar midnight = Wearer.midnight(-day.ordinal());
        long key = Wearer.dayKey(midnight);
        Calendar now = Calendar.getInstance();
        int slots = day == CRPCategoryHistoryDay.TODAY ? now.get(Calendar.HOUR_OF_DAY) * 2 + now.get(Calendar.MINUTE) / 30 + 1 : 48;
        List<Integer> steps = new ArrayList<>();
        // The half-hour step counts are worked out on the phone from the simulated wearer's step
        // model plus noise, while a real watch answers with the counts it recorded.
        for (int i = 0; i < slots; i++) steps.add(Wearer.steps(key, i / 2) / 2 + Wearer.noise(key, i, 3) % 20);
        answer(() -> l.onStepsCategoryChange(new CRPStepsCategoryInfo(day, 30, steps)));
    }

    public void sendDrinkWaterPeriod(CRPDrinkWaterPeriodInfo info) {
        if (device.isConnected()) drinkWater = info;
    }

    /** The reminder as set, with the cups reminded of so far today. */
    public void queryDrinkWaterPeriod() {
        CRPDeviceDrinkWaterListener l = drinkWaterListener;
        if (l == null) return;
        CRPDrinkWaterPeriodInfo d = drinkWater;
        Calendar now = Calendar.getInstance();
        int since = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - d.getStartHour() * 60 - d.getStartMinute();
        int cups = !d.isEnable() || since < 0 || d.getPeriod() <= 0 ? 0 : Math.min(d.getCount(), since / d.getPeriod() + 1);
        CRPDrinkWaterPeriodInfo out = new CRPDrinkWaterPeriodInfo(d.isEnable(), d.getStartHour(), d.getStartMinute(), d.getCount(), d.getPeriod(), cups);
        answer(() -> l.onDrinkWaterPeriod(out));
    }

    public void sendSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo info) {
        if (device.isConnected()) sedentary = info;
    }

    public void querySedentaryReminderPeriod(CRPDeviceSedentaryReminderPeriodCallback callback) {
        answer(() -> callback.onSedentaryReminderPeriod(sedentary));
    }

    public void sendPeriodTime(int type, CRPPeriodTimeInfo info) {
        if (device.isConnected()) periods.put(type, info);
    }

    public void queryPeriodTime(int type, CRPDevicePeriodTimeCallback callback) {
        CRPPeriodTimeInfo info = periods.containsKey(type) ? periods.get(type) : new CRPPeriodTimeInfo(8, 0, 22, 0);
        answer(() -> callback.onPeriodTime(type, info));
    }

    /** The watch's classic Bluetooth (calls) address: its BLE address with the last byte plus one. */
    public void queryBtAddress(CRPBtAddressCallback callback) {
        String mac = device.getMacAddress();
        int last = (Integer.parseInt(mac.substring(mac.length() - 2), 16) + 1) & 0xff;
        String bt = mac.substring(0, mac.length() - 2) + String.format("%02X", last);
        answer(() -> callback.onAddress(bt));
    }

    public void sendWorldClock(CRPWorldClockInfo info) {
        if (device.isConnected()) worldClocks.put(info.getId(), info);
    }

    /** The world clocks the watch shows, in the order they came. */
    public List<CRPWorldClockInfo> getWorldClocks() {
        return new ArrayList<>(worldClocks.values());
    }

    /** The name of the last watch face file the watch installed, or null. */
    public String getWatchFace() {
        return watchFace;
    }

    public void sendJieliWatchFaceId(int id, boolean show) {
        if (device.isConnected()) watchFaceId = id;
    }

    /** The watch face store is a remote server, which the simulated watch cannot reach. */
    public void queryWatchFaceDetail(CRPWatchFaceDetailsRequestInfo info, CRPWatchFaceDetailsCallback callback) {
        answer(() -> callback.onError("watch face store not reachable for " + info));
    }

    public void sendWatchFace(File file, CRPWatchFaceTransListener listener) {
        handler.post(() -> {
            if (transfer(file != null && file.isFile(), listener)) {
                watchFace = file.getName();
                listener.onInstallStateChange(true);
                listener.onTransCompleted();
            }
        });
    }

    public void sendContacts(List<CRPContactInfo> list, CRPFileTransListener listener) {
        handler.post(() -> {
            if (!transfer(true, listener)) return;
            contacts.clear();
            contacts.addAll(list);
            listener.onTransCompleted();
        });
    }

    /**
     * In this stub, progress runs from 0 to 100 in steps of 10 in one pass on the main looper and
     * no bytes are sent, while a real transfer over the watch link reports progress as the data
     * goes out and can fail partway.
     */
    private boolean transfer(boolean ok, CRPFileTransListener listener) {
        if (!device.isConnected() || !ok) {
            listener.onError(device.isConnected() ? 2 : 1);
            return false;
        }
        listener.onTransProgressStarting();
        for (int p = 0; p <= 100; p += 10) listener.onTransProgressChanged(p);
        return true;
    }

    public void startMovement(int type) {
        if (!device.isConnected()) return;
        movementType = type;
        movementStart = System.currentTimeMillis();
    }

    /** The night that ended daysAgo mornings ago. */
    private static CRPSleepInfo sleep(int daysAgo) {
        Calendar morning = Wearer.midnight(-daysAgo);
        CRPSleepInfo info = new CRPSleepInfo();
        for (int[] seg : Wearer.night(Wearer.dayKey(morning), Wearer.minutesSince(morning))) {
            info.add(new CRPSleepInfo.DetailBean(seg[0], (seg[1] + 1440) % 1440, seg[2]));
        }
        return info;
    }

    /** What the watch's music screen shows: lyrics line, song title and play state (1 playing). */
    private String lyrics = "", songTitle = "";
    private byte musicPlayerState;

    public void sendLyrics(String text) { if (device.isConnected()) lyrics = text; }

    public void sendSongTitle(String title) { if (device.isConnected()) songTitle = title; }

    public void setMusicPlayerState(byte state) { if (device.isConnected()) musicPlayerState = state; }
}
