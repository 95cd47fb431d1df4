/*
 * Receives the watch's result for sending personal information and logs the reported operation
 * status.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.IPersonInfoDataListener;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.dradanor.orunningplus.utils.Logger;

public final class PersonInfoListener implements IPersonInfoDataListener {
    @Override
    public final void OnPersoninfoDataChange(EOprateStauts stauts) {
        String tag = LogConfig.TAG;
        Logger.log("发送个性化信息：" + stauts);
    }
}
