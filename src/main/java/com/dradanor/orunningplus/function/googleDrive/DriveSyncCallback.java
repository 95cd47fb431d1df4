/*
 * Ends a suspended Drive sync step when a task fails. The integer type chosen at construction
 * picks a branch, and each branch reports a status code through the task's callback and then
 * resumes the held continuation with a failure, so the awaiting coroutine gets the exception.
 * Branches 0, 1 and 2 also log a message of their own. The default branch logs nothing and instead
 * resumes with the exception after refreshing its stack trace.
 */
package com.dradanor.orunningplus.function.googleDrive;

import kotlin.ResultKt;
import com.dradanor.orunningplus.utils.LogConfig;

import holder.ThemeHolder;

import io.reactivex.internal.util.CalendarLogs;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.functions.Function1;

import tasks.FailureListener;

public final class DriveSyncCallback
     implements FailureListener {

    /**
     * Selects the branch in onFailure: 0, 1 and 2 each log a distinct message, and any other value
     * takes the silent default branch.
     */
    public final int type;
    public final DriveSyncTask task;
    public final Continuation continuation;

    public DriveSyncCallback(DriveSyncTask driveSyncTask, SafeContinuation safeContinuation, int i) {
        this.type = i;
        this.task = driveSyncTask;
        this.continuation = safeContinuation;
    }

    @Override
    public final void onFailure(Exception exception) {
        // Every branch invokes the callback before resuming, so the status reaches the callback
        // before the coroutine sees the failure; branch 1 reports 6 and all other branches report
        // 3.
        switch (this.type) {
            case 0:
                DriveSyncTask this$0 = this.task;
                Continuation it = this.continuation;
                Intrinsics.checkNotNullParameter(exception, "it");
                String tag = LogConfig.TAG;
                CalendarLogs.logError("createDriveSyncFile: Couldn't create file.", exception);
                Function1 callback = this$0.callback;
                ThemeHolder holder = DriveSyncTask.lazyInstance;
                callback.invoke(3);
                // createFailure wraps the exception so resumeWith makes the suspended caller throw
                // it; a SafeContinuation accepts only one resume, so a second onFailure on the
                // same instance would throw IllegalStateException.
                it.resumeWith(ResultKt.createFailure(exception));
                return;
            case 1:
                DriveSyncTask this$02 = this.task;
                Continuation it2 = this.continuation;
                Intrinsics.checkNotNullParameter(exception, "it");
                String tag2 = LogConfig.TAG;
                CalendarLogs.logError("deleteDriveSyncFile: Couldn't create file.", exception);
                Function1 callback2 = this$02.callback;
                ThemeHolder holder2 = DriveSyncTask.lazyInstance;
                callback2.invoke(6);
                it2.resumeWith(ResultKt.createFailure(exception));
                return;
            case 2:
                DriveSyncTask this$03 = this.task;
                Continuation continuation = this.continuation;
                Intrinsics.checkNotNullParameter(exception, "exception");
                String tag3 = LogConfig.TAG;
                CalendarLogs.logError("syncDriverToData: Couldn't read file. ", exception);
                Function1 callback3 = this$03.callback;
                ThemeHolder holder3 = DriveSyncTask.lazyInstance;
                callback3.invoke(3);
                continuation.resumeWith(ResultKt.createFailure(exception));
                return;
            default:
                DriveSyncTask this$04 = this.task;
                Continuation continuation2 = this.continuation;
                Intrinsics.checkNotNullParameter(exception, "exception");
                Function1 callback4 = this$04.callback;
                ThemeHolder holder4 = DriveSyncTask.lazyInstance;
                callback4.invoke(3);
                // fillInStackTrace returns the same exception object with its trace refilled at
                // this point, so the caller receives the original exception carrying this call
                // site's stack.
                Throwable fillInStackTrace = exception.fillInStackTrace();
                Intrinsics.checkNotNullExpressionValue(fillInStackTrace, "exception.fillInStackTrace()");
                continuation2.resumeWith(ResultKt.createFailure(fillInStackTrace));
                return;


        }
    }
}
