/*
 * Clickable text span on the Health Connect settings screen. A click logs and opens
 * WebViewActivity, passing the Health Connect FAQ address from AppConfig under AppKeys.WEB_URL.
 */
package com.dradanor.orunningplus.function.googleFit;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.function.web.WebViewActivity;
import com.dradanor.orunningplus.utils.LogConfig;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;

import constants.AppKeys;

import com.dradanor.orunningplus.utils.Logger;

public final class HealthConnectLinkSpan extends ClickableSpan {

    public final HealthConnectSettingActivity activity;

    public HealthConnectLinkSpan(HealthConnectSettingActivity healthConnectSettingActivity) {
        this.activity = healthConnectSettingActivity;
    }

    @Override
    public void onClick(View widget) {
        // The clicked view must be non-null, or checkNotNullParameter throws.
        Intrinsics.checkNotNullParameter(widget, "p0");
        String tag = LogConfig.TAG;
        Logger.log("点击事件");
        OSportApplication.appCompanion.getClass();
        Context context = AppContext.getContext();
        // The intent is built from the application context but started from the activity, so it
        // opens inside the activity's task.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(AppKeys.WEB_URL, AppConfig.getHealthConnectFaqUrl());
        this.activity.startActivity(intent);
    }
}
