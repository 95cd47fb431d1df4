/*
 * Closes its CommonDialog when either bottom button, OK or cancel, is pressed, and does nothing
 * else.
 */
package com.dradanor.orunningplus.function.googleFit;

import com.dradanor.orunningplus.view.CommonDialog;

/** The single OK of the install tip: closes the tip. */
public final class HealthConnectInstallListener implements CommonDialog.OnClickBottomListener {

    public final CommonDialog dialog;

    public HealthConnectInstallListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOkClick() {
        dialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
    }
}
