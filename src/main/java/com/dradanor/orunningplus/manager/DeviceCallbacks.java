/*
 * Turns callbacks from the Bluetooth watch into app events and stored records. One class with an
 * integer mode stands in for many listeners, and each callback switches on that mode. Transfer
 * status and progress, Rx consumer values, body-composition reads, music-control commands and
 * file-transfer events all pass through it. Results leave in two ways: EventBus posts of
 * EventMessage keys with a payload, and blocking Realm writes through DatabaseHolder.db. Every
 * path that writes needs that holder set first, or Kotlin's uninitialized-property exception is
 * thrown. Music commands go to the AppConfig singleton, whatever the mode.
 */
package com.dradanor.orunningplus.manager;

import com.crrepa.ble.conn.listener.CRPFileTransListener;
import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.bean.AppNotification;
import com.dradanor.orunningplus.bean.MySmartDevicesResponse;
import com.dradanor.orunningplus.utils.AppNotificationRecord;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.MusicControl;
import com.dradanor.orunningplus.utils.SyncIntervalRecord;
import com.valbelia.command.CommonHelpers;
import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;
import com.veepoo.protocol.listener.data.IBodyComponentReadDataListener;
import com.veepoo.protocol.listener.data.IMusicControlListener;
import com.veepoo.protocol.model.datas.BodyComponent;

import androidx.health.connect.client.records.SharedHelpers;

import app.dispatch.DeviceStringFormatter;
import database.DatabaseHolder;
import com.dradanor.orunningplus.utils.Logger;
import com.dradanor.orunningplus.utils.DateUtils;
import holder.ThemeHolder;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.functions.Consumer;
import config.AppConfig;
import io.realm.kotlin.Realm;
import event.EventMessage;
import vn.AlarmQuery;
import yn.DeviceCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One instance implements five listener interfaces, and mode alone decides which branch of each
 * callback runs. The transfer-progress callbacks tell apart only modes 0 to 3, and the music
 * callbacks only modes 0 and 1. Higher modes fall to their default branches, so the same object
 * can answer several interfaces in different ways.
 */
public final class DeviceCallbacks implements DeviceCallback, CRPFileTransListener, Consumer, IBodyComponentReadDataListener, IMusicControlListener {

