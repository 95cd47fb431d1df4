/*
 * Handles clicks on the manager screen. Kind 0 closes the screen. Any other kind saves the enabled
 * items: it turns them into a five-flag bitmask and stores the mask under a preference key chosen
 * by the device function flags. It also marks first entry, returns the items as an int array
 * result, resets the app config and relaunches the main screen in a new task.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific;

import android.content.Intent;
import android.view.View;

import com.dradanor.orunningplus.function.main.MainActivity;
import com.dradanor.orunningplus.function.main.startSport.StartSportFragment;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import common.PrefsStore;

import constants.Preferences;

import config.AppConfig;

import com.dradanor.orunningplus.utils.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.dradanor.orunningplus.utils.Logger;

public final class ManagerSpecificClickListener implements View.OnClickListener {

    public final int kind;

    public final ManagerSpecificActivity activity;

    public ManagerSpecificClickListener(ManagerSpecificActivity managerSpecificActivity, int kind) {
        this.kind = kind;
        this.activity = managerSpecificActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int initialIndex = ManagerSpecificActivity.initialIndex;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            default: {
                int initialIndex = ManagerSpecificActivity.initialIndex;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent();
                StringBuilder builder = new StringBuilder();
                // The enabled numbers are joined with colons. For example, [1, 3, 5] gives
                // "1:3:5:", which is trimmed to "1:3:5" below.
                Iterator it = activity.getEnabledItems().iterator();
                while (it.hasNext()) {
                    builder.append(((Number) it.next()).intValue() + ":");
                }
                String models = builder.toString();
                Intrinsics.checkNotNullExpressionValue(models, "sportModels.toString()");
                // drop the trailing ":"
                String substring = models.isEmpty() ? models : models.substring(0, models.length() - 1);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                // Each flag is a character search in the joined text rather than an exact number
                // match, so only the digits 1 to 5 are checked.
                boolean hasMode1 = StringsKt.contains(substring, "1", false);
                boolean hasMode2 = StringsKt.contains(substring, "2", false);
                boolean hasMode3 = StringsKt.contains(substring, "3", false);
                boolean hasMode4 = StringsKt.contains(substring, "4", false);
                boolean hasMode5 = StringsKt.contains(substring, "5", false);
                // Starting from 0, each withBit result feeds the next call, pairing position 0
                // with mode 1 and so on up to position 4 with mode 5.
                int withBit = activity.withBit(4, activity.withBit(3, activity.withBit(2, activity.withBit(1, activity.withBit(0, 0, hasMode1), hasMode2), hasMode3), hasMode4), hasMode5);
                String str = LogConfig.LINE_SEPARATOR;
                StringBuilder message = new StringBuilder();
                message.append("保存的运动模式 ");
                message.append(withBit);
                message.append(" ");
                message.append(hasMode1);
                message.append(hasMode2);
                message.append(hasMode3);
                message.append(hasMode4);
                message.append(hasMode5);
                Logger.log(message.toString());
                // A zero function-flag value stores the mask under "HOME_FUNCTION_DEFAUL". Any
                // other value stores it under the other key.
                if (activity.getDeviceFunctionFlags() == 0L) {
                    PrefsStore store = SpUtils.store;
                    SpUtils.put(withBit, "HOME_FUNCTION_DEFAUL");
                } else {
                    PrefsStore store = SpUtils.store;
                    SpUtils.put(withBit, "google_dirve_syn_every_day");
                }
                // Set on every save, whichever key took the mask.
                SpUtils.put(Boolean.TRUE, "HOME_FIRST_ENTRY");
                int type = StartSportFragment.DEFAULT_DATE_FORMAT;
                switch (type) {
                    case 12:
                        break;
                    default: {
                        DateUtils companion = DateUtils.INSTANCE;
                        break;
                    }
                }
                // The result array follows the order of getEnabledItems.
                intent.putExtra("result", CollectionsKt.toIntArray(activity.getEnabledItems()));
                switch (type) {
                    case 12:
                        break;
                    default: {
                        DateUtils companion = DateUtils.INSTANCE;
                        break;
                    }
                }
                // Result code 1 is set before the main screen is relaunched.
                activity.setResult(1, intent);
                PrefsStore preferenceStore = Preferences.store;
                // The config is reset before the relaunch so the main screen starts from fresh
                // configuration.
                AppConfig.getInstance().reset();
                activity.startToNewTask(MainActivity.class);
                return;
            }
        }
    }
}
