/*
 * Handles the OpenAI key screen's buttons by fixed kind: kind 0 saves the typed key and applies it
 * to the transcriber before opening OpenAIDialActivity, kind 1 clears the input, kind 2 opens the
 * FAQ page in WebViewActivity, and any other kind shows the activity's dialog if it has been
 * created. emptyFlag starts at 1, and each branch that uses it clears it only for non-empty text,
 * so it reads as true when the text is empty.
 */
package com.dradanor.orunningplus.function.ai;

import android.content.Intent;
import android.view.View;

import com.dradanor.orunningplus.databinding.ActivityOpenaiKeyBinding;
import com.dradanor.orunningplus.function.web.WebViewActivity;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.utils.ai.WhisperTranscriber;
import com.dradanor.orunningplus.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

import config.AppConfig;

import constants.AppKeys;

public final class OpenAIKeyClickListener implements View.OnClickListener {
    public final int kind;
    public final OpenAIKeyActivity activity;

    public OpenAIKeyClickListener(OpenAIKeyActivity openAIKeyActivity, int kind) {
        this.kind = kind;
        this.activity = openAIKeyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int emptyFlag = 1;
        switch (this.kind) {
            case 0: {
                int index = OpenAIKeyActivity.defaultIndex;
                OpenAIKeyActivity openAIKeyActivity = this.activity;
                Intrinsics.checkNotNullParameter(openAIKeyActivity, "this$0");
                String keyText = ((ActivityOpenaiKeyBinding) openAIKeyActivity.getMBind()).keyInput.getText().toString();
                Intrinsics.checkNotNullParameter(keyText, "key");
                // The preference keeps exactly what was typed, even an empty string, while the
                // transcriber below falls back to the default key.
                SpUtils.put(keyText, "open_ai");
                Object whisperTranscriber = WhisperTranscriber.Companion.getClient();
                String apiKeyText = ((ActivityOpenaiKeyBinding) openAIKeyActivity.getMBind()).keyInput.getText().toString();
                whisperTranscriber.getClass();
                Intrinsics.checkNotNullParameter(apiKeyText, "key");
                WhisperTranscriber.Companion.setApiKey(apiKeyText);
                // Example: an empty input leaves emptyFlag at 1, so the key just set to "" is
                // replaced by AppConfig.getDefaultKey(); with "abc" typed the flag becomes 0 and
                // the typed key stays.
                if (apiKeyText.length() != 0) {
                    emptyFlag = 0;
                }
                if (emptyFlag != 0) {
                    WhisperTranscriber.Companion.setApiKey(AppConfig.getDefaultKey());
                }
                openAIKeyActivity.startTo(OpenAIDialActivity.class);
                return;
            }
            case 1: {
                int index = OpenAIKeyActivity.defaultIndex;
                OpenAIKeyActivity openAIKeyActivity = this.activity;
                Intrinsics.checkNotNullParameter(openAIKeyActivity, "this$0");
                ((ActivityOpenaiKeyBinding) openAIKeyActivity.getMBind()).keyInput.getText().clear();
                return;
            }
            case 2: {
                int index = OpenAIKeyActivity.defaultIndex;
                OpenAIKeyActivity openAIKeyActivity = this.activity;
                Intrinsics.checkNotNullParameter(openAIKeyActivity, "this$0");
                Intent intent = new Intent(openAIKeyActivity, (Class<?>) WebViewActivity.class);
                String urlKey = AppKeys.webUrlKey;
                String faqUrl = AppConfig.getString("ai_chatgpt_faq_url");
                // Whatever the config returns, the intent carries a string under webUrlKey, and an
                // empty URL is sent as an empty string.
                if (faqUrl.length() != 0) {
                    emptyFlag = 0;
                }
                if (emptyFlag != 0) {
                    faqUrl = "";
                }
                intent.putExtra(urlKey, faqUrl);
                openAIKeyActivity.startActivity(intent);
                return;
            }
            default: {
                int index = OpenAIKeyActivity.defaultIndex;
                OpenAIKeyActivity openAIKeyActivity = this.activity;
                Intrinsics.checkNotNullParameter(openAIKeyActivity, "this$0");
                CommonDialog commonDialog = openAIKeyActivity.dialog;
                // A dialog not yet created makes the click do nothing, unlike
                // OpenAIKeyDialogListener, which throws when the dialog is missing.
                if (commonDialog != null) {
                    commonDialog.show();
                    return;
                }
                return;
            }
        }
    }
}
