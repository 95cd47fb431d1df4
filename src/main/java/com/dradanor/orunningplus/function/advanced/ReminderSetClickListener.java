/*
 * Handles the reminder screen's buttons: kind 0 saves the reminder for the bound watch unless the
 * remind type is 9 or 10 and then closes the activity, while any other kind only closes it.
 */
package com.dradanor.orunningplus.function.advanced;

import android.view.View;

import com.dradanor.db.model.RemindModel;
import com.dradanor.orunningplus.manager.DeviceManager;
import com.dradanor.orunningplus.utils.LogConfig;

import database.DatabaseHolder;

import holder.ThemeHolder;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import io.realm.kotlin.Realm;

public final class ReminderSetClickListener implements View.OnClickListener {
    public final int kind;
    public final ReminderSetActivity activity;

    public ReminderSetClickListener(ReminderSetActivity reminderSetActivity, int kind) {
        this.kind = kind;
        this.activity = reminderSetActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReminderSetActivity reminderSetActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int index = ReminderSetActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(reminderSetActivity, "this$0");
                int remindType = reminderSetActivity.remindType;
                // Types 9 and 10 skip the database write but still reach finish below.
                if (remindType != 10 && remindType != 9) {
                    ThemeHolder holder = DeviceManager.holder;
                    // The bound watch address keys the saved record and is passed with the
                    // activity to ReminderSaveTransaction.
                    String recordKey = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
                    String separator = LogConfig.LINE_SEPARATOR;
                    RemindModel remindModel = reminderSetActivity.remindModel;
                    Logger.debug("输出crpPeriodTimeInfo￥" + reminderSetActivity.periodTimeInfo + "  model=" + remindModel);
                    Realm database = DatabaseHolder.db;
                    // An uninitialised database makes the click throw
                    // UninitializedPropertyAccessException, so the activity is not finished.
                    if (database == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("db");
                        throw null;
                    }
                    ReminderSaveTransaction transaction = new ReminderSaveTransaction(recordKey, reminderSetActivity);
                    // writeBlocking runs the transaction synchronously on the calling thread, here
                    // the UI thread, so finish below runs only after the write has completed.
                    database.writeBlocking(transaction);
                }
                reminderSetActivity.finish();
                return;
            }
            default: {
                int index = ReminderSetActivity.defaultIndex;
                Intrinsics.checkNotNullParameter(reminderSetActivity, "this$0");
                reminderSetActivity.finish();
                return;
            }
        }
    }
}
