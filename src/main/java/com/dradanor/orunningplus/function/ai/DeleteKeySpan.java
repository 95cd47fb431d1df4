/*
 * Clickable text span whose click only logs a debug message and has no other effect; the widget is
 * checked for null first, which throws if it is missing.
 */
package com.dradanor.orunningplus.function.ai;

import android.text.style.ClickableSpan;
import android.view.View;

import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteKeySpan extends ClickableSpan {
    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "widget");
        String separator = LogConfig.LINE_SEPARATOR;
        Logger.debug("点击删除key");
    }
}
