/*
 * Receives the Drive screen's auto-sync switch changes and sync-period picker selections, and
 * saves each one to Realm through a blocking write transaction. Both callbacks do nothing when the
 * activity has no presenter yet. Both throw UninitializedPropertyAccessException if
 * DatabaseHolder.db has not been assigned. After a period is saved, its label is shown on the
 * activity through the presenter's view.
 */
package com.dradanor.orunningplus.function.googleDrive;

import android.view.View;

import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.pickerView.listener.OnOptionsSelectListener;
import com.suke.widget.SwitchButton;

import database.DatabaseHolder;
import kotlin.jvm.internal.Intrinsics;
import io.realm.kotlin.Realm;
import switches.SwitchChangeListener;

import java.util.List;

public final class DriveOptionsListener implements SwitchChangeListener, OnOptionsSelectListener {
    public final GoogleDirveActivity activity;

    public DriveOptionsListener(GoogleDirveActivity googleDirveActivity) {
        this.activity = googleDirveActivity;
    }

    @Override
    public final void onAutoSyncChanged(SwitchButton view, boolean isChecked) {
        int i = GoogleDirveActivity.DEFAULT_INT;
        GoogleDirveActivity driveActivity = this.activity;
        Intrinsics.checkNotNullParameter(driveActivity, "this$0");
        IGoogleDrivePresenter presenter = driveActivity.presenter;
        // Without a presenter the switch change is not stored anywhere.
        if (presenter != null) {
            GoogleDriveDataSource source = ((GoogleDrivePresenter) presenter).dataSource;
            // getClass only null-checks the data source; the write goes straight through the
            // shared DatabaseHolder.db.
            source.getClass();
            Realm db = DatabaseHolder.db;
            if (db != null) {
                // writeBlocking holds the calling thread until the transaction commits.
                db.writeBlocking(new SaveAutoSyncTransaction(isChecked));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
            }
        }
    }

    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, View v) {
        String str;
        int i = GoogleDirveActivity.DEFAULT_INT;
        GoogleDirveActivity driveActivity = this.activity;
        Intrinsics.checkNotNullParameter(driveActivity, "this$0");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.appendAndLog(androidx.constraintlayout.core.parser.StringPieces.builder("onOptionsSelect: ", options1,
                " = options1,options2 = ", options2, ",options3 = "), options3);
        IGoogleDrivePresenter presenter = driveActivity.presenter;
        if (presenter != null) {
            GoogleDrivePresenter googleDrivePresenter = (GoogleDrivePresenter) presenter;
            List list = googleDrivePresenter.periodOptions;
            try {
                GoogleDriveDataSource source = googleDrivePresenter.dataSource;
                source.getClass();
                Realm db = DatabaseHolder.db;
                if (db != null) {
                    // The index is saved before the label lookup, so the stored value is options1
                    // even when the catch below picks the first label instead.
                    db.writeBlocking(new SaveSyncPeriodTransaction(options1));
                    str = (String) list.get(options1);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("db");
                    throw null;
                }
            } catch (ArrayIndexOutOfBoundsException unused) {
                // fall back to the first period when the index is out of range
                str = (String) list.get(0);
            }
            ((GoogleDirveActivity) googleDrivePresenter.view).setSyncPeriodText(str);
        }
    }
}
