/*
 * One object answers four SDK callbacks for the same ZhManager: bind verification, the watch's
 * bind result, dial data from the watch, and unbind success. A verified bind and a matching
 * user-id check both end in zhManager.onBound, so that method can run from either path. Failures
 * are reported as CONNECTION_FAILED, through EventBus on bind and through RealmUpdateManager after
 * unbind.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;

import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;
import com.polidea.rxandroidble3.RxBleDevice;
import com.sifli.watchfacelibraryzh.SifliWatchfaceService;
import com.zhapp.ble.BleBCManager;
import com.zhapp.ble.ControlBleTools;
import com.zhapp.ble.bean.BindDeviceBean;
import com.zhapp.ble.callback.BindDeviceStateCallBack;
import com.zhapp.ble.callback.DialDataCallBack;
import com.zhapp.ble.callback.UnbindDeviceCallBack;
import com.zhapp.ble.callback.VerifyUserIdCallBack;

import common.FileHelper;
import com.dradanor.orunningplus.utils.Logger;
import event.EventMessage;
import app.dispatch.DeviceStringFormatter;

import java.io.ByteArrayInputStream;
import java.io.File;

public final class ZhBindCallback implements VerifyUserIdCallBack, BindDeviceStateCallBack, UnbindDeviceCallBack, DialDataCallBack {
    public final ZhManager manager;

    public ZhBindCallback(ZhManager zhManager) {
        this.manager = zhManager;
    }

    @Override
    public final void onDeviceInfo(BindDeviceBean bindDeviceBean) {
        ZhManager zhManager = this.manager;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zhManager, "this$0");
        String str = LogConfig.TAG;
        Logger.debug("ZHManager Bind Status is " + bindDeviceBean);
        // An unverified device posts the failure on BLUETOOTH_MESSAGE and returns without storing
        // anything or calling onBound.
        if (!bindDeviceBean.deviceVerify) {
            Logger.debug("ZHManager Bind Status is fail");
            EventBus.getDefault().post(new EventMessage("BLUETOOTH_MESSAGE", "CONNECTION_FAILED"));
            return;
        }
        Logger.debug("ZHManager Bind Status is success");
        // The stored MAC is a fixed value, not taken from bindDeviceBean. The bind result sent is
        // this install's user id, which the watch checks at the next connection.
        SpUtils.putString("000000000000", "DEVICE_MAC");
        ControlBleTools.getInstance().sendAppBindResult(UserManager.getInstance().getUserId(), null);
        zhManager.onBound();
    }

    @Override
    public final void onDialData(byte[] bArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.manager, "this$0");
        String str = com.blankj.utilcode.util.AppFolder.path();
        String str2 = File.separator;
        long currentTimeMillis = System.currentTimeMillis();
        ByteArrayInputStream byteArrayInputStream;
        // The path is the app folder, then /dial/, then sifliPhoto followed by the current time in
        // milliseconds and .zip, so each dial received goes to a new file.
        String path = DeviceStringFormatter.buildString(new StringBuilder().append(str).append("/dial").append(str2).append("sifliPhoto"), currentTimeMillis, ".zip");
        // Null or empty data passes a null stream to writeToFile rather than an empty one.
        if (bArr != null && bArr.length > 0) {
            byteArrayInputStream = new ByteArrayInputStream(bArr);
        } else {
            byteArrayInputStream = null;
        }
        FileHelper.writeToFile(byteArrayInputStream, path);
        String str3 = LogConfig.TAG;
        androidx.health.connect.client.records.SharedHelpers.log("ZHManager 表盘文件保存的路径：", path);
        DeviceInfoModel deviceInfoModel = Logger.deviceDataManager().getDeviceInfo();
        Context context = AppContext.getContext();
        String address = deviceInfoModel.b();
        int i = SifliWatchfaceService.v;
        // An explicit intent starts the watch face service, and its action and extras carry the
        // saved zip path, the device address, type 0 and align flag 1. This method returns after
        // startService and does not wait for the service.
        Intent intent = new Intent(context, SifliWatchfaceService.class);
        intent.setAction("com.sifli.watchfacelibrary.action.WATCHFACE.MKII");
        intent.putExtra("com.sifli.watchfacelibrary.extra.TYPE", 0);
        intent.putExtra("com.sifli.watchfacelibrary.extra.PATH", path);
        intent.putExtra("com.sifli.watchfacelibrary.extra.ADDRESS", address);
        intent.putExtra("com.sifli.watchfacelibrary.extra.ADD_ALIGN", 1);
        context.startService(intent);
    }

    @Override
    public final void onVerifyState(int i) {
        ZhManager zhManager = this.manager;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zhManager, "this$0");
        // Only state 0 counts as a match and calls onBound. Any other state is logged as an error
        // and nothing else happens, so no failure event is posted here.
        if (i != 0) {
            String str = LogConfig.TAG;
            Logger.error("ZHManager device bind info is mismatch !");
        } else {
            String str2 = LogConfig.TAG;
            Logger.debug("ZHManager device bind info is match !");
            zhManager.onBound();
        }
    }

    @Override
    public final void unbindDeviceSuccess() {
        ZhManager zhManager = this.manager;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zhManager, "this$0");
        String str = LogConfig.TAG;
        Logger.debug("ZHManager -> 解绑成功");
        // The device is disconnected before its bond is removed. The bond is removed only when the
        // manager holds a device with a non-empty MAC, so a null rxBleDevice skips that step.
        ControlBleTools.getInstance().disconnect();
        RxBleDevice rxBleDevice = zhManager.rxBleDevice;
        if (rxBleDevice != null) {
            String macAddress = rxBleDevice.getMacAddress();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(macAddress, "it.macAddress");
            if (macAddress.length() > 0) {
                BleBCManager.getInstance().removeBond(rxBleDevice.getMacAddress());
            }
        }
        // Sent in every case after a successful unbind, whether or not a bond was removed.
        RealmUpdateManager.getInstance().sendMessage("CONNECTION_FAILED");
    }
}
