/*
 * Handles the dialog's buttons: cancel only dismisses the dialog, while OK clears the stored key,
 * points the transcriber back at the default key, dismisses the dialog and closes the activity.
 */
package com.dradanor.orunningplus.function.ai;

import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.utils.ai.WhisperTranscriber;
import com.dradanor.orunningplus.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

import config.AppConfig;

public final class OpenAIKeyDialogListener implements CommonDialog.OnClickBottomListener {
    public final OpenAIKeyActivity activity;

    public OpenAIKeyDialogListener(OpenAIKeyActivity openAIKeyActivity) {
        this.activity = openAIKeyActivity;
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onCancelClick() {
        OpenAIKeyActivity openAIKeyActivity = this.activity;
        CommonDialog commonDialog = openAIKeyActivity.dialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onOkClick() {
        OpenAIKeyActivity openAIKeyActivity = this.activity;
        // The preference and the transcriber are reset before the dialog is checked, so a missing
        // dialog still leaves the key cleared when the exception is thrown.
        SpUtils.put("", "open_ai");
        WhisperTranscriber.Companion.getClient().getClass();
        WhisperTranscriber.Companion.setApiKey("");
        // Setting "" first and the default key second leaves the transcriber with the default key.
        WhisperTranscriber.Companion.setApiKey(AppConfig.getDefaultKey());
        CommonDialog commonDialog = openAIKeyActivity.dialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
            openAIKeyActivity.finish();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dialog");
        throw null;
    }
}
