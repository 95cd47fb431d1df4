/*
 * Handles a failed sport-push list request on the activity. It logs the throwable, hides the
 * loading indicator and the list, shows the error layout, shows a network-error toast and prints
 * the stack trace. accept is the entry point that the ConsumerCallback interface requires; it
 * casts the received object to Throwable and passes it to handleError. handleError reads and
 * changes the activity's view binding, so it must run where those views may be touched. The mode
 * value picks a switch branch, and both branches run the same steps.
 */
package com.dradanor.orunningplus.function.sportPush;

import android.view.View;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.databinding.ActivitySportPushBinding;
import com.dradanor.orunningplus.utils.LogConfig;

import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;
import reactive.ConsumerCallback;
import res.StringIds;

public final class SportPushErrorHandler implements ConsumerCallback {
    /**
     * Branch selector set once by the constructor: 0 takes the first case, and any other value
     * takes the default case.
     */
    private final int mode;
    private final SportPushActivity activity;

    public SportPushErrorHandler(SportPushActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }


    /**
     * A null argument fails the Kotlin null check and throws before anything is logged or any view
     * changes.
     */
    public final void handleError(Throwable th) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(th, "it");
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                Logger.log("getDialCustomListGUI: 请求失败 " + th);
                ((ActivitySportPushBinding) this.activity.getMBind()).loadingView.hide();
                ((ActivitySportPushBinding) this.activity.getMBind()).rvSportPush.setVisibility(View.GONE);
                ((ActivitySportPushBinding) this.activity.getMBind()).errorLayout.setVisibility(View.VISIBLE);
                SportPushActivity sportPushActivity = this.activity;
                OSportApplication.Companion.getClass();
                // The message comes from the application-wide context's resources rather than the
                // activity's, using the network error string id.
                String string = AppContext.getContext().getResources().getString(StringIds.network_error);
                // Throws if the resource lookup returned null, so showToast never receives null.
                Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
                sportPushActivity.showToast(string);
                // Sends the full trace to standard error in addition to the single Logger line
                // above, which holds only the throwable's string form.
                th.printStackTrace();
                return;

            default:
                Intrinsics.checkNotNullParameter(th, "it");
                String lineSeparator2 = LogConfig.LINE_SEPARATOR;
                Logger.log("getDialCustomListGUI: 请求失败 " + th);
                ((ActivitySportPushBinding) this.activity.getMBind()).loadingView.hide();
                ((ActivitySportPushBinding) this.activity.getMBind()).rvSportPush.setVisibility(View.GONE);
                ((ActivitySportPushBinding) this.activity.getMBind()).errorLayout.setVisibility(View.VISIBLE);
                SportPushActivity sportPushActivity2 = this.activity;
                OSportApplication.Companion.getClass();
                String string2 = AppContext.getContext().getResources().getString(StringIds.network_error);
                Intrinsics.checkNotNullExpressionValue(string2, "getContext().resources.getString(id)");
                sportPushActivity2.showToast(string2);
                th.printStackTrace();
        }
    }

    /**
     * The object is cast to Throwable without a check, so a value of any other type throws
     * ClassCastException before handleError runs.
     */
    @Override
    public void accept(Object th) {
        switch (mode){
            case 0:
                handleError((Throwable) th);
                break;
            default:
                handleError((Throwable) th);
                break;
        }
    }
}
