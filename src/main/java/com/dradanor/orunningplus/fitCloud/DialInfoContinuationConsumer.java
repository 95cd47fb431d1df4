/*
 * Bridges an rx item callback to a Kotlin continuation: accept picks a handler from the fixed
 * kind, casts the item to the type that kind expects, resumes the stored continuation with it and
 * then logs. Kinds 0 and 2 take a FitCloudDialCustomInfo, kinds 4 and 6 take a DialInfoComplex,
 * and kinds 1, 3, 5 and every other value take a Throwable. Values are resumed as a success and
 * errors as a failure built with ResultKt.createFailure, so the suspended caller either gets the
 * value or has the throwable thrown. The kind switches inside the three resume methods have
 * identical branches, so only accept's dispatch depends on the kind.
 */
package com.dradanor.orunningplus.fitCloud;

import kotlin.ResultKt;
import com.valbelia.command.CommonHelpers;
import com.dradanor.orunningplus.bean.DialInfoComplex;
import com.dradanor.orunningplus.bean.FitCloudDialCustomInfo;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

import rx.ItemConsumer;

public final class DialInfoContinuationConsumer implements ItemConsumer {
    /**
     * Fixed at construction, so one instance handles only one item type; an item of another
     * non-null type makes the cast in accept throw ClassCastException before anything is resumed.
     */
    public final int kind;
    /**
     * Resumed on every accept call, and a Kotlin continuation may be resumed only once, so each
     * instance must receive at most one item.
     */
    public final Continuation continuation;

    public DialInfoContinuationConsumer(int kind, Continuation safeContinuation) {
        this.kind = kind;
        this.continuation = safeContinuation;
    }

    public final void resumeWithComplex(DialInfoComplex complex) {
        int currentKind = this.kind;
        Continuation target = this.continuation;
        switch (currentKind) {
            case 4: {
                // A null item fails this check and throws before resumeWith, so that call never
                // resumes the waiting caller.
                Intrinsics.checkNotNullParameter(complex, "it");
                // A plain value passed to resumeWith counts as a successful Result, so the caller
                // receives complex itself.
                target.resumeWith(complex);
                String separator = LogConfig.LINE_SEPARATOR;
                StringBuilder message = new StringBuilder("requestCustomDialInfo: it = ");
                message.append(complex);
                Logger.debug(message.toString());
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(complex, "it");
                target.resumeWith(complex);
                String separator = LogConfig.LINE_SEPARATOR;
                StringBuilder message = new StringBuilder("requestCustomDialInfo: it = ");
                message.append(complex);
                Logger.debug(message.toString());
                return;
            }
        }
    }

    @Override // rx.ItemConsumer
    public final void accept(Object item) {
        // Example: kind 3 with an IOException routes to resumeWithError, while kind 3 with a
        // FitCloudDialCustomInfo fails the Throwable cast first.
        switch (this.kind) {
            case 0:
                resumeWithInfo((FitCloudDialCustomInfo) item);
                return;
            case 1:
                resumeWithError((Throwable) item);
                return;
            case 2:
                resumeWithInfo((FitCloudDialCustomInfo) item);
                return;
            case 3:
                resumeWithError((Throwable) item);
                return;
            case 4:
                resumeWithComplex((DialInfoComplex) item);
                return;
            case 5:
                resumeWithError((Throwable) item);
                return;
            case 6:
                resumeWithComplex((DialInfoComplex) item);
                return;
            // Any kind not listed, such as 7 or -1, is treated as an error consumer.
            default:
                resumeWithError((Throwable) item);
                return;
        }
    }

    public final void resumeWithInfo(FitCloudDialCustomInfo fitCloudDialCustomInfo) {
        int currentKind = this.kind;
        Continuation target = this.continuation;
        switch (currentKind) {
            case 0: {
                Intrinsics.checkNotNullParameter(fitCloudDialCustomInfo, "it");
                target.resumeWith(fitCloudDialCustomInfo);
                String separator = LogConfig.LINE_SEPARATOR;
                StringBuilder message = new StringBuilder("requestCustomDialInfo: it = ");
                message.append(fitCloudDialCustomInfo);
                Logger.debug(message.toString());
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(fitCloudDialCustomInfo, "it");
                target.resumeWith(fitCloudDialCustomInfo);
                String separator = LogConfig.LINE_SEPARATOR;
                StringBuilder message = new StringBuilder("requestCustomDialInfo: it = ");
                message.append(fitCloudDialCustomInfo);
                Logger.debug(message.toString());
                return;
            }
        }
    }

    /**
     * Every branch is identical. The continuation is resumed with ResultKt.createFailure(error), not the raw
     * throwable, and the error is then passed to logException.
     */
    public final void resumeWithError(Throwable error) {
        int currentKind = this.kind;
        Continuation target = this.continuation;
        switch (currentKind) {
            case 1: {
                Intrinsics.checkNotNullParameter(error, "it");
                target.resumeWith(ResultKt.createFailure(error));
                String separator = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("requestCustomDialInfo: 请求表盘失败 ", error);
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(error, "it");
                target.resumeWith(ResultKt.createFailure(error));
                String separator = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("requestCustomDialInfo: 请求表盘失败 ", error);
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(error, "it");
                target.resumeWith(ResultKt.createFailure(error));
                String separator = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("requestCustomDialInfo: 请求表盘失败 ", error);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(error, "it");
                target.resumeWith(ResultKt.createFailure(error));
                String separator = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logException("requestCustomDialInfo: 请求表盘失败 ", error);
                return;
            }
        }
    }
}
