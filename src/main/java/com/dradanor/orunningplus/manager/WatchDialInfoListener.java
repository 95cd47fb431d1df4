/*
 * Follows the steps of reading a watch's dial information and, once that finishes, starts sending
 * the dial file it was built with. The start, in-progress and failure callbacks only log, so a
 * failure starts no transfer. On success it logs a report of the photo dial, the server dials and
 * the system dials. On completion it sets VeepooManager's initialization flag and hands the
 * absolute path of dialFile to VPOperateManager.setJLWatchDial with a new DialSendListener.
 */
package com.dradanor.orunningplus.manager;

import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.VPOperateManager;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class WatchDialInfoListener implements JLWatchFaceManager.OnWatchDialInfoGetListener {
    public final VeepooManager veepooManager;

    public final File dialFile;

    public WatchDialInfoListener(VeepooManager veepooManager, File file) {
        this.veepooManager = veepooManager;
        this.dialFile = file;
    }

    @Override
    public final void onGettingWatchDialInfo() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("获取表盘信息中... 此时请勿做其他蓝牙操作");
    }

    @Override
    public final void onWatchDialInfoGetComplete() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("获取表盘信息流程完成");
        VeepooManager veepooManager = this.veepooManager;
        veepooManager.setJerryFileInitialization(true);
        if (veepooManager.isJerryFileInitialization()) {
            Logger.log("【杰理表盘传输】onStart---> ");
            // The transfer's progress and result go to the new DialSendListener; this listener has
            // no further part after the call.
            VPOperateManager.getInstance().setJLWatchDial(this.dialFile.getAbsolutePath(), new DialSendListener());
        }
    }

    @Override
    public final void onWatchDialInfoGetFailed(BaseError baseError) {
        // Only logged: nothing retries and no other code is notified.
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("获取文件系统列表" + baseError);
    }

    @Override
    public final void onWatchDialInfoGetStart() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("开始获取手表表盘信息");
    }

    @Override
    public final void onWatchDialInfoGetSuccess(List systemFatFiles, List serverFatFiles, FatFile fatFile) {
        Intrinsics.checkNotNullParameter(systemFatFiles, "systemFatFiles");
        Intrinsics.checkNotNullParameter(serverFatFiles, "serverFatFiles");
        StringBuilder sb = new StringBuilder();
        sb.append("杰理表盘系统更新=============================Start\t\t\t\n");
        sb.append("[照片表盘] picFatFile = ");
        sb.append(fatFile == null ? "NULL" : fatFile.getPath());
        // The raw lists are cast to FatFile element by element; null entries are printed as NULL
        // instead of throwing.
        for (FatFile fatFile2 : (List<FatFile>) serverFatFiles) {
            sb.append("\t\t\t\n[服务器表盘] serverFatFile = ");
            sb.append(fatFile2 == null ? "NULL" : fatFile2.getPath());
        }
        for (FatFile fatFile3 : (List<FatFile>) systemFatFiles) {
            sb.append("\t\t\t\n[系统表盘] systemFatFile = ");
            sb.append(fatFile3 == null ? "NULL" : fatFile3.getPath());
        }
        StringBuilder append = sb.append("\t\t\t\n[当前的服务器表盘iTextAlarmDataListener] serverFatFile = ");
        String currentServerDial = "【还未设置】";
        // The first server file is reported as the current server dial; an empty list reports the
        // fixed placeholder string instead.
        if (!serverFatFiles.isEmpty()) {
            currentServerDial = ((FatFile) serverFatFiles.get(0)).getPath();
        }
        append.append(currentServerDial).append("\n杰理表盘系统更新=============================End");
        String str2 = LogConfig.LINE_SEPARATOR;
        String sb3 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb3, "sb.toString()");
        Logger.log(sb3);
        // Logs each file a second time, this time in its toString form rather than its path, one
        // line per file.
        Iterator it2 = systemFatFiles.iterator();
        while (it2.hasNext()) {
            String str3 = LogConfig.LINE_SEPARATOR;
            Logger.log("系统表盘--->" + ((FatFile) it2.next()));
        }
        Iterator it3 = serverFatFiles.iterator();
        while (it3.hasNext()) {
            String str4 = LogConfig.LINE_SEPARATOR;
            Logger.log("服务器表盘--->" + ((FatFile) it3.next()));
        }
        String str5 = LogConfig.LINE_SEPARATOR;
        Logger.log("照片表盘--->" + fatFile);
    }
}
