/*
 * A link span that, when tapped, logs the click and opens WebViewActivity. It passes the stored
 * url under AppKeys.WEB_URL and starts the screen from the owning shield activity.
 */
package app.shield;

import constants.AppKeys;
import com.dradanor.orunningplus.utils.Logger;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.function.shield.ShieldActivity;
import com.dradanor.orunningplus.function.web.WebViewActivity;
import com.dradanor.orunningplus.utils.LogConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ShieldLinkSpan extends ClickableSpan {
    public final ShieldActivity activity;
    /**
     * Address passed unchanged to the web screen; it is fixed for the span's lifetime.
     */
    public final String url;

    public ShieldLinkSpan(ShieldActivity shieldActivity, String str) {
        this.activity = shieldActivity;
        this.url = str;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        // The clicked view is only checked for null and is not otherwise used.
        Intrinsics.checkNotNullParameter(view, "p0");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.log("点击事件");
        OSportApplication.appCompanion.getClass();
        // The intent is built with the application context. It is started through the activity, so
        // no new-task flag is needed.
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(AppKeys.WEB_URL, this.url);
        this.activity.startActivity(intent);
    }
}
