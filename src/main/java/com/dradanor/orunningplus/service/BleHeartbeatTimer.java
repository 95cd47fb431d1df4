/*
 * Runs a periodic device job every two minutes on this Timer's own thread, but only while the
 * logger config reports enabled and the AppManager is not busy. startTimer schedules a single
 * HeartbeatTask at zero delay, or calls timerExecute at once when one is already scheduled.
 * timerExecute either calls AppManager.execute or cancels and clears the task.
 */
package com.dradanor.orunningplus.service;

import com.dradanor.orunningplus.manager.AppManager;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public final class BleHeartbeatTimer extends Timer {
    public static final int INITIAL_STATE = 0;
    public final AppManager deviceManager;
    public final long intervalMillis;
    public HeartbeatTask timerTask;

    public BleHeartbeatTimer(BleService bleService, AppManager deviceManager) {
        super();
        this.deviceManager = deviceManager;
        // 2 * 60 * 1000 = 120000 ms, the repeat period passed to schedule.
        this.intervalMillis = 2 * 60 * 1000;
    }

    public final void startTimer(boolean isRepeatedRequest) {
        if (Logger.getThemeHolder().getConfig().isEnabled()) {
            if (timerTask == null) {
                String str = LogConfig.LINE_SEPARATOR;
                Logger.d("startTimer: 开启计时器");
                timerTask = new HeartbeatTask(this, isRepeatedRequest);
                // Timer.schedule with a period uses fixed-delay timing. The first run starts
                // immediately, and each later run is timed from when the previous one actually
                // ran.
                schedule(timerTask, 0, intervalMillis);
            } else {
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.d("startTimer: 计时器已开启");
                timerExecute(isRepeatedRequest);
            }
        }
    }

    public final void timerExecute(boolean isRepeatedRequest) {
        boolean enabled = Logger.getThemeHolder().getConfig().isEnabled();
        boolean busy = deviceManager.isBusy();
        if (enabled && !busy) {
            String str = LogConfig.LINE_SEPARATOR;
            Logger.d("timerExecute: 定时器执行");
            deviceManager.execute(isRepeatedRequest);
        } else {
            TimerTask heartbeatTask = timerTask;
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
            }
            // A cancelled TimerTask cannot be scheduled again, so clearing the field makes the
            // next startTimer build a new HeartbeatTask. Until then the cycle stays stopped.
            timerTask = null;
        }
    }
}
