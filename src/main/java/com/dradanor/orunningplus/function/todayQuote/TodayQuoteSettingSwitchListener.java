/*
 * Persists the two switches on the today-quote settings screen. Mode 0 handles the notification
 * switch, and any other mode handles the smart-watch switch. Each branch first updates the
 * activity's matching flag, then writes the new checked state to preferences under its own key, so
 * the screen and the stored value stay in step.
 */
package com.dradanor.orunningplus.function.todayQuote;

import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;
import listener.SwitchChangeListener;
import com.dradanor.orunningplus.utils.Logger;
import common.PrefsStore;

public final class TodayQuoteSettingSwitchListener implements SwitchChangeListener {
    private final int mode;
    private final TodayQuoteSettingActivity activity;

    public TodayQuoteSettingSwitchListener(TodayQuoteSettingActivity todayQuoteSettingActivity, int i) {
        this.mode = i;
        this.activity = todayQuoteSettingActivity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                int i = TodayQuoteSettingActivity.DEFAULT_INDEX;
                TodayQuoteSettingActivity todayQuoteSettingActivity = this.activity;
                Intrinsics.checkNotNullParameter(todayQuoteSettingActivity, "this$0");
                todayQuoteSettingActivity.setNotifyOpen(isChecked);
                PrefsStore prefsStore = SpUtils.prefs;
                // Changing this key string would leave values already saved under it unread.
                SpUtils.put(isChecked, "is_today_quote_notfication_is_open");
                return;
            default:
                int i2 = TodayQuoteSettingActivity.DEFAULT_INDEX;
                TodayQuoteSettingActivity todayQuoteSettingActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(todayQuoteSettingActivity2, "this$0");
                todayQuoteSettingActivity2.setSmartWatchOpen(isChecked);
                // Turning the switch on only writes a log line here; turning it off logs nothing.
                // Both states are saved below.
                if (isChecked) {
                    String lineSeparator = LogConfig.LINE_SEPARATOR;
                    Logger.log("发送给手表");
                }
                PrefsStore prefsStore2 = SpUtils.prefs;
                SpUtils.put(isChecked, "today_quote_smart_watch_is_open");
        }
    }
}
