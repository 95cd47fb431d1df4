/*
 * Handles two buttons on the Google Fit screen, chosen by type: 0 connects and any other value
 * revokes. Both first check the network and show a toast when offline. Both build the same fitness
 * configuration of step, distance, calorie and heart-rate data types. Connecting stores the
 * GOOGLE_FIT_IS_OPEN flag when the account already has permission, and otherwise launches the
 * Google sign-in intent. Revoking shows a loading view, and when permission is held it calls
 * revokeAccess. The Task's success and failure listeners run on the ExecutorHolder.mainThread
 * executor and both lead to a GoogleFitRevokeCallback.
 */
package com.dradanor.orunningplus.function.googleFit;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.databinding.ActivityGoogleFitBinding;
import com.dradanor.orunningplus.function.diagnostics.DiagnosticsCallback;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import common.SignInUtils;

import app.dispatch.MultiplexCallback;

import executors.CallbackExecutor;

import fitness.FitnessConfig;
import fitness.FitnessConfigBuilder;

import common.PrefsStore;
import holder.ThemeHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import com.dradanor.orunningplus.utils.Logger;

import res.StringIds;

import signin.SignInHelper;

import tasks.ExecutorHolder;
import com.google.android.gms.tasks.Task;

public final class GoogleFitClickListener implements View.OnClickListener {

    /**
     * 0 selects the connect path; every other value selects the revoke path.
     */
    public final int type;
    public final GoogleFitActivity activity;

    public GoogleFitClickListener(GoogleFitActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                GoogleFitActivity this$0 = this.activity;
                int i = GoogleFitActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");

                // The offline check comes first, so neither sign-in nor revoke is attempted
                // without a network; the toast text is resolved from the application context's
                // resources.
                if (!this$0.isNetworkAvailable()) {
                    int networkError = StringIds.network_error;
                    OSportApplication.appCompanion.getClass();
                    String string = AppContext.getContext()
                        .getResources().getString(networkError);
                    Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
                    this$0.showToast(string);
                    return;
                }

                ThemeHolder holder = GoogleFitFragment.lazyInstance;
                RealmUpdateManager.getInstance().getClass();
                // Seven data types form the scopes used for both the permission check and the
                // sign-in request: raw and aggregate step, distance and calorie types, plus heart
                // rate. The revoke branch builds the same list separately, so both lists must be
                // changed together.
                FitnessConfigBuilder builder_b = FitnessConfig.builder();
                builder_b.addDataType(DataType.TYPE_STEP_COUNT_DELTA);
                builder_b.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA);
                builder_b.addDataType(DataType.TYPE_DISTANCE_DELTA);
                builder_b.addDataType(DataType.AGGREGATE_DISTANCE_DELTA);
                builder_b.addDataType(DataType.TYPE_CALORIES_EXPENDED);
                builder_b.addDataType(DataType.AGGREGATE_CALORIES_EXPENDED);
                builder_b.addDataType(DataType.TYPE_HEART_RATE_BPM);
                FitnessConfig googleSignInOptionsData = new FitnessConfig(builder_b);
                OSportApplication.appCompanion.getClass();
                // An account is obtained for this configuration and then checked against the
                // configuration's scopes; the same account supplies the email used below.
                GoogleSignInAccount account =
                    SignInUtils.getAccountForExtension(AppContext.getContext(), googleSignInOptionsData);
                if (SignInUtils.hasPermissions(account, googleSignInOptionsData)) {
                    String tag = LogConfig.TAG;
                    Logger.logTag("已经获取授权", "GoogleFitHistory");
                    PrefsStore prefsHolder = SpUtils.store;
                    // Already authorized: the app only saves GOOGLE_FIT_IS_OPEN as true, and no
                    // sign-in screen appears.
                    SpUtils.savePrefsData(Boolean.TRUE, "GOOGLE_FIT_IS_OPEN");
                    return;
                }
                // Not yet authorized: ask the user for the Google Fit scopes
                String tag2 = LogConfig.TAG;
                Logger.logTag("hasPermissions " + this$0.getPackageName() + " code  1", "GoogleFitHistory");
                HashSet set = googleSignInOptionsData.scopes;
                // The configuration's scope set is turned into an array; checkNotNull rejects a
                // null array with the given message.
                Scope[] extraScopes = SignInUtils.toScopeArray(new ArrayList(set));
                SignInUtils.checkNotNull(extraScopes, "Please provide at least one scope");
                HashSet scopes = new HashSet();
                HashMap hashMap = new HashMap();
                // The first scope and then all of them are added; because scopes is a HashSet the
                // repeat is absorbed, so the set equals the array's contents. An empty array
                // leaves the set empty.
                if (extraScopes.length > 0) {
                    scopes.add(extraScopes[0]);
                    scopes.addAll(Arrays.asList(extraScopes));
                }
                String accountName = account.getEmail();
                Account account2 = null;
                // Only a non-empty email is validated and wrapped in an Account of type
                // "com.google"; otherwise account2 stays null and no account name is set on the
                // options.
                if (!TextUtils.isEmpty(accountName)) {
                    SignInUtils.checkNotEmpty(accountName);
                    SignInUtils.checkAccountName(accountName);
                    account2 = new Account(accountName, "com.google");
                }

