/*
 * Completion listener for Google Fit data tasks whose only effect is logging under the
 * "GoogleFitHistory" tag. The type picks the message wording. A failed task logs its exception at
 * error level, and a successful one logs a success line. Types 0 and 3 describe inserts and the
 * rest describe updates. Type 3 logs its success through the app's Logger instead of android Log.
 * Nothing is retried or passed on, so the caller learns nothing of the outcome from this listener.
 */
package com.dradanor.orunningplus.function.googleFit;

import android.util.Log;

import com.dradanor.orunningplus.utils.LogConfig;

import kotlin.jvm.internal.Intrinsics;

import com.dradanor.orunningplus.utils.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleFitResultListener
     implements OnCompleteListener {

    /**
     * 0 and 3 use insert messages, 1 and 2 share one update wording, and 4, 5 and any other value
     * share the "GoogleFit data update" wording.
     */
    public final int type;
    public final GoogleFitFragment googleFit;

    public GoogleFitResultListener(GoogleFitFragment googleFit, int i) {
        this.type = i;
        this.googleFit = googleFit;
    }

    @Override
    public final void onComplete(Task it) {
        switch (this.type) {
            case 0:
                GoogleFitFragment this$0 = this.googleFit;
                // The fragment reference is only null-checked here and not otherwise used, so a
                // null fragment throws even though logging does not need it.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(it, "task");
                // isSuccessful is false for both failure and cancellation; a cancelled Task has a
                // null getException, so that error line carries no stack trace.
                if (!it.isSuccessful()) {
                    Log.e("GoogleFitHistory", "There was a problem inserting the dataset.", it.getException());
                    return;
                }
                Log.i("GoogleFitHistory", "Data insert was successful!");
                return;
            case 1:
                GoogleFitFragment this$02 = this.googleFit;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(it, "task");
                if (!it.isSuccessful()) {
                    Log.e("GoogleFitHistory", "There was a problem updating the dataset.", it.getException());
                    return;
                }
                Log.i("GoogleFitHistory", "Data update was successful.");
                return;
            case 2:
                GoogleFitFragment this$03 = this.googleFit;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(it, "task");
                if (!it.isSuccessful()) {
                    Log.e("GoogleFitHistory", "There was a problem updating the dataset.", it.getException());
                    return;
                }
                Log.i("GoogleFitHistory", "Data update was successful.");
                return;
            case 3:
                GoogleFitFragment this$04 = this.googleFit;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(it, "task");
                if (!it.isSuccessful()) {
                    Log.e("GoogleFitHistory", "There was a problem inserting the dataset.", it.getException());
                    return;
                }
                String tag = LogConfig.TAG;
                // Unlike the other branches, the success line goes through Logger.logTag, with the
                // message first and the tag second.
                Logger.logTag("Data insert was successful!", "GoogleFitHistory");
                return;
            case 4:
                GoogleFitFragment this$05 = this.googleFit;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullParameter(it, "task");
                if (!it.isSuccessful()) {
                    Log.e("GoogleFitHistory", "There was a problem updating the dataset.", it.getException());
                    return;
                }
                Log.i("GoogleFitHistory", "GoogleFit data update was successful.");
                return;
            case 5:
                GoogleFitFragment this$06 = this.googleFit;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                Intrinsics.checkNotNullParameter(it, "task");
                if (!it.isSuccessful()) {
                    Log.e("GoogleFitHistory", "There was a problem updating the dataset.", it.getException());
                    return;
                }
                Log.i("GoogleFitHistory", "GoogleFit data update was successful.");
                return;
            default:
                GoogleFitFragment this$07 = this.googleFit;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                Intrinsics.checkNotNullParameter(it, "task");
                if (!it.isSuccessful()) {
                    Log.e("GoogleFitHistory", "There was a problem updating the dataset.", it.getException());
                    return;
                }
                Log.i("GoogleFitHistory", "GoogleFit data update was successful.");
                return;


        }
    }
}
