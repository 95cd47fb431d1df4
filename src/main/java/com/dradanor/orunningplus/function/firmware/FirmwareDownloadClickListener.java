/*
 * Handles the two buttons of the firmware-update confirmation dialog. Cancel re-enables the update
 * button, stops the activity's check timeout and closes the dialog. OK either passes the URL
 * straight to the activity's startUpgrade, or downloads the file first. The download logs its
 * start, shows the activity's progress dialog and starts the timeout. It then creates an empty
 * target file under AppDirs.BASE_DIR and hands the URL and path to the downloader with a
 * FitCloudDownloadCallback bound to that path and activity.
 */
package com.dradanor.orunningplus.function.firmware;

import android.app.Dialog;

import com.dradanor.orunningplus.databinding.ActivityFirmwareUpdateBinding;
import com.dradanor.orunningplus.fitCloud.FitCloudDownloadCallback;
import com.dradanor.orunningplus.utils.DateHelper;
import com.dradanor.orunningplus.utils.FileDownloader;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.CommonDialog;

import com.dradanor.orunningplus.utils.Logger;
import common.PermissionConfig;
import com.dradanor.orunningplus.utils.DateUtils;
import files.FileUtils;
import kotlin.jvm.internal.Intrinsics;
import holder.ThemeHolder;
import storage.AppDirs;

import java.io.File;

public final class FirmwareDownloadClickListener implements CommonDialog.OnClickBottomListener {
    public final FirmwareUpdateActivity activity;
    public final CommonDialog dialog;
    /**
     * When true, OK skips the download and gives the url to startUpgrade unchanged.
     */
    public final boolean installDirectly;
    /**
     * May be null; OK then only dismisses the dialog and leaves the update button as it is.
     */
    public final String url;

    public FirmwareDownloadClickListener(FirmwareUpdateActivity firmwareUpdateActivity, CommonDialog commonDialog, String str, boolean installDirectly) {
        this.activity = firmwareUpdateActivity;
        this.dialog = commonDialog;
        this.url = str;
        this.installDirectly = installDirectly;
    }

    @Override
    public final void onCancelClick() {
        FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
        ((ActivityFirmwareUpdateBinding) firmwareUpdateActivity.getMBind()).btnUpdate.setEnabled(true);
        firmwareUpdateActivity.cancelCheckTimeout();
        this.dialog.dismiss();
    }

    @Override
    public final void onOkClick() {
        int i = FirmwareUpdateActivity.INT_DEFAULT;
        String str = this.url;
        // A null URL starts nothing: no download, no upgrade and no button change.
        if (str != null) {
            boolean direct = this.installDirectly;
            FirmwareUpdateActivity firmwareUpdateActivity = this.activity;
            if (direct) {
                firmwareUpdateActivity.startUpgrade(str);
            } else {
                firmwareUpdateActivity.getClass();
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                StringBuilder sb = new StringBuilder("文件下载开始 ");
                sb.append(str);
                sb.append("  ");
                Logger.logInfo(sb.toString());
                // The activity's progress dialog is a Kotlin lateinit property, so reading it
                // before it has been assigned throws UninitializedPropertyAccessException.
                Dialog progressDialog = firmwareUpdateActivity.dialog;
                if (progressDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                // The dialog is shown only when it is not already visible, so a repeated OK does
                // not call show again.
                if (!progressDialog.isShowing()) {
                    Dialog shownDialog = firmwareUpdateActivity.dialog;
                    if (shownDialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dialog");
                        throw null;
                    }
                    shownDialog.show();
                }
                try {
                    // The timeout starts before any file work, so it is already running if the
                    // steps below throw.
                    firmwareUpdateActivity.startCheckTimeout();
                    File file = AppDirs.BASE_DIR;
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String absolutePath = file.getAbsolutePath();
                    String separator = File.separator;
                    DateUtils dateUtils = DateHelper.dateUtils;
                    StringBuilder pathBuilder = new StringBuilder();
                    pathBuilder.append(absolutePath);
                    pathBuilder.append(separator);
                    pathBuilder.append("UpgradeBinFile");
                    pathBuilder.append(separator);
                    // The target file is named by the current epoch milliseconds, e.g.
                    // base/UpgradeBinFile/123456789, so each download gets a new path.
                    pathBuilder.append(System.currentTimeMillis());
                    String path = pathBuilder.toString();
                    // The empty file is created before the download, which then writes to this
                    // same path.
                    if (!FileUtils.fileExists(path)) {
                        FileUtils.createFile(path);
                    }
                    ThemeHolder downloaderHolder = FileDownloader.lazyInstance;
                    Logger.getDownloader().download(str, path, new FitCloudDownloadCallback(1, path, firmwareUpdateActivity));
                } catch (Exception e) {
                    e.printStackTrace();
                    String lineSeparator2 = LogConfig.LINE_SEPARATOR;
                    Logger.logError("文件下载失败 权限被拒绝");
                    firmwareUpdateActivity.checkPermission(PermissionConfig.REQUIRED_PERMISSIONS);
                }
            }
            ((ActivityFirmwareUpdateBinding) firmwareUpdateActivity.getMBind()).btnUpdate.setEnabled(false);
        }
        // Runs for both a null and a non-null URL, so OK always closes the confirmation dialog.
        this.dialog.dismiss();
    }
}
