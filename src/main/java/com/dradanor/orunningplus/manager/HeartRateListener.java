/*
 * Forwards each heart-rate sample to EventBus. A wear-error status ends the measurement with an
 * error message; any other status posts the reading as an update.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.IHeartDataListener;
import com.veepoo.protocol.model.datas.HeartData;
import com.veepoo.protocol.model.enums.EHeartStatus;

import app.dispatch.DeviceStringFormatter;
import event.EventMessage;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

public final class HeartRateListener implements IHeartDataListener {
    @Override
    public final void onDataChange(HeartData heartData) {
        Intrinsics.checkNotNullParameter(heartData, "heartData");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("heartDataheartData=" + heartData.getData() + " ++" + heartData.getHeartStatus());
        // Only the wear-error status is special-cased; every other status posts getData() as an
        // update.
        if (heartData.getHeartStatus() == EHeartStatus.STATE_HEART_WEAR_ERROR) {
            DeviceStringFormatter.postEnd("end_type_hr_wearing_error", EventBus.getDefault());
        } else {
            EventBus.getDefault().post(new EventMessage("update_type_hr_detect", Integer.valueOf(heartData.getData())));
        }
    }
}
