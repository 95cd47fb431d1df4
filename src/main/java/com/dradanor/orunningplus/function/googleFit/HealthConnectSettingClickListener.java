/*
 * Click handler for the Health Connect settings screen. Type 0 shows the leave-app confirmation
 * dialog, whose OK and cancel buttons are handled by HealthConnectDialogListener. Any other value
 * logs the FAQ address and opens it in WebViewActivity, which is what HealthConnectLinkSpan also
 * opens.
 */
package com.dradanor.orunningplus.function.googleFit;

import android.content.Intent;
import android.view.View;

import com.dradanor.orunningplus.function.web.WebViewActivity;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;

import constants.AppKeys;

import com.dradanor.orunningplus.utils.Logger;

import res.StringIds;

public final class HealthConnectSettingClickListener
    implements View.OnClickListener {

    /**
     * 0 opens the confirmation dialog; every other value opens the FAQ page.
     */
    public final int type;
    public final HealthConnectSettingActivity activity;

    public HealthConnectSettingClickListener(HealthConnectSettingActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HealthConnectSettingActivity this$0 = this.activity;
                int i = HealthConnectSettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CommonDialog common =
                    this$0.getDialog(this$0, ResourceUtils.getString(StringIds.reminder),
                        ResourceUtils.getString(StringIds.leave_app_general_tip))
                        .setNegtive(ResourceUtils.getString(StringIds.picture_cancel))
                        .setPositive(ResourceUtils.getString(StringIds.ok));
                this$0.setDiologColor(common);
                // The listener is attached before show, so OK runs HealthConnectDialogListener's
                // database writes and opens the settings screen, while cancel only dismisses the
                // dialog.
                common.setOnClickBottomListener_2(new HealthConnectDialogListener(common, this$0));
                common.show();
                break;
            default:
                HealthConnectSettingActivity this$02 = this.activity;
                int i2 = HealthConnectSettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                String tag = LogConfig.TAG;
                // The FAQ address is fetched twice, once for this log line and once for the intent
                // extra.
                Logger.log("faq_healthconnect_url：" + AppConfig.getHealthConnectFaqUrl());
                // The activity itself is the intent's context here, whereas HealthConnectLinkSpan
                // builds the same intent from the application context.
                Intent intent = new Intent(this$02, WebViewActivity.class);
                intent.putExtra(AppKeys.WEB_URL, AppConfig.getHealthConnectFaqUrl());
                this$02.startActivity(intent);
                break;
        }
    }


}
