/*
 * Makes a span of text open the privacy policy page when tapped. On click it builds an intent for
 * WebViewActivity that carries the policy URL and a localized page title, then starts it from the
 * held activity.
 */
package com.dradanor.orunningplus.function.welcome;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.function.web.WebViewActivity;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.LogConfig;

import kotlin.jvm.internal.Intrinsics;
import constants.AppKeys;
import com.dradanor.orunningplus.utils.Logger;
import res.StringIds;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final PrivacyPolicyActivity activity;

    public PrivacyPolicySpan(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.log("点击事件");
        AppContext appContext = OSportApplication.appCompanion;
        // The intent is built on the application context but started from the activity, so the
        // page opens in the activity's task and needs no new-task flag.
        Intent intent = new Intent(appContext.getContext(), WebViewActivity.class);
        intent.putExtra(AppKeys.KEY_URL, ColorUtils.getPrivacyPolicyUrl());
        int settings_privacy_policy = StringIds.settings_privacy_policy;
        // The title comes from a string resource, so it follows the device locale; getString
        // throws if the id has no resource.
        String string2 = appContext.getContext().getResources().getString(settings_privacy_policy);
        Intrinsics.checkNotNullExpressionValue(string2, "getContext().resources.getString(id)");
        intent.putExtra("activity_action_title",string2);
        activity.startActivity(intent);
    }
}