                // When the games scope is present, games-lite is removed, so the two are never
                // requested together.
                if (scopes.contains(new Scope(Scopes.GAMES))) {
                    Scope scope = new Scope(Scopes.GAMES_LITE);
                    if (scopes.contains(scope)) {
                        scopes.remove(scope);
                    }
                }

                GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder();
                for (Object s : scopes) optionsBuilder.requestScopes((Scope) s);
                if (account2 != null) optionsBuilder.setAccountName(account2.name);
                GoogleSignInOptions googleSignInOptions = optionsBuilder.build();
                // The sign-in result comes back to the activity under request code 1.
                this$0.startActivityForResult(GoogleSignIn.getClient(this$0, googleSignInOptions).getSignInIntent(), 1);
                return;
            default:
                GoogleFitActivity this$02 = this.activity;
                int i2 = GoogleFitActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                if (!this$02.isNetworkAvailable()) {
                    int networkError2 = StringIds.network_error;
                    OSportApplication.appCompanion.getClass();
                    String string2 = AppContext.getContext()
                        .getResources().getString(networkError2);
                    Intrinsics.checkNotNullExpressionValue(string2, "getContext().resources.getString(id)");
                    this$02.showToast(string2);
                    return;
                }
                ((ActivityGoogleFitBinding) this$02.getMBind()).loading.setVisibility(View.VISIBLE);
                ((ActivityGoogleFitBinding) this$02.getMBind()).content.setVisibility(View.GONE);
                ThemeHolder holder2 = GoogleFitFragment.lazyInstance;
                GoogleFitFragment fitHistoryClient =
                    GoogleFitFragment.getInstance();
                // The callback is created before the permission check but is used only when a
                // revoke is actually started.
                GoogleFitRevokeCallback disconnectCallback = new GoogleFitRevokeCallback(this$02);
                fitHistoryClient.getClass();
                FitnessConfigBuilder builder_c = FitnessConfig.builder();
                builder_c.addDataType(DataType.TYPE_STEP_COUNT_DELTA);
                builder_c.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA);
                builder_c.addDataType(DataType.TYPE_DISTANCE_DELTA);
                builder_c.addDataType(DataType.AGGREGATE_DISTANCE_DELTA);
                builder_c.addDataType(DataType.TYPE_CALORIES_EXPENDED);
                builder_c.addDataType(DataType.AGGREGATE_CALORIES_EXPENDED);
                builder_c.addDataType(DataType.TYPE_HEART_RATE_BPM);
                FitnessConfig fitnessOptions = new FitnessConfig(builder_c);
                OSportApplication.appCompanion.getClass();
                // Without granted permissions it logs, shows the content again and returns, and
                // nothing is revoked.
                if (!SignInUtils.hasPermissions(SignInHelper
                    .getLastAccount(AppContext.getContext()), fitnessOptions)) {
                    String tag3 = LogConfig.TAG;
                    Logger.log("未取授权");
                    ((ActivityGoogleFitBinding) this$02.getMBind()).loading.setVisibility(View.GONE);
                    ((ActivityGoogleFitBinding) this$02.getMBind()).content.setVisibility(View.VISIBLE);
                    return;
                }
                // Authorized: revoke Google Fit access
                SignInUtils.getAccountForExtension(AppContext.getContext(), fitnessOptions);
                // scopes2 collects the configuration's scopes, and arrayMap records the
                // configuration under key 3.
                HashSet scopes2 = new HashSet();
                HashMap arrayMap = new HashMap();
                if (arrayMap.containsKey(3)) {
                    throw new IllegalStateException("Only one extension per type may be added");
                }
                scopes2.addAll(new ArrayList(fitnessOptions.scopes));
                arrayMap.put(3, fitnessOptions);
                if (scopes2.contains(new Scope(Scopes.GAMES))) {
                    Scope scope2 = new Scope(Scopes.GAMES_LITE);
                    if (scopes2.contains(scope2)) {
                        scopes2.remove(scope2);
                    }
                }

                GoogleSignInOptions.Builder revokeBuilder = new GoogleSignInOptions.Builder();
                for (Object s : scopes2) revokeBuilder.requestScopes((Scope) s);
                // The fitness configuration is attached as an extension, and a sign-in client
                // built on the application context issues revokeAccess, which returns a Task.
                GoogleSignInOptions revokeAccountAndState = revokeBuilder.addExtension(fitnessOptions).build();
                Context context = AppContext.getContext();
                Task revoke = GoogleSignIn.getClient(context, revokeAccountAndState)
                    .revokeAccess();
                // On success the result passes through DiagnosticsCallback of type 2 into
                // RevokeSuccessCallback. On failure it goes to MultiplexCallback of type 3. Both
                // wrap disconnectCallback.
                RevokeSuccessCallback successCallback = new RevokeSuccessCallback(disconnectCallback);
                DiagnosticsCallback diagnosticsCallback = new DiagnosticsCallback(2, successCallback);
                revoke.getClass();
                CallbackExecutor executor = ExecutorHolder.mainThread;
                revoke.addOnSuccessListener(executor, diagnosticsCallback);
                revoke.addOnFailureListener(executor, new MultiplexCallback(disconnectCallback, 3));
        }


    }
}
