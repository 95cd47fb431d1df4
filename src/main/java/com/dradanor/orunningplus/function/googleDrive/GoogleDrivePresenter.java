/*
 * Presenter for the Google Drive screen. The constructor registers it with the activity, creates a
 * data source bound to it, takes the shared DriveSyncTask, builds the three period labels and
 * makes a SyncHandler on the main looper. updateViewWithAccount reads the stored account name,
 * last sync date, auto-sync flag and period index from Realm and fills the views. It then stores
 * and shows the signed-in account's email, if there is one, and swaps the login layout for the
 * account layout.
 */
package com.dradanor.orunningplus.function.googleDrive;

import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.databinding.ActivityGoogleDirveBinding;
import com.dradanor.orunningplus.utils.DateHelper;
import com.dradanor.orunningplus.utils.ResourceUtils;

import collect.ListUtils;
import config.AppConfig;
import database.DatabaseHolder;
import com.dradanor.orunningplus.utils.DateUtils;
import kotlin.jvm.internal.Intrinsics;
import io.realm.kotlin.Realm;
import res.StringIds;
import holder.ThemeHolder;
import strings.StringUtils;

import java.util.Date;
import java.util.List;

public final class GoogleDrivePresenter implements IGoogleDrivePresenter {
    public final GoogleDriveDataSource dataSource;
    public final SyncHandler handler;
    /**
     * Label order matches the period index that DriveOptionsListener saves: 0 → 3 days, 1 → 7, 2 →
     * 30.
     */
    public final List periodOptions;
    public final IGoogleDriveView view;
    public final DriveSyncTask repository;

    public GoogleDrivePresenter(IGoogleDriveView mView) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
        ((GoogleDirveActivity) mView).setPresenter(this);
        this.dataSource = new GoogleDriveDataSource(this);
        ThemeHolder instanceHolder = DriveSyncTask.lazyInstance;
        this.repository = DriveSyncTask.getInstance();
        this.periodOptions = ListUtils.listOf(new String[]{ResourceUtils.getString(StringIds.drice_every_3_days), ResourceUtils.getString(StringIds.drice_every_7_days), ResourceUtils.getString(StringIds.drice_every_30_days)});
        Looper mainLooper = Looper.getMainLooper();
        // With the main looper, messages for this handler run on the UI thread.
        this.handler = new SyncHandler(this, mainLooper);
    }

    public final void updateViewWithAccount(GoogleSignInAccount account) {
        String str;
        GoogleDriveDataSource source = this.dataSource;
        source.getClass();
        Realm db = DatabaseHolder.db;
        if (db != null) {
            // Each read runs in its own writeBlocking transaction and fetches DatabaseHolder.db
            // again, so an unset db throws at whichever step first finds it null.
            String accountName = (String) db.writeBlocking(new QueryAccountTransaction(source));
            Date lastSyncDate = GoogleDriveDataSource.getLastSyncDate();
            Realm db2 = DatabaseHolder.db;
            if (db2 != null) {
                boolean booleanValue = (Boolean) db2.writeBlocking(new QueryAutoSyncTransaction(source));
                Realm db3 = DatabaseHolder.db;
                if (db3 != null) {
                    int intValue = ((Number) db3.writeBlocking(new QuerySyncPeriodTransaction(source))).intValue();
                    // With a sync date, the text is the last-synced string, a space, then
                    // month/day/year, a literal "at" and 24-hour time. With no date, the text is
                    // empty.
                    if (lastSyncDate != null) {
                        String string = com.obvelio.fundo.dfu.ResourceStrings.getString(OSportApplication.appCompanion, StringIds.last_synced,
                                "getContext().resources.getString(id)");
                        DateUtils dateUtils = DateHelper.dateUtils;
                        str = StringUtils.concat(string, " ", DateUtils.format("MM/dd/yyyy 'at' HH:mm", lastSyncDate));
                    } else {
                        str = "";
                    }
                    boolean inRange = false;
                    // Only 0, 1 and 2 map to a label; for example 1 shows the 7-day label, while
                    // -1 or 3 shows empty text.
                    if (intValue >= 0 && intValue < 3) {
                        inRange = true;
                    }
                    String str2 = inRange ? (String) this.periodOptions.get(intValue) : "";
                    GoogleDirveActivity googleDirveActivity = (GoogleDirveActivity) this.view;
                    googleDirveActivity.getClass();
                    Intrinsics.checkNotNullParameter(accountName, "str");
                    ((ActivityGoogleDirveBinding) googleDirveActivity.getMBind()).tvAccount.setText(accountName);
                    Intrinsics.checkNotNullParameter(str, "str");
                    ((ActivityGoogleDirveBinding) googleDirveActivity.getMBind()).tvLastSynced.setText(str);
                    ((ActivityGoogleDirveBinding) googleDirveActivity.getMBind()).switchAutoSync.setChecked(booleanValue);
                    googleDirveActivity.setSyncPeriodText(str2);
                    String str3 = account.getEmail();
                    // With a null email, the stored account name stays on screen and nothing is
                    // saved.
                    if (str3 != null) {
                        Realm db4 = DatabaseHolder.db;
                        if (db4 != null) {
                            // The email is saved first, then replaces the stored name shown a few
                            // lines earlier.
                            db4.writeBlocking(new SaveAccountTransaction(str3));
                            googleDirveActivity.getClass();
                            ((ActivityGoogleDirveBinding) googleDirveActivity.getMBind()).tvAccount.setText(str3);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("db");
                            throw null;
                        }
                    }
                    ((ActivityGoogleDirveBinding) googleDirveActivity.getMBind()).layoutAccount.setVisibility(0);
                    ((ActivityGoogleDirveBinding) googleDirveActivity.getMBind()).layoutLogin.setVisibility(8);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("db");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("db");
        throw null;
    }
}
