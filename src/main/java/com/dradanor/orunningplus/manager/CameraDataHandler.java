/*
 * Turns watch camera status callbacks into remote photo requests on the VeepooManager, using the
 * manager's lastTime field as a shared throttle clock; only TAKEPHOTO_CAN can trigger a photo.
 */
package com.dradanor.orunningplus.manager;

import com.veepoo.protocol.listener.data.ICameraDataListener;
import com.veepoo.protocol.model.enums.ECameraStatus;

import com.dradanor.orunningplus.utils.Logger;

public final class CameraDataHandler implements ICameraDataListener {
    public final VeepooManager manager;

    public CameraDataHandler(VeepooManager veepooManager) {
        this.manager = veepooManager;
    }

    @Override
    public final void OnCameraDataChange(ECameraStatus eCameraStatus) {
        Logger.debug("手机控制手表相机打开:" + eCameraStatus);
        ECameraStatus eCameraStatus2 = ECameraStatus.TAKEPHOTO_CAN;
        VeepooManager veepooManager = this.manager;
        // Ignore repeated shutter events within 5 seconds
        if (eCameraStatus == eCameraStatus2 && System.currentTimeMillis() - veepooManager.lastTime >= 5000) {
            // Setting lastTime before the call starts the window, so a shutter at 10000 ms blocks
            // another until 15000 ms.
            veepooManager.lastTime = System.currentTimeMillis();
            veepooManager.remotelyPhotographed();
        }
    }
}