    /**
     * Shared instances, each with a mode equal to its position from 0 to 29. The branches below
     * decide behaviour, not the names. As an Rx Consumer this mode-0 instance reaches
     * handleError's branch that posts SCAN_ERROR. As a transfer listener, mode 0 takes the
     * firmware path of onSendStatus and onProgress.
     */
    public static final DeviceCallbacks SCAN_ERROR_CALLBACK = new DeviceCallbacks(0);
    /**
     * Mode 1 reports AGPS status and progress as a transfer listener. As a Consumer it casts the
     * incoming value to AlarmQuery rather than Throwable.
     */
    public static final DeviceCallbacks AGPS_SEND_CALLBACK = new DeviceCallbacks(1);
    /**
     * Mode 2 reports sport-push status and progress. As a Consumer, its handleError branch only
     * logs the throwable.
     */
    public static final DeviceCallbacks SPORT_PUSH_CALLBACK = new DeviceCallbacks(2);
    /**
     * Mode 3 reports trajectory status and progress. Its handleError branch logs a fixed message
     * and prints the stack trace.
     */
    public static final DeviceCallbacks TRAJECTORY_PUSH_CALLBACK = new DeviceCallbacks(3);
    /**
     * Modes 4 and above use the default firmware branches of onSendStatus and onProgress. Mode 4
     * in handleError passes the throwable to CommonHelpers.logException.
     */
    public static final DeviceCallbacks CONNECTION_STATE_CALLBACK = new DeviceCallbacks(4);
    public static final DeviceCallbacks DISCONNECT_CALLBACK = new DeviceCallbacks(5);
    public static final DeviceCallbacks FLIP_WRIST_CALLBACK = new DeviceCallbacks(6);
    public static final DeviceCallbacks FIND_WRISTBAND_CALLBACK = new DeviceCallbacks(7);
    public static final DeviceCallbacks WRISTBAND_CALLBACK = new DeviceCallbacks(8);
    public static final DeviceCallbacks CAMERA_CALLBACK = new DeviceCallbacks(9);
    public static final DeviceCallbacks WRISTBAND_MANAGER_CALLBACK = new DeviceCallbacks(10);
    public static final DeviceCallbacks NOTIFICATION_SEND_CALLBACK = new DeviceCallbacks(11);
    /**
     * Mode 12 is the second mode whose accept casts to AlarmQuery. handleAlarmQuery then takes its
     * default branch, which also logs.
     */
    public static final DeviceCallbacks ALARM_SEND_CALLBACK = new DeviceCallbacks(12);
    /**
     * Mode 13 treats the Consumer value as a Throwable, and handleError logs it with a stack
     * trace.
     */
    public static final DeviceCallbacks ALARM_QUERY_CALLBACK = new DeviceCallbacks(13);
    public static final DeviceCallbacks DEVICE_INFO_CALLBACK = new DeviceCallbacks(14);
    public static final DeviceCallbacks RESET_RING_CALLBACK = new DeviceCallbacks(15);
    public static final DeviceCallbacks DISTURB_CALLBACK = new DeviceCallbacks(16);
    public static final DeviceCallbacks DRINK_REMINDER_CALLBACK = new DeviceCallbacks(17);
    public static final DeviceCallbacks SEDENTARY_CALLBACK = new DeviceCallbacks(18);
    public static final DeviceCallbacks SIT_REMINDER_CALLBACK = new DeviceCallbacks(19);
    public static final DeviceCallbacks EXERCISE_GOAL_CALLBACK = new DeviceCallbacks(20);
    public static final DeviceCallbacks CONTACTS_CALLBACK = new DeviceCallbacks(21);
    public static final DeviceCallbacks HEART_RATE_CALLBACK = new DeviceCallbacks(22);
    public static final DeviceCallbacks NOTIFICATION_CALLBACK = new DeviceCallbacks(23);
    public static final DeviceCallbacks ALARM_ADD_CALLBACK = new DeviceCallbacks(24);
    public static final DeviceCallbacks SYNC_DATA_CALLBACK = new DeviceCallbacks(25);
    public static final DeviceCallbacks SYNC_LANGUAGE_CALLBACK = new DeviceCallbacks(26);
    public static final DeviceCallbacks INIT_NOTIFICATION_CALLBACK = new DeviceCallbacks(27);
    /**
     * Mode 28 has no case of its own in handleError. Its errors reach the default branch, which
     * posts FIRMWARE_NO_NEW_VERSION.
     */
    public static final DeviceCallbacks VERSION_CHECK_CALLBACK = new DeviceCallbacks(28);
    /**
     * Mode 29 is the only constant whose accept casts the value to MySmartDevicesResponse and may
     * write sync settings to Realm.
     */
    public static final DeviceCallbacks DEFAULT_CALLBACK = new DeviceCallbacks(29);

    /**
     * Picks the branch in every switch. It is final, so an instance never changes role. The
     * constructor accepts any int, and values outside 0 to 29 land on each switch's default
     * branch.
     */
    public final int mode;

    public DeviceCallbacks(int mode) {
        this.mode = mode;
    }

    /**
     * Gives mode 0, so an instance built this way acts like SCAN_ERROR_CALLBACK.
     */
    public DeviceCallbacks() {
        this.mode = 0;
    }

