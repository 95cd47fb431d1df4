package com.dradanor.orunningplus.function.googleFit;

import com.dradanor.orunningplus.view.CommonDialog;

/** OK of the leave-app dialog on the Health Connect screen: opens Health Connect; both buttons dismiss. */
public final class HealthConnectOpenListener implements CommonDialog.OnClickBottomListener {

    public final CommonDialog dialog;
    public final HealthConnectActivity activity;

    public HealthConnectOpenListener(CommonDialog dialog, HealthConnectActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        HealthConnectLauncherKt.launchHealthConnect(activity);
        dialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
    }
}
