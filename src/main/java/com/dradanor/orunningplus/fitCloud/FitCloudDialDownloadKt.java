package com.dradanor.orunningplus.fitCloud;

import com.valbelia.command.CommonHelpers;
import com.dradanor.orunningplus.utils.FileDownloader;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import constants.AppKeys;

import files.FileChecks;

import holder.ThemeHolder;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.text.StringsKt;

import strings.StringJoin;

public final class FitCloudDialDownloadKt {
    /**
     * getOrThrow returns the path at once if a cached file already resumed the continuation.
     * Otherwise it returns COROUTINE_SUSPENDED until the download callback resumes it. With no style
     * to fetch it throws at once.
     * SafeContinuation throws on a second resume, so at most one style may resume it.
     */
    public static Object download(DialResult result, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        ThemeHolder holder = FileDownloader.holder;
        FileDownloader downloader = Logger.fileDownloader();
        List styles = result.styles;
        String separatorLine = LogConfig.LINE_SEPARATOR;
        CommonHelpers.logMessage("输出styles", styles);
        boolean started = false;
        for (DialComponent style : (List<DialComponent>) styles) {
            // Only the "White" style is fetched unless the fit_cloud_gui preference is true, in
            // which case every style qualifies. Only the first qualifying style is fetched.
            if (!Intrinsics.areEqual(style.styleName, "White") && !SpUtils.getBoolean("fit_cloud_gui", false)) {
                continue;
            }
            String absolutePath = AppKeys.rootDir.getAbsolutePath();
            String separator = File.separator;
            String sourceDir = StringJoin.join(absolutePath, separator, "FitCloudSource");
            String innerSeparatorLine = LogConfig.LINE_SEPARATOR;
            String binUrl = style.binUrl;
            Logger.debug("FitCloud 下载表盘 binUrl1 = " + binUrl);
            // Replace the leading "http" with "https"
            if (!StringsKt.startsWith(binUrl, "https", false)) {
                binUrl = "https" + binUrl.subSequence(4, binUrl.length());
            }
            ThemeHolder innerHolder = FileDownloader.holder;
            String filePath = StringJoin.join(sourceDir, separator, Logger.fileNameFromUrl(binUrl));
            Logger.debug("FitCloud 下载表盘 binUrl2 = ".concat(binUrl));
            Logger.debug("FitCloud 下载表盘 filePath = " + filePath);
            Logger.debug("FitCloud 下载表盘 filePath3 = " + sourceDir);
            started = true;
            // A file already on disk is reused and no download is started for it.
            if (FileChecks.exists(filePath)) {
                safeContinuation.resumeWith(filePath);
                break;
            }
            downloader.download(binUrl, sourceDir, new FitCloudDownloadCallback(safeContinuation, filePath, 0));
            break;
        }
        // With no style to fetch, the caller is resumed with a failure instead of waiting forever.
        if (!started) {
            safeContinuation.resumeWith(ResultKt.createFailure(new FileNotFoundException("No dial style to download")));
        }
        Object outcome = safeContinuation.getOrThrow();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return outcome;
    }
}
