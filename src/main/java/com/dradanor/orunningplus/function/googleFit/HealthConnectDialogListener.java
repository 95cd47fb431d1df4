/*
 * Handles the buttons of the confirmation dialog on the Health Connect settings screen. OK runs
 * two blocking Realm writes on the clicking thread, opens the Health Connect settings screen and
 * dismisses the dialog. Cancel only dismisses the dialog.
 */
package com.dradanor.orunningplus.function.googleFit;

import android.content.Intent;

import androidx.health.connect.client.HealthConnectClient;

import com.dradanor.db.model.UserInfoModel;
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock;
import com.dradanor.orunningplus.view.CommonDialog;

import database.DatabaseHolder;

import kotlin.jvm.internal.Intrinsics;

import io.realm.kotlin.Realm;

public final class HealthConnectDialogListener implements CommonDialog.OnClickBottomListener {

    public final CommonDialog dialog;
    public final HealthConnectSettingActivity activity;

    public HealthConnectDialogListener(CommonDialog commonDialog, HealthConnectSettingActivity healthConnectSettingActivity) {
        this.dialog = commonDialog;
        this.activity = healthConnectSettingActivity;
    }

    @Override
    public void onOkClick() {
        // DatabaseHolder.database must be initialised before OK is pressed, or an
        // UninitializedPropertyAccessException naming "db" is thrown.
        Realm realmDatabase = DatabaseHolder.database;
        if (realmDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
            throw null;
        }
        kotlin.jvm.functions.Function1 realmCallback = WorldClockWriteBlock.USER_INFO_QUERY;
        // The first write returns the user info model that the second write, UserInfoWriteBlock,
        // receives, so the two must run in this order; writeBlocking holds the calling thread
        // until each finishes.
        UserInfoModel userInfoModel1 = (UserInfoModel) realmDatabase.writeBlocking(realmCallback);
        // The holder is read and checked again before the second write.
        realmDatabase = DatabaseHolder.database;
        if (realmDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
            throw null;
        }
        UserInfoWriteBlock realmCallback2 = new UserInfoWriteBlock(userInfoModel1);
        realmDatabase.writeBlocking(realmCallback2);
        Intent intent = new Intent();
        HealthConnectClient.Companion companion = HealthConnectClient.Companion;
        // The intent action comes from HealthConnectClient's companion; startActivity throws
        // ActivityNotFoundException if no app handles that action, and the dialog is dismissed
        // only after a successful launch.
        String action = companion.getHealthConnectSettingsAction();
        intent.setAction(action);
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        this.dialog.dismiss();
    }
}
