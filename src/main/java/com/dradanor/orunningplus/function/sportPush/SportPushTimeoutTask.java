/*
 * Runs when the sport-push list request times out. It logs a timeout line, hides the loading
 * indicator and the list, and shows the error layout on the activity. Unlike the error handler, it
 * shows no toast and prints no stack trace. The mode value only chooses a switch branch, and both
 * branches run the same steps.
 */
package com.dradanor.orunningplus.function.sportPush;

import android.view.View;

import com.dradanor.orunningplus.databinding.ActivitySportPushBinding;
import com.dradanor.orunningplus.utils.LogConfig;

import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;
import reactive.ActionCallback;

public  final class SportPushTimeoutTask implements ActionCallback {
    /**
     * Set once by the constructor: 0 picks the first case, and any other value picks the default
     * case.
     */
    private final int mode;
    private final SportPushActivity activity;

    public SportPushTimeoutTask(SportPushActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * Changes the activity's views, so this callback must run on the Android main thread.
     */
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                int i = SportPushActivity.DEFAULT_MODE;
                SportPushActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                Logger.log("getDialCustomListGUI超时 --- ");

                ((ActivitySportPushBinding) activity.getMBind()).loadingView.hide();
                ((ActivitySportPushBinding) activity.getMBind()).rvSportPush.setVisibility(View.GONE);
                ((ActivitySportPushBinding) activity.getMBind()).errorLayout.setVisibility(View.VISIBLE);
                // Return keeps the first case from falling into the default case.
                return;

            default:
                int i2 = SportPushActivity.DEFAULT_MODE;
                SportPushActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                String lineSeparator2 = LogConfig.LINE_SEPARATOR;
                Logger.log("getDialCustomListGUI超时 --- ");
                ((ActivitySportPushBinding) activity2.getMBind()).loadingView.hide();
                ((ActivitySportPushBinding) activity2.getMBind()).rvSportPush.setVisibility(View.GONE);
                ((ActivitySportPushBinding) activity2.getMBind()).errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