    @Override
    public void onSendStatus(int state) {
        // Only state 0 counts as completion. Other states are ignored, except that modes 1 to 3
        // log every state and mode 1 reports non-zero states as a failed AGPS send.
        switch (mode) {
            case 0:
                // On completion, the current device info goes into a DeviceInfoBackupRecord inside
                // a blocking Realm write. FIRMWARE_UPDATE_END is posted only after that write
                // returns.
                if (state == 0) {
                    ThemeHolder themeHolder = DeviceManager.instanceLazy;
                    DeviceInfoModel device = Logger.deviceStore().getDeviceInfo();
                    Realm realmDatabase = DatabaseHolder.db;
                    if (realmDatabase != null) {
                        realmDatabase.writeBlocking(new DeviceInfoBackupRecord(device));
                        EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.TRUE));
                    } else {
                        // A null db raises Kotlin's UninitializedPropertyAccessException here. The
                        // throw null after it is never reached, and no end event is posted.
                        Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                }
                break;
            case 1:
                String str = LogConfig.LINE_SEPARATOR;
                SharedHelpers.log("同步Apgs状态：", state);
                // Both outcomes post AGPS_SEND_END: true for state 0 and false for any other
                // state. update_agps_end is then handed to DeviceStringFormatter.postEvent with
                // the default bus on every status.
                if (state == 0) {
                    EventBus.getDefault().post(new EventMessage((Object) "AGPS_SEND_END", (Object) Boolean.TRUE));
                } else {
                    EventBus.getDefault().post(new EventMessage((Object) "AGPS_SEND_END", (Object) Boolean.FALSE));
                }
                DeviceStringFormatter.postEvent("update_agps_end", EventBus.getDefault());
                break;
            case 2:
                String str2 = LogConfig.LINE_SEPARATOR;
                SharedHelpers.log("运动模式推送 =》", state);
                // A non-zero state is only logged for the sport push. No end event is sent until a
                // later call reports 0.
                if (state == 0) {
                    Logger.debug("运动模式推送结束！！！");
                    EventBus.getDefault().post(new EventMessage((Object) "sport_push_state_end", (Object) Boolean.TRUE));
                }
                break;
            case 3:
                String str3 = LogConfig.LINE_SEPARATOR;
                SharedHelpers.log("轨迹推送状态 =》", state);
                // As with mode 2, only state 0 posts TRAJECTORY_SEND_END. Other states stay in the
                // log.
                if (state == 0) {
                    Logger.debug("推动结束！！！");
                    EventBus.getDefault().post(new EventMessage((Object) "TRAJECTORY_SEND_END", (Object) Boolean.TRUE));
                }
                break;
            // Modes 4 and above reach here, as does any negative mode. This mirrors mode 0 but
            // writes a DeviceInfoUpdateRecord instead of a backup record.
            default:
                if (state == 0) {
                    ThemeHolder themeHolder = DeviceManager.instanceLazy;
                    DeviceInfoModel device = Logger.deviceStore().getDeviceInfo();
                    Realm realmDatabase = DatabaseHolder.db;
                    if (realmDatabase != null) {
                        realmDatabase.writeBlocking(new DeviceInfoUpdateRecord(device));
                        EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.TRUE));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                }
                break;
        }
    }

    @Override
    public void onProgress(double progress) {
        // Progress comes in as a fraction and each mode scales it by 100. The firmware branches
        // post a Double, keeping fractions of a percent. The other branches truncate to an
        // Integer.
        switch (mode) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug("新升级升级进度：" + progress);
                // A fraction of 0.375 posts 37.5 as a Double under FIRMWARE_UPDATE_PROGRESS.
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Double.valueOf(progress * 100)));
                break;
            case 1:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.debug("同步Apgs进度：" + progress);
                // Truncation happens before the shift. For 0.42, (int) 42.0 = 42, plus 100 = 142.
                // This key's values therefore run from 100 at 0.0 to 200 at 1.0.
                EventBus.getDefault().post(new EventMessage("AGPS_SEND_PROGRESS", Integer.valueOf(((int) (progress * (double) 100)) + 100)));
                break;
            case 2:
                String str3 = LogConfig.LINE_SEPARATOR;
                Logger.debug("运动模式推送进度：" + progress);
                // The cast to int truncates toward zero: 0.999 gives 99, and only exactly 1.0
                // gives 100.
                EventBus.getDefault().post(new EventMessage("sport_push_state_progress", Integer.valueOf((int) (progress * (double) 100))));
                break;
            case 3:
                String str4 = LogConfig.LINE_SEPARATOR;
                Logger.debug("新升级升级进度：" + progress);
                EventBus.getDefault().post(new EventMessage("TRAJECTORY_SEND_PROGRESS", Integer.valueOf((int) (progress * (double) 100))));
                break;
            // Modes 4 and above share the firmware progress key with mode 0 and post the unrounded
            // percentage as a Double.
            default:
                String str5 = LogConfig.LINE_SEPARATOR;
                Logger.debug("新升级升级进度：" + progress);
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Double.valueOf(progress * 100)));
                break;
        }
    }

    @Override
    public void accept(Object o) {
        // The value's type depends on mode. Modes 1 and 12 cast it to AlarmQuery. Modes 0, 2 to 11
        // and 13 to 28 cast it to Throwable and send it to handleError. Every other mode casts it
        // to MySmartDevicesResponse. A value of another type fails with ClassCastException at the
        // cast, before any handler runs.
        switch (mode) {
            case 0:
                handleError((Throwable) o);
                break;
            case 1:
                handleAlarmQuery((AlarmQuery) o);
                break;
            case 2:
                handleError((Throwable) o);
                break;
            case 3:
                handleError((Throwable) o);
                break;
            case 4:
                handleError((Throwable) o);
                break;
            case 5:
                handleError((Throwable) o);
                break;
            case 6:
                handleError((Throwable) o);
                break;
            case 7:
                handleError((Throwable) o);
                break;
            case 8:
                handleError((Throwable) o);
                break;
            case 9:
                handleError((Throwable) o);
                break;
            case 10:
                handleError((Throwable) o);
                break;
            case 11:
                handleError((Throwable) o);
                break;
            case 12:
                handleAlarmQuery((AlarmQuery) o);
                break;
            case 13:
                handleError((Throwable) o);
                break;
            case 14:
                handleError((Throwable) o);
                break;
            case 15:
                handleError((Throwable) o);
                break;
            case 16:
                handleError((Throwable) o);
                break;
            case 17:
                handleError((Throwable) o);
                break;
            case 18:
                handleError((Throwable) o);
                break;
            case 19:
                handleError((Throwable) o);
                break;
            case 20:
                handleError((Throwable) o);
                break;
            case 21:
                handleError((Throwable) o);
                break;
            case 22:
                handleError((Throwable) o);
                break;
            case 23:
                handleError((Throwable) o);
                break;
            case 24:
                handleError((Throwable) o);
                break;
            case 25:
                handleError((Throwable) o);
                break;
            case 26:
                handleError((Throwable) o);
                break;
            case 27:
                handleError((Throwable) o);
                break;
            case 28:
                handleError((Throwable) o);
                break;
            default:
                // Handles the response carried by modes 29 and above or negative modes.
                MySmartDevicesResponse mySmartDevicesResponse = (MySmartDevicesResponse) o;
                // This null check is outside the try below. A null response therefore throws out
                // of accept instead of being logged by the catch.
                Intrinsics.checkNotNullParameter(mySmartDevicesResponse, "mySmartDevicesResponse");
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug("请求设备图片链接返回的数据：" + mySmartDevicesResponse);
                try {
                    // A missing sync interval becomes 0, which skips both writes below. A missing
                    // preview image is stored as the empty string.
                    Long syncInterval = mySmartDevicesResponse.getSyncInterval();
                    long longValue = syncInterval != null ? syncInterval : 0L;
                    String devicePreviewImage = mySmartDevicesResponse.getDevicePreviewImage();
                    if (devicePreviewImage == null) {
                        devicePreviewImage = "";
                    }

                    AppNotification appNotification = mySmartDevicesResponse.getAppNotification();

                    Logger.debug("Sync mySmartDevicesResponse: " + mySmartDevicesResponse);

                    Logger.debug("Sync Interval: " + longValue);
                    Logger.debug("Device Preview Image: " + devicePreviewImage);
                    // Wall-clock time cut to whole seconds, for example 12,345 ms becomes 12. It
                    // is stored next to the interval.
                    long nowSeconds = System.currentTimeMillis() / 1000;
                    // Only a positive interval leads to writes. The notification record comes
                    // first, and only when the response has one. The interval record with time and
                    // image follows. These are separate blocking transactions, so a failure in the
                    // second leaves the first committed.
                    if (longValue > 0) {
                        if (appNotification != null) {
                            Realm realmDatabase = DatabaseHolder.db;
                            if (realmDatabase != null) {
                                realmDatabase.writeBlocking(new AppNotificationRecord(appNotification, mySmartDevicesResponse));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("db");
                                throw null;
                            }
                        }
                        Realm realmDatabase = DatabaseHolder.db;
                        if (realmDatabase != null) {
                            realmDatabase.writeBlocking(new SyncIntervalRecord(longValue, nowSeconds, devicePreviewImage));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("db");
                            throw null;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the block is logged and not rethrown, including the
                    // uninitialized-db exception, which is a RuntimeException.
                    String str2 = LogConfig.LINE_SEPARATOR;
                    Logger.error(e);
                }
                break;

        }
    }

    /**
     * Each mode logs in its own way. Only mode 0 and the default branch post events. Modes without
     * a case reach the default: 1, 12, 28, anything from 29 up, and negatives. accept never routes
     * 1 or 12 here, but the method is public.
     */
    public void handleError(Throwable th) {
        switch (mode) {
            case 0:
                // Every branch starts with this check, which throws for a null throwable before
                // anything is logged or posted. The posted SCAN_ERROR event carries the throwable
                // itself as payload.
                Intrinsics.checkNotNullParameter(th, "it");
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug("ble 搜索蓝牙出错  " + th);
                EventBus.getDefault().post(new EventMessage("SCAN_ERROR", th));
                th.printStackTrace();
                break;
            case 2:
                Intrinsics.checkNotNullParameter(th, "error");
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.error("保存分段睡眠异常：" + th);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str3 = LogConfig.LINE_SEPARATOR;
                Logger.debug("天气推送错误");
                th.printStackTrace();
                break;
            case 4:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str4 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" observerConnectionState error  ", th);
                break;
            case 5:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str5 = LogConfig.LINE_SEPARATOR;
                Logger.debug(" 断开手表错误");
                th.printStackTrace();
                break;
            case 6:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str6 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" 翻腕亮屏发送失败  ", th);
                break;
            case 7:
                Intrinsics.checkNotNullParameter(th, "error");
                // A BleDisconnectedException only writes a tagged log line with no stack trace.
                // Any other error is logged with its text and its stack trace is printed.
                if (th instanceof BleDisconnectedException) {
                    String str7 = LogConfig.LINE_SEPARATOR;
                    Logger.logWithTag("Disconnected with status", "BLE");
                } else {
                    String str8 = LogConfig.LINE_SEPARATOR;
                    Logger.error("findWristband： " + th);
                    th.printStackTrace();
                }
                break;
            case 8:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str9 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("  throwable  ", th);
                break;
            case 9:
                Intrinsics.checkNotNullParameter(th, "it");
                String str10 = LogConfig.LINE_SEPARATOR;
                Logger.debug("相机开启失败");
                th.printStackTrace();
                break;
            case 10:
                Intrinsics.checkNotNullParameter(th, "it");
                String str11 = LogConfig.LINE_SEPARATOR;
                Logger.error("wristbandManager error: " + th);
                th.printStackTrace();
                break;
            case 11:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str12 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" notification send error  ", th);
                break;
            case 13:
                Intrinsics.checkNotNullParameter(th, "it");
                String str13 = LogConfig.LINE_SEPARATOR;
                Logger.debug(" 查询闹钟出错   ");
                th.printStackTrace();
                break;
            case 14:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str14 = LogConfig.LINE_SEPARATOR;
                Logger.error("订阅设备信息时发生错误: " + th.getMessage());
                th.printStackTrace();
                break;
            case 15:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str15 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" 重置手环错误  ", th);
                break;
            case 16:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str16 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" 勿扰发送失败  \n  ", th);
                break;
            case 17:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str17 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" 喝水提醒发送失败   ", th);
                break;
            case 18:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str18 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" 和唐月经发送成功失败  \n  ", th);
                break;
            case 19:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str19 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" 久坐提醒发送失败  \n  ", th);
                break;
            case 20:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str20 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("运动目标发送失败  ", th);
                break;
            case 21:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str21 = LogConfig.LINE_SEPARATOR;
                Logger.debug("联系人发送失败  " + th);
                break;
            case 22:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str22 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" 心率自动检测发送失败  \n  ", th);
                break;
            case 23:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str23 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException(" notification send error  ", th);
                break;
            case 24:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str24 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("闹钟添加出错   ", th);
                break;
            case 25:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str25 = LogConfig.LINE_SEPARATOR;
                Logger.error("Sync Data Failed  " + th);
                th.printStackTrace();
                break;
            case 26:
                Intrinsics.checkNotNullParameter(th, "throwable");
                String str26 = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("同步语言代码出错  ", th);
                break;
            case 27:
                Intrinsics.checkNotNullParameter(th, "it");
                String str27 = LogConfig.LINE_SEPARATOR;
                Logger.debug("初始化通知设置失败");
                th.printStackTrace();
                break;

            default:
                Intrinsics.checkNotNullParameter(th, "it");
                String str28 = LogConfig.LINE_SEPARATOR;
                Logger.error("版本检查错误 " + th);
                // The event carries no payload. The throwable shows up only in the error log and
                // the printed stack trace.
                EventBus.getDefault().post(new EventMessage("FIRMWARE_NO_NEW_VERSION"));
                th.printStackTrace();
                break;
        }
    }

    /**
     * Mode 1 only passes the argument to Intrinsics.checkNotNullParameter. Every other mode also logs.
     */
    public void handleAlarmQuery(AlarmQuery alarmQuery) {
        switch (mode) {
            case 1:
                Intrinsics.checkNotNullParameter(alarmQuery, "it");
                break;
            default:
                Intrinsics.checkNotNullParameter(alarmQuery, "it");
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug(" 查询闹钟 ");
                break;
        }
    }

    @Override  // IMusicControlListener
    public void nextMusic() {
        // All three branches call AppConfig.getInstance().next(), so mode makes no difference to
        // the command. Reading MusicControl.instanceLazy can start MusicControl's class
        // initialization on first use.
        switch (mode) {
            case 0:
                ThemeHolder companion = MusicControl.instanceLazy;
                AppConfig.getInstance().next();
                break;
            case 1:
                ThemeHolder companion2 = MusicControl.instanceLazy;
                AppConfig.getInstance().next();
                break;
            default:
                ThemeHolder companion3 = MusicControl.instanceLazy;
                AppConfig.getInstance().next();
                break;
        }
    }

    /**
     * The error code is dropped, so a failed transfer leaves no trace from this listener.
     */
    @Override  // CRPFileTransListener
    public void onError(int i) {
        // No operation
    }

    @Override  // CRPFileTransListener
    public void onTransCompleted() {
        // Logs only. Completion is not posted to EventBus here, so other code learns of it only
        // through its own listeners.
        String str = LogConfig.LINE_SEPARATOR;
        Logger.debug("sendContacts: onTransCompleted");
    }

    @Override  // CRPFileTransListener
    public void onTransProgressChanged(int percent) {
        String str = LogConfig.LINE_SEPARATOR;
        // The value printed after "position" is this instance's mode, not an index from the
        // transfer. percent is printed as received, with no scaling.
        Logger.debug("sendContacts: onTransProgressChanged position = " + mode + " ,percent = " + percent);
    }

    @Override  // CRPFileTransListener
    public void onTransProgressStarting() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.debug("sendContacts: onTransProgressStarting");
    }

    @Override  // IMusicControlListener
    public void oprateMusicFail() {
        // Logs only, with no effect on playback. Modes 0 and 1 share one message and every other
        // mode another.
        switch (mode) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug("音乐控制oprateFail");
                break;
            case 1:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.debug("音乐控制oprateFail");
                break;
            default:
                String str3 = LogConfig.LINE_SEPARATOR;
                Logger.debug("Music-oprateMusicFail");
                break;
        }

    }

    @Override  // IMusicControlListener
    public void oprateMusicSuccess() {
        // Success is logged in the same way as failure. Nothing is posted and no state changes.
        switch (mode) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug("音乐控制oprateSuccess");
                break;
            case 1:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.debug("音乐控制oprateSuccess");
                break;
            default:
                String str3 = LogConfig.LINE_SEPARATOR;
                Logger.debug("Music-oprateMusicSuccess");
                break;
        }
    }

    @Override  // IMusicControlListener
    public void pauseAndPlayMusic() {
        // Every mode logs the same message. Nothing is sent to playback from this callback.
        switch (mode) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.debug("音乐控制pauseAndPlayMusic");
                break;
            case 1:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.debug("音乐控制pauseAndPlayMusic");
                break;
            default:
                String str3 = LogConfig.LINE_SEPARATOR;
                Logger.debug("音乐控制pauseAndPlayMusic");
                break;
        }
    }

    @Override  // IMusicControlListener
    public void pauseMusic() {
        // 127 is the Android media pause key code
        switch (mode) {
            // Unlike the other commands, pause goes through the static sendMediaKey with the
            // singleton's stored context, not an instance method.
            case 0:
                ThemeHolder companion = MusicControl.instanceLazy;
                AppConfig.sendMediaKey(AppConfig.getInstance().context, 127);
                break;
            case 1:
                ThemeHolder companion2 = MusicControl.instanceLazy;
                AppConfig.sendMediaKey(AppConfig.getInstance().context, 127);
                break;
            default:
                ThemeHolder companion3 = MusicControl.instanceLazy;
                AppConfig.sendMediaKey(AppConfig.getInstance().context, 127);
                break;
        }

    }

    @Override  // IMusicControlListener
    public void playMusic() {
        // Play is forwarded to AppConfig.getInstance().play() the same way in every mode.
        switch (mode) {
            case 0:
                ThemeHolder companion = MusicControl.instanceLazy;
                AppConfig.getInstance().play();
                break;
            case 1:
                ThemeHolder companion2 = MusicControl.instanceLazy;
                AppConfig.getInstance().play();
                break;
            default:
                ThemeHolder companion3 = MusicControl.instanceLazy;
                AppConfig.getInstance().play();
                break;
        }
    }

    @Override  // IMusicControlListener
    public void previousMusic() {
        // Previous track is forwarded to AppConfig.getInstance().previous() in every mode.
        switch (mode) {
            case 0:
                ThemeHolder companion = MusicControl.instanceLazy;
                AppConfig.getInstance().previous();
                break;
            case 1:
                ThemeHolder companion2 = MusicControl.instanceLazy;
                AppConfig.getInstance().previous();
                break;
            default:
                ThemeHolder companion3 = MusicControl.instanceLazy;
                AppConfig.getInstance().previous();
                break;
        }
    }

    @Override  // IBodyComponentReadDataListener
    public void readBodyComponentDataFinish(List list) {
        try {
            // Mode 0 stores one Realm record per entry. Every other mode only posts the first
            // entry's BMI. Any throwable from either branch goes through sneakyThrow, so the
            // checked ParseException reaches the caller unchanged.
            switch (mode) {
                case 0:
                    String str = LogConfig.LINE_SEPARATOR;
                    CommonHelpers.logList("【读取身体成分数据成功】bodyComponentList+", list);
                    if (list != null) {
                        // Parses each entry's timeBean as a string. It must be the literal
                        // TimeData [ followed by yyyy-MM-dd HH:mm:ss and a closing ]. The default
                        // locale and time zone apply. Any other form throws ParseException, which
                        // stops the loop after the entries already written.
                        DateFormat dateFormat = new SimpleDateFormat("'TimeData ['yyyy-MM-dd HH:mm:ss']'");
                        ThemeHolder themeHolder = DeviceManager.instanceLazy;
                        Logger.getInstance().getClass();
                        // Height is divided by 100, giving metres from centimetres. Height 175 and
                        // weight 70 give f 1.75, and 70 / 3.0625 = 22.857…. That is formatted with
                        // pattern 0.0 to one decimal, about 22.9.
                        float height = DeviceManager.instance.getUserInfo().getHeight();
                        Logger.getInstance().getClass();
                        float weight = DeviceManager.instance.getUserInfo().getWeight();
                        // A zero height makes the divisor 0.0. Float division then gives Infinity,
                        // or NaN when weight is also 0, not an exception.
                        float f = height / 100;
                        // The BMI is worked out once from the user profile, not from the device
                        // entries. Every stored record in this call shares it.
                        float f2 = Logger.formatDecimal(weight / (f * f), "0.0");
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            BodyComponent bodyComponent = (BodyComponent) it.next();
                            String str2 = LogConfig.LINE_SEPARATOR;
                            Logger.debug("输出body.timeBean=" + bodyComponent.getTimeBean());
                            Date parse = dateFormat.parse(String.valueOf(bodyComponent.getTimeBean()));
                            Intrinsics.checkNotNullExpressionValue(parse, "dateFormat.parse(\"${body.timeBean}\")");
                            float bodyFatRate = bodyComponent.getBodyFatRate();
                            float fatRate = bodyComponent.getFatRate();
                            float fFM = bodyComponent.getFFM();
                            float muscleRate = bodyComponent.getMuscleRate();
                            float subcutaneousFat = bodyComponent.getSubcutaneousFat();
                            float bodyWater = bodyComponent.getBodyWater();
                            float waterContent = bodyComponent.getWaterContent();
                            float skeletalMuscleRate = bodyComponent.getSkeletalMuscleRate();
                            float boneMass = bodyComponent.getBoneMass();
                            float proteinProportion = bodyComponent.getProteinProportion();
                            float proteinMass = bodyComponent.getProteinMass();
                            float basalMetabolicRate = bodyComponent.getBasalMetabolicRate();

                            ThemeHolder themeHolder2 = DeviceManager.instanceLazy;
                            Realm realmDatabase = DatabaseHolder.db;
                            if (realmDatabase != null) {
                                // Each entry gets its own blocking transaction holding the bound
                                // watch address, the parsed time, its date key, the shared BMI and
                                // twelve measured values. A later failure leaves earlier entries
                                // saved.
                                realmDatabase.writeBlocking(new BodyCompositionRecord(SharedHelpers.boundWatchAddress(), parse, f2, DateUtils.toDateKey(parse), bodyFatRate, fatRate, fFM, muscleRate, subcutaneousFat, bodyWater, waterContent, skeletalMuscleRate, boneMass, proteinProportion, proteinMass, basalMetabolicRate));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("db");
                                throw null;
                            }
                        }
                        break;
                    } else {
                        break;
                    }
                default:
                    String str3 = LogConfig.LINE_SEPARATOR;
                    CommonHelpers.logList("【读取身体成分数据成功】bodyComponentList+", list);
                    // A null or empty list posts nothing. Only index 0's BMI is sent, as a Float,
                    // and later entries are ignored.
                    if (list != null && !list.isEmpty()) {
                        EventBus.getDefault().post(new EventMessage("update_type_body_composition", Float.valueOf(((BodyComponent) list.get(0)).getBMI())));
                    }
                    break;

            }
        } catch (Throwable throwable) {
            // Rethrows without wrapping, so callers see the original exception type and stack
            // trace.
            throw sneakyThrow(throwable);
        }
    }

    @Override  // IMusicControlListener
    public void voiceDown() {
        // Volume down is forwarded to the AppConfig singleton the same way in every mode.
        switch (mode) {
            case 0:
                ThemeHolder companion = MusicControl.instanceLazy;
                AppConfig.getInstance().volumeDown();
                break;
            case 1:
                ThemeHolder companion2 = MusicControl.instanceLazy;
                AppConfig.getInstance().volumeDown();
                break;
            default:
                ThemeHolder companion3 = MusicControl.instanceLazy;
                AppConfig.getInstance().volumeDown();
                break;
        }
    }

    @Override  // IMusicControlListener
    public void voiceUp() {
        // Volume up is forwarded to AppConfig.getInstance().volumeUp() in every mode.
        switch (mode) {
            case 0:
                ThemeHolder companion = MusicControl.instanceLazy;
                AppConfig.getInstance().volumeUp();
                break;
            case 1:
                ThemeHolder companion2 = MusicControl.instanceLazy;
                AppConfig.getInstance().volumeUp();
                break;
            default:
                ThemeHolder companion3 = MusicControl.instanceLazy;
                AppConfig.getInstance().volumeUp();
                break;
        }
    }

    // Rethrows checked exceptions (such as ParseException) unchanged from callbacks that cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), but the method
        // never returns normally.
        throw (T) thrown;
    }
}
