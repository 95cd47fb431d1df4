/*
 * Click handler for the Health Connect screen: type 0 shows a dialog, and any other value closes
 * the activity. When the Health Connect module reports install state 1, a two-button dialog asks
 * before leaving the app and passes its buttons to HealthConnectOpenListener. Otherwise an error
 * is logged and a single-button install tip dialog is shown, with HealthConnectInstallListener as
 * its button handler.
 */
package com.dradanor.orunningplus.function.googleFit;

import android.view.View;

import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

import com.dradanor.orunningplus.utils.Logger;

import res.StringIds;

public final class HealthConnectClickListener
     implements View.OnClickListener {

    public final int type;
    public final HealthConnectActivity activity;

    public HealthConnectClickListener(HealthConnectActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                HealthConnectActivity this$0 = this.activity;
                int i = HealthConnectActivity.initialState;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only install state 1 leads to the leave-app dialog; every other value is treated
                // as not installed.
                if (OSportApplication.getGoogleFitModule().getInstallState() == 1) {
                    CommonDialog common =
                        this$0.getDialog(this$0, ResourceUtils.getString(StringIds.reminder),
                            ResourceUtils.getString(StringIds.leave_app_general_tip))
                            .setNegtive(ResourceUtils.getString(StringIds.picture_cancel))
                            .setPositive(ResourceUtils.getString(StringIds.ok));
                    // The colour is applied before the listener is set and the dialog shown, so
                    // the dialog appears already styled.
                    this$0.setDiologColor(common);
                    common.setOnClickBottomListener_2(new HealthConnectOpenListener( common, this$0));
                    common.show();
                    return;
                }

                String tag = LogConfig.TAG;
                Logger.logError("未安装Health Connect Apk!!!!");
                // This dialog is marked single and gets only an ok label, unlike the first dialog,
                // which also has a cancel label.
                CommonDialog common2 =
                    this$0.getDialog(this$0, ResourceUtils.getString(StringIds.reminder),
                        ResourceUtils.getString(StringIds.health_connect_install_tip))
                        .setPositive(ResourceUtils.getString(StringIds.ok))
                        .setSingle(true);
                this$0.setDiologColor(common2);
                common2.setOnClickBottomListener_2(new HealthConnectInstallListener(common2));
                common2.show();
                return;
            default:
                HealthConnectActivity this$02 = this.activity;
                int i2 = HealthConnectActivity.initialState;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Any type other than 0 just finishes the activity.
                this$02.finish();

        }

    }
}
