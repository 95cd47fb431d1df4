/*
 * Runs a completion action chosen by a final integer type, for use as an RxJava Action on many
 * unrelated streams. Most types only log a fixed message. A few also change shared state: types 0
 * and 1 store true under "uploading_user_property", and 6 and 7 post a DIAL_SEND_END event
 * carrying false on the default EventBus. Type 10 hands off to
 * DisplaySetThemeActivity.onThemeTaskComplete(), and 27 disables the RealmUpdateManager singleton.
 */
package com.dradanor.orunningplus.base;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.function.dialBg.DialBgActivity;
import com.dradanor.orunningplus.function.key.KeyCheckActivity;
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment;
import com.dradanor.orunningplus.function.main.clockface.MassiveDialFragment;
import com.dradanor.orunningplus.function.main.startSport.GpsSportActivity;
import com.dradanor.orunningplus.function.themeColor.DisplaySetThemeActivity;
import com.dradanor.orunningplus.manager.WatchManager;
import com.dradanor.orunningplus.manager.AppManager;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogTag;
import com.dradanor.orunningplus.utils.SpUtils;
import common.PrefsStore;
import holder.ThemeHolder;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

public final class ToastRunnable implements io.reactivex.rxjava3.functions.Action {
    // selects which completion action run() performs
    public final int type;

    /**
     * Any int is accepted; a type outside 0 to 28, including 29, runs the default branch.
     */
    public ToastRunnable(int i) {
        this.type = i;
    }

    @Override // Action
    public final void run() {
        switch (this.type) {
            // Sets the flag to true once a request completes, while CallbackConsumer types 1 and 3
            // set it back to false on failure. Type 1 does the same with the log and the write in
            // the opposite order.
            case 0:
                Class<?> activityId = BaseActivity.class;
                PrefsStore store = SpUtils.store;
                SpUtils.put(Boolean.TRUE, "uploading_user_property");
                String tag = LogTag.TAG;
                Logger.info("请求完成");
                return;
            case 1:
                Class<?> fragmentId = BaseFragment.class;
                String tag2 = LogTag.TAG;
                Logger.info("请求完成");
                PrefsStore store2 = SpUtils.store;
                SpUtils.put(Boolean.TRUE, "uploading_user_property");
                return;
            case 2:
                Class<?> dialBgId = DialBgActivity.class;
                String tag3 = LogTag.TAG;
                Logger.info("壁纸请求完成");
                return;
            case 3:
                String tag4 = LogTag.TAG;
                Logger.info("表盘请求完成");
                return;
            case 4:
                String tag5 = LogTag.TAG;
                Logger.info("表盘请求完成");
                return;
            case 5:
                Class<?> keyCheckId = KeyCheckActivity.class;
                String tag6 = LogTag.TAG;
                Logger.info("key 测试完成");
                return;
            case 6:
                Class<?> clockFaceId = ClockFaceFragment.class;
                String tag7 = LogTag.TAG;
                Logger.info("--- 超时  DIAL_SEND_END  false");
                // A DIAL_SEND_END subscriber receives Boolean.FALSE from both type 6 and type 7.
                // Whether it is delivered on this thread depends on the subscriber's thread mode
                // in the default EventBus.
                EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.FALSE));
                return;
            case 7:
                Class<?> massiveDialId = MassiveDialFragment.class;
                String tag8 = LogTag.TAG;
                Logger.info("--- 超时  DIAL_SEND_END  false");
                EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", Boolean.FALSE));
                return;
            case 8:
                String tag9 = LogTag.TAG;
                Logger.info("表盘请求完成");
                return;
            case 9:
                Class<?> gpsSportId = GpsSportActivity.class;
                String tag10 = LogTag.TAG;
                Logger.info("计时完成");
                return;
            // The only branch that delegates instead of logging; everything it does lives in that
            // static method.
            case 10:
                DisplaySetThemeActivity.onThemeTaskComplete();
                return;
            case 11:
                String tag11 = LogTag.TAG;
                Logger.info("key 测试完成");
                return;
            case 12:
                String tag12 = LogTag.TAG;
                Logger.info("key 测试完成");
                return;
            case 13:
                String tag13 = LogTag.TAG;
                Logger.info("key 测试完成");
                return;
            case 14:
                ThemeHolder themeHolder = AppManager.themeHolder;
                String tag14 = LogTag.TAG;
                // Logs the current thread name, showing which thread the scan stream completed on.
                androidx.health.connect.client.records.SharedHelpers.log("reScanDevice: onComplete scanDisposable thread : ",
                        Thread.currentThread().getName());
                return;
            case 15:
                ThemeHolder themeHolder2 = AppManager.themeHolder;
                String tag15 = LogTag.TAG;
                Logger.info("搜索完毕");
                return;
            // Types 16 and 17 do nothing. The break here and in case 18 leaves the switch, and
            // since no code follows it, run() returns just as a return would.
            case 16:
            case 17:
                break;
            case 18:
                ThemeHolder themeHolder3 = WatchManager.themeHolder;
                String tag16 = LogTag.TAG;
                Logger.info("和唐月经发送成功config ");
                break;
            case 19:
                ThemeHolder themeHolder4 = WatchManager.themeHolder;
                String tag17 = LogTag.TAG;
                Logger.info("闹钟添加完成");
                return;
            case 20:
                ThemeHolder themeHolder5 = WatchManager.themeHolder;
                String tag18 = LogTag.TAG;
                Logger.info("断开手表  ");
                return;
            case 21:
                ThemeHolder themeHolder6 = WatchManager.themeHolder;
                String tag19 = LogTag.TAG;
                Logger.info("运动目标发送成功 ");
                return;
            case 22:
                ThemeHolder themeHolder7 = WatchManager.themeHolder;
                String tag20 = LogTag.TAG;
                Logger.info(" 数据同步完成");
                return;
            // Type 23 has no effect beyond reading the field.
            case 23:
                ThemeHolder themeHolder8 = WatchManager.themeHolder;
                return;
            case 24:
                ThemeHolder themeHolder9 = WatchManager.themeHolder;
                String tag21 = LogTag.TAG;
                Logger.info("相机开启成功");
                return;
            case 25:
                ThemeHolder themeHolder10 = WatchManager.themeHolder;
                String tag22 = LogTag.TAG;
                Logger.info("格式同步 isLB   is24Hour");
                return;
            case 26:
                ThemeHolder themeHolder11 = WatchManager.themeHolder;
                String tag23 = LogTag.TAG;
                Logger.info("仿苹果 查找设备  ");
                return;
            case 27:
                ThemeHolder themeHolder12 = WatchManager.themeHolder;
                String tag24 = LogTag.TAG;
                Logger.info("重置手环  ");
                ThemeHolder themeHolder13 = AppManager.themeHolder;
                // Logs first and then turns off the RealmUpdateManager singleton; no branch here
                // turns it back on.
                RealmUpdateManager.getInstance().setEnabled(false);
                return;
            case 28:
                ThemeHolder themeHolder14 = WatchManager.themeHolder;
                String tag25 = LogTag.TAG;
                Logger.info("联系人发送成功 ");
                return;
            // Reached by type 29 and by any value with no case above.
            default:
                ThemeHolder themeHolder15 = WatchManager.themeHolder;
                String tag26 = LogTag.TAG;
                Logger.info(" 心率自动检测发送成功 ");
                return;
        }
    }
}
