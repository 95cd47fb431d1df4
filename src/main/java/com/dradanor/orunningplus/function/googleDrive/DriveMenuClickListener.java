/*
 * A single click listener is shared by several buttons of the Google Drive screen, and the action
 * code fixed at construction decides what a click does. Codes 0, 2, 3 and any other value open a
 * reminder CommonDialog built by the activity and coloured by setDiologColor, each with its own
 * bottom-button listener. Code 2 also starts syncNow right after its dialog is shown. Code 1 opens
 * an options picker of three sync periods, and the chosen index goes to DriveOptionsListener.
 */
package com.dradanor.orunningplus.function.googleDrive;

import android.view.View;
import android.view.ViewGroup;

import com.obvelio.fundo.dfu.ResourceStrings;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder;
import com.dradanor.orunningplus.view.pickerView.view.OptionsPickerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import collect.ListUtils;
import res.StringIds;

public final class DriveMenuClickListener implements View.OnClickListener {
    /**
     * Cases 0–3 are handled explicitly, and any other value falls to the logout reminder.
     */
    public final int action;
    public final GoogleDirveActivity activity;

    public DriveMenuClickListener(GoogleDirveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GoogleDirveActivity driveActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = GoogleDirveActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(driveActivity, "this$0");
                // The title always uses the reminder string; only the message resource differs
                // between the dialog cases.
                String string = ResourceStrings.getString(OSportApplication.appCompanion, StringIds.reminder, "getContext().resources.getString(id)");
                String string2 = AppContext.getContext().getResources().getString(StringIds.drive_login_reminder);
                Intrinsics.checkNotNullExpressionValue(string2, "getContext().resources.getString(id)");
                CommonDialog dialog = driveActivity.getDialog(driveActivity, string, string2);
                GoogleDirveActivity activity = driveActivity;
                activity.setDiologColor(dialog);
                // The login listener gets both the dialog and the activity, unlike the syncing and
                // delete listeners.
                dialog.setOnDialogBottomClickListener(new LoginDialogListener(dialog, activity));
                dialog.show();
                return;
            case 1:
                int i2 = GoogleDirveActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(driveActivity, "this$0");
                String string3 = ResourceUtils.getString(StringIds.drive_automatic_title);
                // The order sets the picker index: 0 is every 3 days, 1 every 7 and 2 every 30. It
                // must match GoogleDrivePresenter.periodOptions, because the saved index is later
                // read back from that list.
                List periods = ListUtils.listOf(new String[]{ResourceUtils.getString(StringIds.drice_every_3_days), ResourceUtils.getString(StringIds.drice_every_7_days), ResourceUtils.getString(StringIds.drice_every_30_days)});
                // The picker is attached to the window's content view, starts at index 0, does not
                // wrap and has no labels. It takes its colours and button texts from the activity.
                OptionsPickerView picker = new OptionsPickerBuilder(driveActivity, new DriveOptionsListener(driveActivity)).setTitleColor(driveActivity.titleColor).setSubmitColor(driveActivity.getIconColor()).setCancelColor(driveActivity.getIconColor()).setTitleText(string3).setDecorView((ViewGroup) driveActivity.getWindow().getDecorView().findViewById(android.R.id.content)).setSelectOptions(0).setCyclic(false, false, false).setSubmitText(driveActivity.getString(StringIds.ok)).setCancelText(driveActivity.getString(StringIds.button_cancel)).setLabels(null, null, null).setTitleBgColor(driveActivity.bgColor).setBgColor(driveActivity.bgColor).build();
                // Only the first column gets items; the other two get null.
                picker.setNPicker(periods, null, null);
                picker.show();
                return;
            case 2:
                int i3 = GoogleDirveActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(driveActivity, "this$0");
                String string4 = ResourceStrings.getString(OSportApplication.appCompanion, StringIds.reminder, "getContext().resources.getString(id)");
                String string5 = AppContext.getContext().getResources().getString(StringIds.drive_syning_loading);
                Intrinsics.checkNotNullExpressionValue(string5, "getContext().resources.getString(id)");
                CommonDialog dialog2 = driveActivity.getDialog(driveActivity, string4, string5);
                driveActivity.setDiologColor(dialog2);
                // The syncing listener is given only the dialog, not the activity.
                dialog2.setOnDialogBottomClickListener(new SyncingDialogListener(dialog2));
                dialog2.show();
                // Sync starts after the dialog is shown, so the loading notice is already visible.
                driveActivity.syncNow();
                return;
            case 3:
                int i4 = GoogleDirveActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(driveActivity, "this$0");
                String string6 = ResourceStrings.getString(OSportApplication.appCompanion, StringIds.reminder, "getContext().resources.getString(id)");
                String string7 = AppContext.getContext().getResources().getString(StringIds.drive_delete_reminder);
                Intrinsics.checkNotNullExpressionValue(string7, "getContext().resources.getString(id)");
                CommonDialog dialog3 = driveActivity.getDialog(driveActivity, string6, string7);
                driveActivity.setDiologColor(dialog3);
                dialog3.setOnDialogBottomClickListener(new DeleteDialogListener(dialog3));
                dialog3.show();
                return;
            // Reached for any action other than 0 to 3.
            default:
                int i5 = GoogleDirveActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(driveActivity, "this$0");
                String string8 = ResourceStrings.getString(OSportApplication.appCompanion, StringIds.reminder, "getContext().resources.getString(id)");
                String string9 = AppContext.getContext().getResources().getString(StringIds.drive_logout_reminder);
                Intrinsics.checkNotNullExpressionValue(string9, "getContext().resources.getString(id)");
                CommonDialog dialog4 = driveActivity.getDialog(driveActivity, string8, string9);
                GoogleDirveActivity activity2 = driveActivity;
                activity2.setDiologColor(dialog4);
                dialog4.setOnDialogBottomClickListener(new LogoutDialogListener(dialog4, activity2));
                dialog4.show();
                return;
        }
    }
}
