/*
 * Handles the two buttons of a CommonDialog shown from EcgReportActivity. Cancel only dismisses
 * the dialog, while OK calls ResourceUtils.launch with the activity and then dismisses the dialog.
 */
package com.dradanor.orunningplus.function.ecg;

import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;

public final class EcgReportDialogListener implements CommonDialog.OnClickBottomListener {
    public final CommonDialog dialog;
    public final EcgReportActivity activity;

    public EcgReportDialogListener(CommonDialog commonDialog, EcgReportActivity ecgReportActivity) {
        this.dialog = commonDialog;
        this.activity = ecgReportActivity;
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onCancelClick() {
        this.dialog.dismiss();
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onOkClick() {
        EcgReportActivity activity = this.activity;
        // The dialog is dismissed only after launch returns, so an exception thrown by launch
        // leaves it showing.
        ResourceUtils.launch(activity, activity);
        this.dialog.dismiss();
    }
}
