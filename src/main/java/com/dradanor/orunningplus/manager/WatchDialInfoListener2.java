/*
 * Follows the Jieli watch-face manager while it reads dial information from the watch, then uses
 * the finished read to continue a pending custom dial upload in the VeepooManager it was built
 * with. The start and in-progress callbacks only log, and failure posts DIAL_SEND_END with false.
 * Success logs every dial file found. Completion calls setJerryFileInitialization(true) and, if a
 * custom UI is pending, sends its background from the stored path.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.model.datas.UIDataCustom;
import com.veepoo.protocol.model.enums.EWatchUIType;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

import java.util.List;

public final class WatchDialInfoListener2 implements JLWatchFaceManager.OnWatchDialInfoGetListener {
    public final com.dradanor.orunningplus.manager.VeepooManager manager;
    /**
     * Path of the background image passed to sendWatchFaceBg when the dial read completes.
     */
    public final String watchFacePath;


    public WatchDialInfoListener2(com.dradanor.orunningplus.manager.VeepooManager manager, String str) {

        this.manager = manager;
        this.watchFacePath = str;
    }


    @Override
    public final void onGettingWatchDialInfo() {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("获取表盘信息中... 此时请勿做其他蓝牙操作");

    }

    @Override
    public final void onWatchDialInfoGetStart() {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("开始获取手表表盘信息");

    }

    @Override
    public final void onWatchDialInfoGetFailed(BaseError baseError) {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("获取表盘信息失败" + baseError);
        EventBus.getDefault().post(new EventMessage((Object) "DIAL_SEND_END", (Object) Boolean.FALSE));

    }

    @Override
    public final void onWatchDialInfoGetComplete() {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("获取表盘信息流程完成");

        com.dradanor.orunningplus.manager.VeepooManager veepooManager = this.manager;
        // The flag is set before the send, so the manager already holds it when sendWatchFaceBg
        // runs. It is set even when no custom UI is pending.
        veepooManager.setJerryFileInitialization(true);
        // Once the dial info is loaded, send the pending custom watch face background
        if (veepooManager.mUIDataCustom != null ) {
            // The pending UI's type chooses the custom watch UI that sendWatchFaceBg receives.
            // When mUIDataCustom is null, the read ends with no upload and no event.
            UIDataCustom uIDataCustom = veepooManager.mUIDataCustom;
            EWatchUIType customUIType = uIDataCustom.getCustomUIType();
            veepooManager.sendWatchFaceBg(veepooManager.getCustomWatchUI(customUIType), this.watchFacePath);

        }
    }

    @Override
    public final void onWatchDialInfoGetSuccess(List<FatFile> list, List<FatFile> list2, FatFile fatFile) {

        StringBuilder sb2 = new StringBuilder("杰理表盘系统更新=============================Start\t\t\t\n[照片表盘] picFatFile = ");
        // list holds system dials, list2 holds server dials and fatFile is the photo dial. Null
        // entries print as NULL, but the lists themselves are iterated, so they must not be null.
        sb2.append(fatFile == null ? "NULL" : fatFile.getPath());
        for (FatFile fatFile2 : list2) {
            sb2.append("\t\t\t\n[服务器表盘] serverFatFile = ");
            sb2.append(fatFile2 == null ? "NULL" : fatFile2.getPath());
        }
        for (FatFile fatFile3 : list) {
            sb2.append("\t\t\t\n[系统表盘] systemFatFile = ");
            sb2.append(fatFile3 == null ? "NULL" : fatFile3.getPath());
        }
        sb2.append("\t\t\t\n[当前的服务器表盘] serverFatFile = ");
        // The first server dial is reported as the current one; an empty list prints a not-yet-set
        // marker instead.
        sb2.append(list2.isEmpty() ? "【还未设置】" : list2.get(0).getPath());
        sb2.append("\n杰理表盘系统更新=============================End");

        String str = LogConfig.LINE_SEPARATOR;
        String sb3 = sb2.toString();
        Logger.log(sb3);
        for (FatFile fatFile4 : list) {

            String str2 = LogConfig.LINE_SEPARATOR;
            Logger.log("系统表盘--->" + fatFile4);

        }
        for (FatFile fatFile5 : list2) {

            String str3 = LogConfig.LINE_SEPARATOR;
            Logger.log("服务器表盘--->" + fatFile5);

        }

        String str4 = LogConfig.LINE_SEPARATOR;
        Logger.log("照片表盘--->" + fatFile);
    }

}
