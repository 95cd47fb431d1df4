/*
 * An RxJava completion action that only logs the language code it was built with once a language
 * sync finishes; it sends nothing itself.
 */
package com.dradanor.orunningplus.manager;

import io.reactivex.rxjava3.functions.Action;
import com.dradanor.orunningplus.utils.LogConfig;

public final class LanguageSyncTask implements Action {
    public final byte languageCode;

    public LanguageSyncTask(byte b) {
        this.languageCode = b;
    }

    @Override
    public final void run() {
        String str = LogConfig.TAG;
        androidx.health.connect.client.records.SharedHelpers.appendAndLog(new StringBuilder("同步语言代码  "), this.languageCode);
    }
}
