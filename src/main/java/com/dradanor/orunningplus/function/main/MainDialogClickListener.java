/*
 * Responds to the bottom buttons of the CommonDialog it is given. Cancel only dismisses the
 * dialog, while OK dismisses it and then has ColorUtils.clearData act on the application context.
 */
package com.dradanor.orunningplus.function.main;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.view.CommonDialog;

public final class MainDialogClickListener implements CommonDialog.OnClickBottomListener {
    public final CommonDialog dialog;

    public MainDialogClickListener(CommonDialog commonDialog) {
        this.dialog = commonDialog;
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onCancelClick() {
        this.dialog.dismiss();
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onOkClick() {
        this.dialog.dismiss();
        OSportApplication.appCompanion.getClass();
        // This runs after dismiss, so the dialog is already closing when the data is cleared.
        ColorUtils.clearData(AppContext.getContext());
    }
}
