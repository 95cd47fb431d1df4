/*
 * Receives callbacks from the Jieli OTA holder during a firmware upgrade, logs each stage, and
 * turns the outcome and progress callbacks into EventBus messages. Failure and success both post
 * FIRMWARE_UPDATE_END, with false or true, so one subscriber can close the upgrade flow either
 * way. Progress posts FIRMWARE_UPDATE_PROGRESS with the raw float value. The DFULang connect and
 * reconnect callbacks only log.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.inuker.bluetooth.library.jieli.ota.JLOTAHolder;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.dradanor.orunningplus.utils.LogConfig;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

public final class DeviceOtaListener implements JLOTAHolder.OnJLDeviceOTAListener {


    @Override
    public final void onDFULangConnectSuccess(String str) {

        String str2 = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.log("DFULang设备->onDFULangConnectSuccess", str);

    }

    @Override
    public final void onDFULangConnectFailed(String str) {

        String str2 = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.log("DFULang设备->onDFULangConnectFailed", str);

    }


    @Override
    public final void onNeedReconnect(String str, String str2, boolean z) {

        String str3 = LogConfig.LINE_SEPARATOR;
        // z says whether the SDK performs the reconnect itself. It and both addresses go only to
        // the log, so nothing is posted during this phase.
        StringBuilder sb2 = androidx.constraintlayout.core.parser.StringPieces.builder("【杰理OTA】--->OTA升级dfuLang重连中: address = ", str, " , dfuLangAddress = ", str2, " , 是否由SDK重连 = ");
        sb2.append(z);
        Logger.log(sb2.toString());


        String str4 = LogConfig.LINE_SEPARATOR;
        Logger.log("数据传输结束，开始搜索DFULang设备->设备内部升级");

    }

    @Override
    public final void onOTAFailed(BaseError baseError) {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("【杰理OTA】--->OTA升级【失败】:" + baseError);


        String str2 = LogConfig.LINE_SEPARATOR;
        // The sub-code and message are logged before the false result is posted, so the log keeps
        // the cause even though subscribers receive only a Boolean.
        Logger.log("升级失败，error: code = " + baseError.getSubCode() + " , msg = " + baseError.getMessage());
        EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.FALSE));
    }

    @Override
    public final void onOTAStart() {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("【杰理OTA】--->OTA升级【开始】");

    }

    @Override
    public final void onOTASuccess() {

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("【杰理OTA】--->OTA升级【成功】100%");

        EventBus.getDefault().post(new EventMessage((Object) "FIRMWARE_UPDATE_END", (Object) Boolean.TRUE));
    }

    @Override
    public final void onProgress(float f) {
        String progressText = "【杰理OTA】--->OTA升级中:" + f + '%';

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log(progressText);
        // The value is boxed as a Float, while the Nordic listener posts the same key with an
        // Integer.
        EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Float.valueOf(f)));
    }

}
