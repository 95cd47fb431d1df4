/*
 * Receives camera status changes from the watch SDK, logs each one and posts an EventMessage
 * carrying END_CAMERA on the default EventBus.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.ICameraDataListener;
import com.veepoo.protocol.model.enums.ECameraStatus;

import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

/**
 * 手机控制手表相机状态
 */
public final class CameraStatusListener implements ICameraDataListener {
    @Override
    public void OnCameraDataChange(ECameraStatus status) {
        String tag = LogConfig.TAG;
        String message = "手机控制手表相机关闭:" + status;
        Logger.log(message);

        // The END_CAMERA event goes out for every status value, and the log text above reports a
        // close for any status too.
        EventBus.getDefault().post(new EventMessage(com.google.android.play.core.appupdate.CameraEvents.TYPE, "END_CAMERA"));
    }
}
