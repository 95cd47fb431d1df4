/*
 * Receives the outcome of a background AGPS file download and logs each stage. On success it lists
 * directoryPath and passes the path of the first entry to the app manager's sendAgpsFile. On
 * failure it stores the milliseconds since startTime in preferences under device_sync_apgs_time.
 * Both values of type lead to the same steps in every callback.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.DownloadCallback;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import common.PrefsStore;
import holder.ThemeHolder;
import logging.AppLog;

import java.io.File;
import java.util.Date;

public final class AgpsDownloadCallback implements DownloadCallback {
    public final int type;
    public final String directoryPath;
    public final long startTime;

    /**
     * startTime must be a Date-clock millisecond timestamp, because onFailure subtracts it from
     * new Date().getTime().
     */
    public AgpsDownloadCallback(int type, String directoryPath, long startTime) {
        this.type = type;
        this.directoryPath = directoryPath;
        this.startTime = startTime;
    }

    @Override
    public final void onFailure(String url, Exception e) {
        int type = this.type;
        long startTime = this.startTime;
        switch (type) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
                String separator = LogConfig.LINE_SEPARATOR;
                AppLog.log("--- 后台下载AGPS文件失败 --- ");
                // Example: a startTime of 1000 and a failure at 4500 store 3500 under
                // device_sync_apgs_time.
                long elapsed = new Date().getTime() - startTime;
                PrefsStore prefsStore = SpUtils.prefs;
                SpUtils.putLong(elapsed, "device_sync_apgs_time");
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
                String defaultSeparator = LogConfig.LINE_SEPARATOR;
                AppLog.log("--- 后台下载AGPS文件失败 --- ");
                long defaultElapsed = new Date().getTime() - startTime;
                PrefsStore defaultPrefsStore = SpUtils.prefs;
                SpUtils.putLong(defaultElapsed, "device_sync_apgs_time");
                return;
        }
    }

    @Override
    public final void onProgress(int progress) {
        switch (this.type) {
            case 0:
                String separator = LogConfig.LINE_SEPARATOR;
                AppLog.log("--- 后台正在下载AGPS文件 --- ");
                return;
            default:
                String defaultSeparator = LogConfig.LINE_SEPARATOR;
                AppLog.log("--- 后台正在下载AGPS文件 --- ");
                return;
        }
    }

    @Override
    public final void onSuccess() {
        int type = this.type;
        String directoryPath = this.directoryPath;
        switch (type) {
            case 0:
                String separator = LogConfig.LINE_SEPARATOR;
                AppLog.log("后台Agps文件下载成功！！！");
                AppLog.log("后台Agps开始发送");
                // listFiles returns null when the path is not a readable directory, and
                // firstOrNull returns null for an empty array; in both cases nothing is sent.
                File[] listFiles = new File(directoryPath).listFiles();
                // Java does not fix the order of listFiles, so with several files the one sent
                // depends on the file system.
                Object firstEntry = listFiles != null ? kotlin.collections.ArraysKt.firstOrNull(listFiles) : null;
                File firstFile = (File) firstEntry;
                if (firstFile != null) {
                    androidx.health.connect.client.records.SharedHelpers.log("表盘路径：", firstFile.getPath());
                    ThemeHolder themeHolder = AppManager.themeHolder;
                    // Only the path is passed on; the file is not opened here.
                    RealmUpdateManager.getAppManager().sendAgpsFile(firstFile.getPath());
                }
                return;
            default:
                String defaultSeparator = LogConfig.LINE_SEPARATOR;
                AppLog.log("后台Agps文件下载成功！！！");
                AppLog.log("后台Agps开始发送");
                File[] agpsFiles = new File(directoryPath).listFiles();
                Object firstAgpsEntry = agpsFiles != null ? kotlin.collections.ArraysKt.firstOrNull(agpsFiles) : null;
                File firstAgpsFile = (File) firstAgpsEntry;
                if (firstAgpsFile != null) {
                    androidx.health.connect.client.records.SharedHelpers.log("表盘路径：", firstAgpsFile.getPath());
                    ThemeHolder companionHolder = AppManager.themeHolder;
                    RealmUpdateManager.getAppManager().sendAgpsFile(firstAgpsFile.getPath());
                }
                return;
        }
    }
}
