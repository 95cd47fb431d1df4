/*
 * Handles clicks on the today-quote background screen, with the constructor's mode choosing the
 * behavior. Mode 0 confirms a choice: it takes the image at the activity's selectedIndex and saves
 * that index in preferences. It then posts an EventBus message carrying the image path and closes
 * the screen. Any other mode opens a dialog asking for storage read permission, whose buttons
 * TodayQuotePermissionDialogListener handles.
 */
package com.dradanor.orunningplus.function.todayQuote;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

import com.dradanor.orunningplus.bean.TodayQuoteBackgroundBean;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.CommonDialog;

import java.util.ArrayList;

import event.EventMessage;
import kotlin.jvm.internal.Intrinsics;
import res.StringIds;
import common.PrefsStore;

public final class TodayQuoteBackgroundClickListener implements View.OnClickListener {
    private final int mode;
    private final TodayQuoteBackgroundActivity activity;

    public TodayQuoteBackgroundClickListener(TodayQuoteBackgroundActivity todayQuoteBackgroundActivity, int i) {
        this.mode = i;
        this.activity = todayQuoteBackgroundActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = TodayQuoteBackgroundActivity.REQUEST_CODE;
                TodayQuoteBackgroundActivity todayQuoteBackgroundActivity = this.activity;
                Intrinsics.checkNotNullParameter(todayQuoteBackgroundActivity, "this$0");
                ArrayList arrayList = todayQuoteBackgroundActivity.imageList;
                // With an empty list nothing is saved or posted and the screen just closes;
                // selectedIndex must lie within imageList or get throws.
                if (!arrayList.isEmpty()) {
                    todayQuoteBackgroundActivity.imagePath = ((TodayQuoteBackgroundBean) arrayList.get(todayQuoteBackgroundActivity.selectedIndex)).getImagePath();
                    int i2 = todayQuoteBackgroundActivity.selectedIndex;
                    PrefsStore prefsStore = SpUtils.prefs;
                    // The index, not the path, is what is stored under this preference key.
                    SpUtils.put(i2, "today_quote_background");
                    String str = todayQuoteBackgroundActivity.imagePath;
                    // A null image path skips the event, but the index has already been saved.
                    if (str != null) {
                        EventBus.getDefault().post(new EventMessage("update_today_quote_background", str));
                    }
                }
                // Runs on every mode-0 click, whether or not a background was applied.
                todayQuoteBackgroundActivity.finish();
                return;
            default:
                int i3 = TodayQuoteBackgroundActivity.REQUEST_CODE;
                TodayQuoteBackgroundActivity todayQuoteBackgroundActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(todayQuoteBackgroundActivity2, "this$0");
                // Title, message, cancel text and OK text are all read from string resources.
                CommonDialog commonDialog = new CommonDialog(todayQuoteBackgroundActivity2, false, false)
                        .setTitle(ResourceUtils.getString(StringIds.reminder))
                        .setMessage(ResourceUtils.getString(StringIds.permission_readstorage))
                        .setNegtiveText(ResourceUtils.getString(StringIds.button_cancel))
                        .setPositiveText(ResourceUtils.getString(StringIds.ok));
                // The dialog is styled before its listener is attached and before it is shown.
                todayQuoteBackgroundActivity2.setDiologColor(commonDialog);
                // The dialog is handed to its own listener so that either button can dismiss it.
                commonDialog.setOnClickBottomListener_2(new TodayQuotePermissionDialogListener(commonDialog, todayQuoteBackgroundActivity2));
                commonDialog.show();
        }
    }
}
